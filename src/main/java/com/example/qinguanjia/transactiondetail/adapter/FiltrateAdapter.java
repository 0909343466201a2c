/*
 * Adapter showing one filter option per row, with the row text marked selected when the option's
 * flag is set. Each bind writes both the name and the selected state, so a recycled row never
 * keeps another option's highlight.
 */
package com.example.qinguanjia.transactiondetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.transactiondetail.bean.ElectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件的选项，选中的项高亮
 * 持有调用者传入的同一个list，调用者修改后notifyDataSetChanged即可
 */
public class FiltrateAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the constructor, so this empty list is never read once an instance exists.
     */
    private List<ElectBean> list = new ArrayList<>();

    public FiltrateAdapter(Context mContext, List<ElectBean> list) {
        this.mContext = mContext;
        this.list = list;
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
        // Position stands in for the id, since options are addressed by place in the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.filtrate_itm, null);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.name.setText(list.get(position).getName());
        //选中状态由背景selector显示
        viewHolder.name.setSelected(list.get(position).isSelect());
        return view;
    }

    static final class ViewHolder {
        TextView name;
    }
}
