/*
 * Drives a ListView of transaction rows grouped by date. getView binds each
 * DetailBean.OrderListBean into a recycled row held by a ViewHolder, and picks one of three
 * layouts from the order number. getPositionForSection decides which row of a date carries the
 * date header, and tapping that header opens Summarizing_Activity for that whole day. getCount,
 * getItem and getView all read the same list field, which updateListView replaces before asking
 * the view to redraw.
 */
package com.example.qinguanjia.transactiondetail.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.example.qinguanjia.transactiondetail.view.Summarizing_Activity;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends BaseAdapter {

    private Context mContext; // 上下文变量
    /**
     * The initial ArrayList is replaced by the constructor's argument, so the adapter reads the
     * caller's list itself rather than a copy.
     */
    private List<DetailBean.OrderListBean> list = new ArrayList<>();

    public TransactionAdapter(Context mContext, List<DetailBean.OrderListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the passed reference as is and asks the ListView to redraw every visible row from it.
     */
    public void updateListView(List<DetailBean.OrderListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an order when the list is replaced
        // or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // Inflation and the findViewById lookups run only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.transactiondetailitm, null);
            holder.title = (TextView) convertView.findViewById(R.id.money_time);
            holder.name = (TextView) convertView.findViewById(R.id.total_money);
            holder.log = (SimpleDraweeView) convertView.findViewById(R.id.log);
            holder.payName = (TextView) convertView.findViewById(R.id.payName);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.moneyType = (TextView) convertView.findViewById(R.id.moneyType);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
            holder.line = convertView.findViewById(R.id.line);
            holder.title_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
            holder.edit_Find_searchherd = (LinearLayout)convertView.findViewById(R.id.edit_Find_searchherd);
            holder.itm = (RelativeLayout)convertView.findViewById(R.id.itm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An order number of exactly "-1" marks a row that shows only the edit_Find_searchherd
        // layout and hides both the header and the item.
        if (!TextUtils.isEmpty(list.get(position).getOrder_no()) && list.get(position).getOrder_no().equals("-1")){
            holder.edit_Find_searchherd.setVisibility(View.VISIBLE);
            holder.title_layout.setVisibility(View.GONE);
            holder.itm.setVisibility(View.GONE);
        }else{
            // A row with an empty or null order number is hidden, so a recycled view keeps nothing
            // of the last row.
            if (!TextUtils.isEmpty(list.get(position).getOrder_no())){
                holder.edit_Find_searchherd.setVisibility(View.GONE);
                holder.title_layout.setVisibility(View.VISIBLE);
                holder.itm.setVisibility(View.VISIBLE);
                // The header shows only when this row is the index getPositionForSection finds for
                // its date. For example, with dates X, A, A, B, rows 1 and 3 get headers and row 2
                // gets the divider line instead.
                if (position == getPositionForSection(position)) {
                    holder.title_layout.setVisibility(View.VISIBLE);
                    holder.title.setText(list.get(position).getDate());
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.title_layout.setVisibility(View.GONE);
                    holder.line.setVisibility(View.VISIBLE);
                }
                // Every field is set on each bind, since a recycled view still holds the last
                // row's text and image.
                FrecsoUtils.loadImage(list.get(position).getImg(), holder.log);
                holder.name.setText(list.get(position).getTotal_money());
                holder.time.setText(list.get(position).getTime());
                holder.payName.setText(list.get(position).getPay_channel());
                holder.moneyType.setText(list.get(position).getTrade_type());
                holder.money.setText(list.get(position).getMoney());
                holder.orderStatus.setText(list.get(position).getOrder_status());
                // Only a trade type of exactly "退款" gets the tab_text_Selected color. The else
                // branch sets black again so a recycled row does not keep that color.
                if (!TextUtils.isEmpty(list.get(position).getTrade_type()) && list.get(position).getTrade_type().equals("退款")){
                    holder.money.setTextColor(mContext.getResources().getColor(R.color.tab_text_Selected));
                }else{
                    holder.money.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }else{
                holder.edit_Find_searchherd.setVisibility(View.GONE);
                holder.title_layout.setVisibility(View.GONE);
                holder.itm.setVisibility(View.GONE);
            }
        }
        // A new listener is set on each bind so it captures this row's position. It is attached
        // even when the header is hidden.
        holder.title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Summarizing_Activity.class);
                // The date is joined to the time with no separator, so a date string D gives
                // "D00:00:00" and "D23:59:59" to span the whole day.
                intent.putExtra("start_time",list.get(position).getDate()+"00:00:00");
                intent.putExtra("end_time",list.get(position).getDate()+"23:59:59");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Returns the first index from 1 upward whose date equals the date at the given position, or
     * -1 if no such index exists. Index 0 is never returned. Each call is a linear scan over the
     * list, so every bound row costs up to one pass.
     */
    public int getPositionForSection(int section) {
        for (int i = 1; i < getCount(); i++) {
            String sortStr = list.get(i).getDate();
            String sortStrs = list.get(section).getDate();
            if (sortStr.equals(sortStrs)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Holds the row's views found once at inflation, so rebinding skips the findViewById calls.
     */
    static final class ViewHolder {
        LinearLayout edit_Find_searchherd;
        SimpleDraweeView log;
        RelativeLayout itm;
        TextView title;
        View line;
        TextView name;
        TextView time;
        TextView payName;
        TextView moneyType;
        TextView money;
        TextView orderStatus;
        RelativeLayout title_layout;
    }
}
