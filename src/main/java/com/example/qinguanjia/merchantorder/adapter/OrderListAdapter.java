/*
 * Builds merchant order rows: the order number, a nested goods list fed by a fresh
 * CommodityAdapter, goods count, paid amount, and a state label and action buttons chosen by the
 * one orderStatus given to the constructor, so every row of an adapter shows the same state. The
 * cancel, accept and ship buttons pass the row position to an optional OrderOnclickListener. Taps
 * on the header, goods list, view-all link and amount area all open Merchant_OrderDetailsActivity
 * with the order's id. All listeners are set again on each getView because a recycled row still
 * holds handlers bound to its older position.
 */
package com.example.qinguanjia.merchantorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.merchantorder.bean.OrderListBean;
import com.example.qinguanjia.merchantorder.view.Merchant_OrderDetailsActivity;
import com.example.qinguanjia.merchantorder.view.OrderOnclickListener;
import com.example.steward.androidlib.ui.widget.MyListView;
import com.example.steward.androidlib.utils.AppUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    private List<OrderListBean.ListBean> list;
    /**
     * Keeps only the adapter of the most recently bound row; each row's goods list holds its own
     * instance.
     */
    private CommodityAdapter mAdapter;
    /**
     * One status string applies to the whole list; values other than "1" to "6" leave the label
     * and action area as the recycled view last had them.
     */
    private String orderStatus;

    /**
     * Null when the three-argument constructor is used; the button handlers check for this and
     * then do nothing.
     */
    private OrderOnclickListener orderOnclickListener;

    public OrderListAdapter(Context ctx, List<OrderListBean.ListBean> list, String orderStatus) {
        this.list = list;
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);

        this.orderStatus = orderStatus;
    }

    public OrderListAdapter(Context ctx, List<OrderListBean.ListBean> list, String orderStatus,
                            OrderOnclickListener orderOnclickListener) {
        this.list = list;
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);

        this.orderStatus = orderStatus;
        this.orderOnclickListener = orderOnclickListener;
    }


    public int getCount() {
        // A null list counts as empty, so the adapter can be created before orders are loaded.
        if (list == null || list.size() <= 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the root's layout
            // parameters from a parent.
            convertView = inflater.inflate(R.layout.merchant_order_itm, null);
            holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
            holder.orderState = (TextView) convertView.findViewById(R.id.orderState);
            holder.commodityList = (MyListView) convertView.findViewById(R.id.commodityList);
            holder.commodityAmount = (TextView) convertView.findViewById(R.id.commodityAmount);
            holder.cancelOrder = (TextView) convertView.findViewById(R.id.cancelOrder);
            holder.receivingOrder = (TextView) convertView.findViewById(R.id.receivingOrder);
            holder.shipments = (TextView) convertView.findViewById(R.id.shipments);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.total_goods_num = (TextView) convertView.findViewById(R.id.total_goods_num);
            holder.listOnclick = (LinearLayout) convertView.findViewById(R.id.listOnclick);

            holder.title_relativeLayout = (RelativeLayout) convertView.findViewById(R.id.title_relativeLayout);
            holder.money_relativeLayout = (RelativeLayout) convertView.findViewById(R.id.money_relativeLayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.orderNo.setText("订单编号：" + list.get(position).getOrder_no());

        // Rows with no goods drop the adapter a recycled view may still hold, so they never show
        // another order's goods.
        if (list.get(position).getGoods() != null && list.get(position).getGoods().size() > 0) {
            // The -1 is stored by CommodityAdapter as its inTo value.
            mAdapter = new CommodityAdapter(mContext, list.get(position).getGoods(), -1);
            holder.commodityList.setAdapter(mAdapter);
        } else {
            holder.commodityList.setAdapter(null);
        }

        //判断条件是否显示 查看全部 按钮 （此处设为 >=3 的时候都显示）
        if (!TextUtils.isEmpty(AppUtils.isNull(list.get(position).getTotal_goods_num()))) {
            // Example: a count of "3" or "12" shows the view-all link and "2" hides it;
            // Long.parseLong throws on text that is not a whole number, such as "2.0".
            if (Long.parseLong(list.get(position).getTotal_goods_num()) >= 3) {
                holder.commodityAmount.setVisibility(View.VISIBLE);
                holder.commodityAmount.setText("查看全部");
            } else {
                holder.commodityAmount.setVisibility(View.GONE);
            }
        } else {
            holder.commodityAmount.setVisibility(View.GONE);
        }

        holder.money.setText(list.get(position).getPay_money());//实付金额
        // A null count shows as empty rather than "null".
        holder.total_goods_num.setText("共" + AppUtils.isNull(list.get(position).getTotal_goods_num()) + "件商品  实付:");

        if (!TextUtils.isEmpty(orderStatus)) {
            // Matching a String switch uses equals, so the status must match exactly; "02", for
            // instance, matches no case.
            switch (orderStatus) {
                // States 1, 4, 5 and 6 hide the whole action area; only 2 shows the accept button
                // and only 3 shows the ship button, and cancel stays hidden in both.
                case "1":  //待支付
                    holder.orderState.setText("待支付");
                    holder.listOnclick.setVisibility(View.GONE);
                    break;
                case "2":  //待接单
                    holder.orderState.setText("待接单");
                    holder.listOnclick.setVisibility(View.VISIBLE);
                    holder.cancelOrder.setVisibility(View.GONE);
                    holder.receivingOrder.setVisibility(View.VISIBLE);
                    holder.shipments.setVisibility(View.GONE);
                    break;
                case "3":   //待发货
                    holder.listOnclick.setVisibility(View.VISIBLE);
                    holder.orderState.setText("待发货");
                    holder.cancelOrder.setVisibility(View.GONE);
                    holder.receivingOrder.setVisibility(View.GONE);
                    holder.shipments.setVisibility(View.VISIBLE);
                    break;
                case "4": //已发货
                    holder.orderState.setText("已发货");
                    holder.listOnclick.setVisibility(View.GONE);
                    break;
                case "5":     //已完成
                    holder.orderState.setText("已完成");
                    holder.listOnclick.setVisibility(View.GONE);
                    break;
                case "6": //已取消
                    holder.orderState.setText("已取消");
                    holder.listOnclick.setVisibility(View.GONE);
                    break;
            }

        }


        // Each handler captures this bind's final position, which is why all of them are replaced
        // on every bind.
        holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderOnclickListener != null) {
                    // The cancel button reports through refuseOnclick.
                    orderOnclickListener.refuseOnclick(position);
                }
            }
        });
        holder.receivingOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderOnclickListener != null) {
                    orderOnclickListener.receivingOnclick(position);
                }
            }
        });
        holder.shipments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderOnclickListener != null) {
                    orderOnclickListener.shipmentsOnclick(position);
                }
            }
        });

        //itm 点击事件（仅打印日志）
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.Log("点击了itm事件");
            }
        });

        //以下点击跳转到详情页面
        holder.commodityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int goodsPosition, long id) {
                // goodsPosition, the goods row index, is ignored; any goods tap opens this order's
                // details.
                itmOnclick(position);
            }
        });

        // The header, view-all link and amount area share itmOnclick with the goods list, so each
        // of them opens the same details page.
        holder.title_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmOnclick(position);
            }
        });

        holder.commodityAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmOnclick(position);
            }
        });
        holder.money_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itmOnclick(position);
            }
        });

        return convertView;
    }

    /**
     * With a null or empty list the tap does nothing; otherwise the order id at the given position
     * is passed as the "order_id" extra, and the details screen is started from the adapter's
     * context.
     */
    private void itmOnclick(int position) {
        AppUtils.Log("点击来了itm");
        if (list != null && list.size() > 0) {
            String order_id = list.get(position).getId();

            Intent intent = new Intent(mContext, Merchant_OrderDetailsActivity.class);
            intent.putExtra("order_id", order_id);
            mContext.startActivity(intent);
        }
    }

    /**
     * Caches a row's child views; it is filled once at inflation and kept in the row's tag for
     * recycled rows.
     */
    public class ViewHolder {
        TextView orderNo;   //订单编号
        TextView orderState;  //订单状态
        MyListView commodityList; //商品列表
        TextView commodityAmount;  //查看全部
        TextView money;         //实付金额
        TextView cancelOrder;    //取消订单
        TextView receivingOrder; //接单
        TextView shipments;     //发货
        TextView total_goods_num; //共多少件商品

        /**
         * Holds the three action buttons, so hiding it hides all of them at once.
         */
        LinearLayout listOnclick; //订单取消、接单、发货
        RelativeLayout title_relativeLayout; //item 中最头部的布局
        RelativeLayout money_relativeLayout; //实付金额所在布局
    }
}
