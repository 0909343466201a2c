/*
 * Fills an emoji grid cell by cell from a string array. Each cell is either the delete key or an
 * emoji shown as text, chosen by comparing the cell's string with ConstantChat.DEL_TEXT. Inflated
 * cells keep their two child views in a ViewHolder stored as the view tag, so recycled cells skip
 * findViewById. getItem hands back the same string, so a click handler can tell cell kinds apart
 * the same way getView does.
 */
package com.example.qinguanjia.chat.phiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.chat.constant.ConstantChat;

/**
 * 表情格子的适配器: "" 空白格, "-1025" 删除键, 其它为表情文字
 */
public class EmojiAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater when a new cell has to be inflated.
     */
    private Context mContext;
    /**
     * Held as passed in and read directly by every method, so its length is the number of cells in
     * the grid.
     */
    private String[] emojis;

    public EmojiAdapter(Context mContext, String[] emojis) {
        this.mContext = mContext;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.length;
    }

    /**
     * 返回格子的文字, 点击时据此判断是表情、空白还是删除
     */
    @Override
    public Object getItem(int i) {
        return emojis[i];
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position; the array has no other stable key.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.emoji_itm, parent, false);
            viewHolder.emoji_text = (TextView) convertView.findViewById(R.id.emoji_text);
            viewHolder.emoji_delete = (ImageView) convertView.findViewById(R.id.emoji_delete);
            // Storing the holder as the tag lets a recycled convertView be rebound without looking
            // its children up again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Compares the constant against the cell value, which also avoids a null pointer if a cell
        // value is null; the delete cell hides the text and shows the icon.
        if (ConstantChat.DEL_TEXT.equals(emojis[position])) {
            //删除键
            viewHolder.emoji_text.setVisibility(View.GONE);
            viewHolder.emoji_delete.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the visibility of both views, because a recycled convertView may
            // last have been the other kind of cell.
            viewHolder.emoji_delete.setVisibility(View.GONE);
            viewHolder.emoji_text.setVisibility(View.VISIBLE);
            viewHolder.emoji_text.setText(emojis[position]);
        }
        return convertView;
    }

    final static class ViewHolder {
        TextView emoji_text;
        ImageView emoji_delete;
    }
}
