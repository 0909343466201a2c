/*
 * Fills a grid of payment methods from a list of maps, each map giving an icon resource id and a
 * label. Cells are recycled through a ViewHolder kept in the view tag.
 */
package com.example.qinguanjia.makecollections.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qinguanjia.R;

import java.util.List;
import java.util.Map;

/**
 * 收款方式宫格：每项 "img" 为图标资源id，"name" 为名称
 */
public class ReceiptTypeAdapter extends BaseAdapter {
    private List<Map<String, Object>> list;
    private LayoutInflater inflater;

    public ReceiptTypeAdapter(Context context, List<Map<String, Object>> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.receipttype_itm, viewGroup, false);
            holder.img = (ImageView) view.findViewById(R.id.receipt_img);
            holder.name = (TextView) view.findViewById(R.id.receipt_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every map must hold an Integer under "img". If the key is missing, unboxing null throws
        // a NullPointerException, and any other value type throws a ClassCastException. For
        // example, {"img": R.drawable.x, "name": "微信"} draws that icon with the label 微信.
        holder.img.setImageResource((Integer) list.get(i).get("img"));
        // "name" must be a String or absent; an absent name sets null text.
        holder.name.setText((String) list.get(i).get("name"));
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
    }
}
