/*
 * Turns a list of CommodityBean goods into rows showing name, price, property, quantity and the
 * first image. Row views are reused: the first bind inflates a row and stores a ViewHolder in its
 * tag, and later binds of a recycled view read that holder back. A null or empty list yields zero
 * rows.
 */
package com.example.qinguanjia.merchantorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.merchantorder.bean.CommodityBean;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    private List<CommodityBean> list;
    private int inTo = 0;

    public CommodityAdapter(Context ctx, List<CommodityBean> list) {
        this.list = list;
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);
    }

    public CommodityAdapter(Context ctx, List<CommodityBean> list, int int_to) {
        inTo = int_to;
        this.list = list;
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        // Guards a null list so the adapter can be built before data arrives; getItem and getView
        // assume a position below getCount.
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
        // The id is just the position, so an item's id changes when the list is reordered.
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Children are looked up only when a row is first inflated; recycled rows take the cached
        // holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the root's layout
            // parameters from a parent.
            convertView = inflater.inflate(R.layout.commodity_itm, null);

            holder.commodityName = (TextView) convertView.findViewById(R.id.commodityName);
            holder.commodityPrice = (TextView) convertView.findViewById(R.id.commodityPrice);
            holder.commodityClassify = (TextView) convertView.findViewById(R.id.commodityClassify);
            holder.commodityNumber = (TextView) convertView.findViewById(R.id.commodityNumber);
            holder.commodityWeight = (TextView) convertView.findViewById(R.id.commodityWeight);
            holder.commodityImg = (SimpleDraweeView) convertView.findViewById(R.id.commodityImg);
            holder.line = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.commodityName.setText(list.get(position).getName());
        holder.commodityPrice.setText(list.get(position).getPrice());
        holder.commodityClassify.setText(list.get(position).getProperty());

        holder.commodityNumber.setText(list.get(position).getNum()); //数量

        // With no image the view is cleared, so a recycled row does not keep the previous item's
        // picture.
        if (list.get(position).getImg() != null && list.get(position).getImg().size() > 0) {
            // Only the first image of the item is shown, even when several are present.
            FrecsoUtils.loadImage(list.get(position).getImg().get(0), holder.commodityImg);
        } else {
            holder.commodityImg.setImageURI((String) null);
        }

        return convertView;
    }

    /**
     * Caches a row's child views; it is filled once at inflation and kept in the row's tag.
     */
    public class ViewHolder {
        TextView commodityName;
        TextView commodityPrice;
        TextView commodityClassify;
        TextView commodityNumber;
        TextView commodityWeight;
        SimpleDraweeView commodityImg;

        View line;  //分割线
    }
}
