package com.example.qinguanjia.chat.greendao.management;

import android.content.Context;

import com.example.qinguanjia.chat.greendao.bean.Message;
import com.example.qinguanjia.chat.greendao.dao.MessageDao;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDaoManagement {

    /**
     * Cached once; later calls ignore userName, so switching the stored service uid does not
     * reopen a different database until this is reset.
     */
    public static MessageDao mMessageDao;

    /**
     * First call opens the database named by userName; every later call returns the cached dao
     * regardless of arguments.
     */
    public static MessageDao getmMessageDao(Context mContext, String userName) {
        if (mMessageDao == null) {
            GreenDaoManagement.getInstance().setDatabase(mContext, userName);
            mMessageDao = GreenDaoManagement.getInstance().getDaoSession().getMessageDao();
        }
        return mMessageDao;
    }

    /**
     * 获取聊天内容列表
     *
     * @param mContext
     * @param customer_uid
     * @return 出错时返回null
     */
    public static List<Message> geMessageList(Context mContext, String customer_uid) {
        AppUtils.Log("遍历数据");
        List<Message> mMessageList = null;
        List<Message> selectMessageList = null;

        try {
            mMessageList = new ArrayList<>();
            // Ascending id keeps messages in insertion order for display.
            selectMessageList = getmMessageDao(mContext, SharedPreferencesUtils.getString(mContext, "SERVICESTATEUID", null)).queryBuilder()
                    .where(MessageDao.Properties.Customer_uid.eq(customer_uid))
                    .orderAsc(MessageDao.Properties.Id)
                    .list();
            for (int i = 0; i < selectMessageList.size(); i++) {
                mMessageList.add(selectMessageList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMessageList = null;
        }

        return mMessageList;
    }
    /**
     * 新增消息, 已存在则将其状态改为3
     */
    public static void addMessage(Message m) {
        AppUtils.Log("新增消息");
        if (m != null) {
            try {
                Message mMessage = getmMessageDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null))
                        .queryBuilder()
                        .where(MessageDao.Properties.Message_id.eq(m.getMessage_id()))
                        .build()
                        .unique();

                if (mMessage != null) {
                    AppUtils.Log("获取到的消息:" + mMessage.toString());
                    // Overwrites the stored row's state only; the incoming message's other fields
                    // are discarded.
                    mMessage.setState(3);
                    AppUtils.Log("修改后的用户消息:" + mMessage.toString());
                    getmMessageDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).update(mMessage);
                } else {
                    getmMessageDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).insert(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取所有的未读消息
     */
    public static long getUnreadNumberAll() {
        long total = 0;
        try {
            total = getmMessageDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null))
                    .queryBuilder().where(MessageDao.Properties.State.eq(1)).count();

            AppUtils.Log("获取未读的消息数量:" + total);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * 获取用户的未读消息数量
     *
     * @param customer_uid
     * @return
     */
    public static long getUnreadNumber(String customer_uid) {
        long total = 0;
        try {
            total = getmMessageDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).queryBuilder()
                    .where(MessageDao.Properties.Customer_uid.eq(customer_uid), MessageDao.Properties.State.eq(1))
                    .count();
            AppUtils.Log("获取未读的消息数量:" + total);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }


    /**
     * 更新单个未读消息的状态
     *
     * @param message_id
     * @param state
     */
    public static void updateMessageState(String message_id, int state) {
        AppUtils.Log("更新单个未读消息的状态");
        try {
            Message mMessage = getmMessageDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).queryBuilder()
                    .where(MessageDao.Properties.Message_id.eq(message_id))
                    .build()
                    .unique();
            mMessage.setState(state);                           //修改消息状态
            // Uses the cached field directly, which getmMessageDao on the line above has just
            // filled.
            mMessageDao.update(mMessage);               //更新消息
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户全部的未读消息状态
     *
     * @param customer_uid
     */
    public static void updateMessageState(String customer_uid) {
        AppUtils.Log("更新用户全部未读消息状态");
        try {
            List<Message> selectUserMessageList = getmMessageDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).queryBuilder()
                    .where(MessageDao.Properties.Customer_uid.eq(customer_uid), MessageDao.Properties.State.eq(1))
                    .orderAsc(MessageDao.Properties.Id)
                    .list();
            for (int i = 0; i < selectUserMessageList.size(); i++) {
                selectUserMessageList.get(i).setState(3);
                getmMessageDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).update(selectUserMessageList.get(i));
                AppUtils.Log("更新用户未读消息数量:" + i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
