package com.example.qinguanjia.transactiondetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Has three row kinds, chosen by order_no. "-1" shows the search header, any other non-empty value
 * shows a dated order row, and an empty value hides the row.
 */
public class StoreValueListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DetailBean.OrderListBean > list= new ArrayList<>();
    public StoreValueListAdapter(Context context, List<DetailBean.OrderListBean> list){
        mContext=context;
        this.list  = list;
    }
    /**
     * Swaps in the caller's list without copying it and redraws.
     */
    public void  updateListView(List<DetailBean.OrderListBean> list){
         this.list = list;
         notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return  list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    static final class ViewHolder {
        TextView title, name, time,activity_title,member_name,member_account,money,orderStatus;
        RelativeLayout title_layout,itm; // 布局
        LinearLayout edit_Find_searchherd;
        View line;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
      ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_storevaluelist_itm, null);
            viewHolder.title = (TextView) view.findViewById(R.id.money_time); // 根据布局来定义
            viewHolder.name = (TextView) view.findViewById(R.id.total_money);
            viewHolder.activity_title = (TextView) view.findViewById(R.id.activity_title);
            viewHolder.member_name = (TextView) view.findViewById(R.id.member_name);
            viewHolder.member_account= (TextView) view.findViewById(R.id.member_account);
            viewHolder.time= (TextView) view.findViewById(R.id.time);
            viewHolder.money= (TextView) view.findViewById(R.id.money);
            viewHolder.orderStatus= (TextView) view.findViewById(R.id.orderStatus);
            viewHolder.line=view.findViewById(R.id.line);
            viewHolder.title_layout=(RelativeLayout) view.findViewById(R.id.title_layout);
            viewHolder.edit_Find_searchherd=(LinearLayout ) view.findViewById(R.id.edit_Find_searchherd);
            viewHolder.itm=(RelativeLayout) view.findViewById(R.id.itm);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Must be checked before the general non-empty branch, because "-1" is itself non-empty.
        if (!TextUtils.isEmpty(list.get(position).getOrder_no())&&list.get(position).getOrder_no().equals("-1")){
            viewHolder.edit_Find_searchherd.setVisibility(View.VISIBLE);
            viewHolder.title_layout.setVisibility(View.GONE);
            viewHolder.itm.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(list.get(position).getOrder_no())){
            viewHolder.edit_Find_searchherd.setVisibility(View.GONE);
            viewHolder.title_layout.setVisibility(View.VISIBLE);
            viewHolder.itm.setVisibility(View.VISIBLE);
            // A date header appears only on the first row from index 1 with this date. For dates
            // "A","A","B" at rows 1 to 3, rows 1 and 3 get headers and row 2 gets a divider line.
            // Rows of the same date must be adjacent.
            int  positionForSection = this.getPositionForSection(position);
            if (position == positionForSection) {
                viewHolder.title_layout.setVisibility(View.VISIBLE);
                viewHolder.title.setText((list.get(position).getDate()));
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.title_layout.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            viewHolder.name.setText(list.get(position).getTotal_money());
            viewHolder.time.setText(list.get(position).getTime());
            viewHolder.activity_title.setText(list.get(position).getActivity_title());
            viewHolder.member_name.setText(list.get(position).getMember_name());
            viewHolder.member_account.setText(list.get(position).getMember_account());
            viewHolder.money.setText(list.get(position).getMoney());
            viewHolder.orderStatus.setText(list.get(position).getOrder_status());


            // Refunds use the tab_text_Selected color. Both branches set a color, so a recycled
            // row never keeps the refund color.
            if (!TextUtils.isEmpty(list.get(position).getTrade_type())&&list.get(position).getTrade_type().equals("退款")){
                viewHolder.money.setTextColor(mContext.getResources().getColor(R.color.tab_text_Selected));
            }else{
                viewHolder.money.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }else{
            //没有订单号的行不显示，也不留下复用视图上一行的内容
            viewHolder.edit_Find_searchherd.setVisibility(View.GONE);
            viewHolder.title_layout.setVisibility(View.GONE);
            viewHolder.itm.setVisibility(View.GONE);
        }

        return view;

    }

    /**
     * 返回从位置1起第一个与该位置日期相同的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Starts at 1, so index 0 is never returned and row 0 never gets a date header. getDate
        // must not be null for any row.
        for (int i = 1; i < getCount(); i++) {
            String sortStr = list.get(i).getDate();
            String str =list.get(section).getDate();
            if (sortStr.equals(str)) {
                return i;
            }
        }

        return -1;
    }
}
