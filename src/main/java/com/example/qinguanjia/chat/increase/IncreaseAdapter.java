/*
 * Binds a list of maps to cells in an adapter view, each cell showing an icon from the "img" entry
 * and a label from the "name" entry. A view is inflated only when none is recycled, and its
 * children are reused through a ViewHolder kept as the view's tag.
 */
package com.example.qinguanjia.chat.increase;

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
 * 附件(相册 照相)的适配器, 每项 "img" 图标资源id, "name" 名称
 */
public class IncreaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, Object>> list;

    public IncreaseAdapter(Context mContext, List<Map<String, Object>> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.increase_itm, parent, false);
            viewHolder.increase_img = (ImageView) convertView.findViewById(R.id.increase_img);
            viewHolder.increase_name = (TextView) convertView.findViewById(R.id.increase_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);
        // The "img" value must be an Integer resource id. A missing key gives null, and unboxing
        // it throws; a value of any other type throws ClassCastException.
        viewHolder.increase_img.setImageResource((Integer) map.get("img"));
        // A missing "name" entry passes null, which TextView shows as empty text.
        viewHolder.increase_name.setText((String) map.get("name"));
        return convertView;
    }

    final static class ViewHolder {
        ImageView increase_img;
        TextView increase_name;
    }
}
