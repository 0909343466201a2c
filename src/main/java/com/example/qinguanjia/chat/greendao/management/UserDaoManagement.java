package com.example.qinguanjia.chat.greendao.management;

import android.content.Context;

import com.example.qinguanjia.chat.bean.Sgetcustomer;
import com.example.qinguanjia.chat.greendao.bean.User;
import com.example.qinguanjia.chat.greendao.dao.UserDao;
import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.qinguanjia.customerservice.bean.UserListBean;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库的操作类
 */
public class UserDaoManagement {

    /**
     * Cached once like MessageDaoManagement; later userName values are ignored.
     */
    public static UserDao mUserDao;

    /**
     * Opens the database named by userName only on the first call; afterwards returns the cached
     * dao.
     */
    public static UserDao getmUserDao(Context mContext,String userName) {
        if (mUserDao == null) {
            GreenDaoManagement.getInstance().setDatabase(mContext,userName);
            mUserDao = GreenDaoManagement.getInstance().getDaoSession().getUserDao();
        }
        return mUserDao;
    }

    /**
     * 获取用户列表, 出错时返回null
     */
    public static List<UserListBean> getUserList(Context mContext) {
        List<UserListBean> mUserList = null;
        try {
            mUserList = new ArrayList<>();
            List<User> userList = getmUserDao(mContext, SharedPreferencesUtils.getString(mContext, "SERVICESTATEUID", null))
                    .queryBuilder()
                    .orderAsc(UserDao.Properties.Last_time)
                    .list();
            if (userList != null && userList.size() > 0) {
                for (int i = 0; i < userList.size(); i++) {
                    mUserList.add(new UserListBean(userList.get(i).getCustomer_uid(),
                            userList.get(i).getCustomer_avatar(),
                            userList.get(i).getCustomer_name(),
                            userList.get(i).getLast_msg(),
                            userList.get(i).getLast_time(),
                            userList.get(i).getUnread_number()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUserList = null;
        }
        return mUserList;
    }

    /**
     * 新增或修改用户的信息
     */
    public static void addOrEdit(Context mContext, User mUser) {
        AppUtils.Log("传过来的用户信息:" + mUser.toString());
        try {
            User mUsers = getmUserDao(mContext, SharedPreferencesUtils.getString(mContext, "SERVICESTATEUID", null))
                    .queryBuilder()
                    .where(UserDao.Properties.Customer_uid.eq(mUser.getCustomer_uid()))
                    .build()
                    .unique();
            if (mUsers != null) {
                AppUtils.Log("获取到的用户信息:" + mUsers.toString());
                //如果有用户 则更新旧数据
                mUsers.setLast_msg(mUser.getLast_msg());
                mUsers.setCustomer_name(mUser.getCustomer_name());
                mUsers.setLast_time(mUser.getLast_time());
                mUsers.setUnread_number(mUser.getUnread_number());
                AppUtils.Log("修改后的用户信息:" + mUsers.toString());
                getmUserDao(mContext, SharedPreferencesUtils.getString(mContext, "SERVICESTATEUID", null)).update(mUsers);

                // Both branches ask the server for the customer's details so name and avatar can
                // be refreshed by editInformation.
                WebsocketManagement.getcustomer(mUser.getCustomer_uid());
            } else {
                //如果没有这个用户 新增用户
                getmUserDao(mContext, SharedPreferencesUtils.getString(mContext, "SERVICESTATEUID", null)).insert(mUser);
                WebsocketManagement.getcustomer(mUser.getCustomer_uid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空用户的未读消息数
     *
     * @param customer_uid
     */
    public static void cleanUread_number(String customer_uid) {
        AppUtils.Log("清空用户的未读消息数量");
        try {
            User mUsers = getmUserDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null))
                    .queryBuilder().where(UserDao.Properties.Customer_uid.eq(customer_uid))
                    .build()
                    .unique();
            if (mUsers != null) {
                // Null, not "0", marks no unread; readers of unread_number must accept null.
                mUsers.setUnread_number(null);
                getmUserDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).update(mUsers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询需要的用户信息
     *
     * @param customer_uid
     */
    public static User selectUser(String customer_uid) {
        User mUsers = null;
        try {
            mUsers = getmUserDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).queryBuilder().where(UserDao.Properties.Customer_uid.eq(customer_uid)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUsers;
    }

    /**
     * 修改对应的用户信息
     *
     * @param userInf
     */
    public static void editInformation(List<Sgetcustomer.CustomerListBean> userInf) {
        try {
            if (userInf != null && userInf.size() > 0) {
                for (Sgetcustomer.CustomerListBean customerListBean : userInf) {
                    User mUsers = getmUserDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).queryBuilder().where(UserDao.Properties.Customer_uid.eq(customerListBean.getCustomer_uid())).build().unique();
                    if (mUsers != null) {
                        AppUtils.Log("获取到的用户信息:" + mUsers.toString());
                        mUsers.setCustomer_avatar(customerListBean.getCustomer_avatar());
                        mUsers.setCustomer_name(customerListBean.getCustomer_name());
                        getmUserDao(AppUtils.getContext(), SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)).update(mUsers);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
