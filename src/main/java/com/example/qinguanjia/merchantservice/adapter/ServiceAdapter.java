/*
 * Adapter that turns a list of menu entries into cells with an icon, a label and a count badge.
 * Views are recycled through a ViewHolder stored in each cell's tag, and every bind resets the
 * icon, text and badge so a recycled cell never shows an earlier entry's state. Entries whose icon
 * id is 0 are drawn as blank cells.
 */
package com.example.qinguanjia.merchantservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.merchantservice.bean.MenuBean;

import java.util.List;

/**
 * 商户服务菜单
 */
public class ServiceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    private List<MenuBean> list;

    public ServiceAdapter(Context ctx, List<MenuBean> list) {
        this.list = list;
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        // A null or empty list yields zero cells instead of failing on size().
        if (list == null || list.size() <= 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Position doubles as the id, since entries carry no id of their own.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but without attaching keeps the item layout's size
            // attributes while letting the adapter view add the cell itself.
            convertView = inflater.inflate(R.layout.service_itm, parent, false);
            holder.serviceImg = (ImageView) convertView.findViewById(R.id.serviceImg);
            holder.serviceName = (TextView) convertView.findViewById(R.id.serviceName);
            holder.serviceNumber = (TextView) convertView.findViewById(R.id.serviceNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuBean menuBean = list.get(position);
        //空白格不显示图标
        if (menuBean.getImg() != 0) {
            holder.serviceImg.setImageResource(menuBean.getImg());
            holder.serviceImg.setVisibility(View.VISIBLE);
        } else {
            holder.serviceImg.setImageDrawable(null);
            // INVISIBLE rather than GONE keeps the icon's space so blank cells keep the same size
            // as filled ones; clearing the drawable drops any image left over from reuse.
            holder.serviceImg.setVisibility(View.INVISIBLE);
        }
        holder.serviceName.setText(menuBean.getName() == null ? "" : menuBean.getName());
        //角标：有数字且不为0时显示
        if (!TextUtils.isEmpty(menuBean.getNumber()) && !"0".equals(menuBean.getNumber())) {
            holder.serviceNumber.setText(menuBean.getNumber());
            holder.serviceNumber.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike the icon, so a hidden badge takes no room; null, "" and "0" all land
            // here.
            holder.serviceNumber.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView serviceImg;      //图标
        TextView serviceName;      //名称
        TextView serviceNumber;    //角标
    }
}
