package com.example.qinguanjia.transactiondetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists filtered orders: one plain row per order, with no header or visibility handling.
 */
public class ScreeningResultsAdapter  extends BaseAdapter {
    private Context mContext;
    private List<DetailBean.OrderListBean> list= new ArrayList<>();
    public ScreeningResultsAdapter(Context mContext, List<DetailBean.OrderListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list gives zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return  list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.screening_results_itm, null);

            viewHolder.log = (SimpleDraweeView) view.findViewById(R.id.log);
            viewHolder.payName=(TextView)view.findViewById(R.id.payName);
            viewHolder.moneyType=(TextView)view.findViewById(R.id.moneyType);
            viewHolder.money=(TextView)view.findViewById(R.id.money);
            viewHolder.time=(TextView)view.findViewById(R.id.time);
            viewHolder.orderStatus=(TextView)view.findViewById(R.id.orderStatus);
            viewHolder.line=view.findViewById(R.id.line);
            viewHolder.title_layout=(RelativeLayout)view.findViewById(R.id.title_layout);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The image and all texts are set on every bind, so recycled rows show no stale data.
        FrecsoUtils.loadImage(list.get(position).getImg(),viewHolder.log);
         viewHolder.payName.setText(list.get(position).getPay_channel());
         viewHolder.moneyType.setText(list.get(position).getTrade_type());
         viewHolder.money.setText(list.get(position).getMoney());
         viewHolder.orderStatus.setText(list.get(position).getOrder_status());
        viewHolder.time.setText(list.get(position).getTime());
        return view;
    }
    /**
     * Static so that it holds no reference to the adapter.
     */
    static final class ViewHolder {
        SimpleDraweeView log;
        TextView time,payName,moneyType,money,orderStatus;
        RelativeLayout title_layout;
        View line;
    }
}
