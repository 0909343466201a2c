/*
 * Chat list adapter that draws each Message as a left bubble or a right bubble, chosen by
 * is_oneself. One recycled row layout holds both sides, and getView shows one side, decodes the
 * content for text or image display and decides whether a time header appears. On the right side
 * it also shows the send state. Taps on the failure icon and long presses on the bubble go back by
 * position through MsgItmOnclickListeners, and tapping a message image opens PhotoViewerActivity.
 */
package com.example.qinguanjia.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.chat.bubble.BubbleLayout;
import com.example.qinguanjia.chat.greendao.bean.Message;
import com.example.qinguanjia.chat.view.TimeFormatting;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.view.PhotoViewerActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with the caller's list object, which getCount and
     * getView read directly, so the owner's changes to it appear after notifyDataSetChanged.
     */
    private List<Message> list = new ArrayList<>();
    private Context mContext;
    /**
     * userName and userAvatar only feed the left side; the right side reads SERVICE_NAME and
     * SERVICE_AVATAR from shared preferences on every bind.
     */
    private String userName, userAvatar;
    private MsgItmOnclickListeners msgItmOnclickListeners;

    public MessageAdapter(Context mContext, List<Message> list, String userName, String userAvatar, MsgItmOnclickListeners msgItmOnclickListeners) {
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.mContext = mContext;
        this.list = list;
        this.msgItmOnclickListeners = msgItmOnclickListeners;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the message when
        // messages are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled. A new row inflates the layout and caches its views in a ViewHolder
        // tag, and a reused row takes them back from that tag. Because of this, the branches below
        // set visibility both ways rather than relying on layout defaults.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_itm, null);
            viewHolder.left_itm = (RelativeLayout) convertView.findViewById(R.id.left_itm);
            viewHolder.left_img = (SimpleDraweeView) convertView.findViewById(R.id.left_img);
            viewHolder.left_name = (TextView) convertView.findViewById(R.id.left_name);
            viewHolder.left_text = (TextView) convertView.findViewById(R.id.left_text);

            viewHolder.right_itm = (RelativeLayout) convertView.findViewById(R.id.right_itm);
            viewHolder.right_img = (SimpleDraweeView) convertView.findViewById(R.id.right_img);
            viewHolder.right_name = (TextView) convertView.findViewById(R.id.right_name);
            viewHolder.right_text = (TextView) convertView.findViewById(R.id.right_text);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            //  发送状态图像
            viewHolder.mesg_fall = (ImageView) convertView.findViewById(R.id.mesg_fall);
            viewHolder.msg_progressbar = (ProgressBar) convertView.findViewById(R.id.msg_progressbar);
            //发送的图片
            viewHolder.left_msg_img = (SimpleDraweeView) convertView.findViewById(R.id.left_msg_img);
            viewHolder.right_msg_img = (SimpleDraweeView) convertView.findViewById(R.id.right_msg_img);
            //长按
            viewHolder.msgLongOnclick = (BubbleLayout) convertView.findViewById(R.id.msgLongOnclick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //以3分钟为单位设置时间
        if (list != null && list.size() > 0 && position > 0 && !TextUtils.isEmpty(list.get(position).getTime()) && !TextUtils.isEmpty(list.get(position - 1).getTime())) {
            long timeXiao = Long.parseLong(list.get(position).getTime()) - Long.parseLong(list.get(position - 1).getTime());
            if (Math.abs(timeXiao) > 3 * 60) {
                try {
                    viewHolder.time.setVisibility(View.VISIBLE);
                    viewHolder.time.setText(TimeFormatting.getNewChatTimeMessagerActivity(Long.parseLong(list.get(position).getTime())));
                } catch (Exception e) {
                    viewHolder.time.setVisibility(View.GONE);
                }

            } else {
                viewHolder.time.setVisibility(View.GONE);
            }
        } else {
            // An empty or unparsable time makes Long.parseLong throw, and the catch then hides the
            // header.
            try {
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(TimeFormatting.getNewChatTimeMessagerActivity(Long.parseLong(list.get(position).getTime())));
            } catch (Exception e) {
                viewHolder.time.setVisibility(View.GONE);
            }
        }


        // Both side containers are set on every bind, so a recycled row never keeps the other
        // side's bubble.
        if (!list.get(position).is_oneself()) {
            viewHolder.left_itm.setVisibility(View.VISIBLE);
            viewHolder.right_itm.setVisibility(View.GONE);
            viewHolder.left_name.setText(userName);
            FrecsoUtils.loadImage(userAvatar, viewHolder.left_img);
            // Only the types text and img are handled; each shows its own view and hides the other
            // one.
            if (!TextUtils.isEmpty(list.get(position).getMessage_type()) && list.get(position).getMessage_type().equals("text")) {
                // The content is passed through AppUtils.decodeBase64 before display, for both text
                // and image URLs.
                viewHolder.left_text.setText(AppUtils.decodeBase64(list.get(position).getContext()));
                viewHolder.left_text.setVisibility(View.VISIBLE);
                viewHolder.left_msg_img.setVisibility(View.GONE);

            } else if (!TextUtils.isEmpty(list.get(position).getMessage_type()) && list.get(position).getMessage_type().equals("img")) {
                viewHolder.left_text.setVisibility(View.GONE);
                viewHolder.left_msg_img.setVisibility(View.VISIBLE);
                FrecsoUtils.loadImage(AppUtils.decodeBase64(list.get(position).getContext()), viewHolder.left_msg_img);
            }
        } else {
            viewHolder.left_itm.setVisibility(View.GONE);
            viewHolder.right_itm.setVisibility(View.VISIBLE);
            FrecsoUtils.loadImage(SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_AVATAR", ""), viewHolder.right_img);
            viewHolder.right_name.setText(SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_NAME", ""));
            // TODO: 这无论是文字信息还是图片信息都不应该这样写 这是专门针对自己的客服代码
            viewHolder.right_text.setText(AppUtils.decodeBase64(list.get(position).getContext()));
            if (!TextUtils.isEmpty(list.get(position).getMessage_type()) && list.get(position).getMessage_type().equals("text")) {
                viewHolder.right_text.setText(AppUtils.decodeBase64(list.get(position).getContext()));
                viewHolder.right_text.setVisibility(View.VISIBLE);
                viewHolder.right_msg_img.setVisibility(View.GONE);

            } else if (!TextUtils.isEmpty(list.get(position).getMessage_type()) && list.get(position).getMessage_type().equals("img")) {
                viewHolder.right_text.setVisibility(View.GONE);
                viewHolder.right_msg_img.setVisibility(View.VISIBLE);
                FrecsoUtils.loadImage(AppUtils.decodeBase64(list.get(position).getContext()), viewHolder.right_msg_img);
            }
            //判断消息发送的状态  state 0 发送中  1 发送成功  2  发送失败 3 发送该消息的状态是已读的
            if (list.get(position).getState() == 2) {
                viewHolder.mesg_fall.setVisibility(View.VISIBLE);
                viewHolder.msg_progressbar.setVisibility(View.GONE);
            } else if (list.get(position).getState() == 3) {
                viewHolder.mesg_fall.setVisibility(View.GONE);
                viewHolder.msg_progressbar.setVisibility(View.GONE);
            } else if (list.get(position).getState() == 0) {
                viewHolder.mesg_fall.setVisibility(View.GONE);
                viewHolder.msg_progressbar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mesg_fall.setVisibility(View.GONE);
                viewHolder.msg_progressbar.setVisibility(View.GONE);
            }
            // The failure icon is wired only on this side and made visible only for state 2, so
            // fallOnclick reports the position of a failed own message.
            viewHolder.mesg_fall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msgItmOnclickListeners != null) {
                        msgItmOnclickListeners.fallOnclick(position);
                    }
                }
            });
        }
        // Listeners are set again on every bind so they capture the row's current position rather
        // than the one it was first inflated for. Returning false leaves the long press
        // unconsumed.
        viewHolder.msgLongOnclick.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (msgItmOnclickListeners != null) {
                    msgItmOnclickListeners.msgLongOnclick(position);
                }
                return false;
            }
        });
        //点击头像
        viewHolder.left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //左文本
        viewHolder.left_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //右图像
        viewHolder.right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //右文本
        viewHolder.right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //左边发送的图片
        viewHolder.left_msg_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image address is decoded again from the list at click time, using the
                // captured position.
                PhotoViewerActivity.startActivity(mContext, AppUtils.decodeBase64(list.get(position).getContext()));
            }
        });
        //右边图片
        viewHolder.right_msg_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoViewerActivity.startActivity(mContext, AppUtils.decodeBase64(list.get(position).getContext()));
            }
        });


        return convertView;
    }


    /**
     * Caches one row's views for both sides, the time header, the send-state views and the
     * long-press bubble, so findViewById runs once per inflated row.
     */
    final static class ViewHolder {
        RelativeLayout left_itm;
        SimpleDraweeView left_img;
        TextView left_name;
        TextView left_text;
        RelativeLayout right_itm;
        SimpleDraweeView right_img;
        TextView right_name;
        TextView right_text;
        TextView time;
        ImageView mesg_fall; // 消息发送状态图片 感叹号图片
        ProgressBar msg_progressbar;
        SimpleDraweeView left_msg_img;
        SimpleDraweeView right_msg_img;
        BubbleLayout msgLongOnclick; // 气泡layout
    }
}
