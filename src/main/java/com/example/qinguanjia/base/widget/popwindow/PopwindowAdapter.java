/*
 * Binds a list of PopWindowItmBean rows to a list view. The popwindow_itm layout is inflated only
 * when no recycled view is offered, and its three child views are cached in a ViewHolder stored as
 * the view's tag. Each bind then sets the icon, the text and the check mark from the bean at that
 * position.
 */
package com.example.qinguanjia.base.widget.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qinguanjia.R;

import java.util.List;

/**
 * 弹框列表的适配器: 图标(有的话)、文字, 选中的一项文字为选中状态并显示勾选图标
 */
public class PopwindowAdapter extends BaseAdapter {
    private Activity context;
    private List<PopWindowItmBean> list;

    public PopwindowAdapter(Activity context, List<PopWindowItmBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown. getItem and getView still index the
        // list directly, because the list view only asks for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.popwindow_itm, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.popwindow_img);
            holder.name = (TextView) convertView.findViewById(R.id.popwindow_name);
            holder.select = (ImageView) convertView.findViewById(R.id.popwindow_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PopWindowItmBean bean = list.get(position);
        // Only a positive resource id shows the icon. Zero or any negative value hides it with
        // GONE, so the icon takes no space and the text moves left.
        if (bean.getImg() > 0) {
            holder.img.setImageResource(bean.getImg());
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        holder.name.setText(bean.getName());
        holder.name.setSelected(bean.isSelect());
        // INVISIBLE rather than GONE keeps the check mark's space, so the row's layout is the same
        // whether or not it is selected.
        holder.select.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView name;
        ImageView select;
    }
}
