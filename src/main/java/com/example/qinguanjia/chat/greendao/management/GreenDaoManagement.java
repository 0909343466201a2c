/*
 * Keeps one lazily created instance that holds the open database session. setDatabase must run
 * before getDaoSession, which otherwise returns null. Each later call opens the named database and
 * replaces the previous helper, database and session.
 */
package com.example.qinguanjia.chat.greendao.management;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.qinguanjia.chat.greendao.dao.DaoMaster;
import com.example.qinguanjia.chat.greendao.dao.DaoSession;

/**
 * 数据库的管理类(单例), 每个客服(service_uid)一个数据库
 */
public class GreenDaoManagement {

    private static GreenDaoManagement mInstance;

    private DaoMaster.DevOpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private GreenDaoManagement() {
    }

    public static GreenDaoManagement getInstance() {
        if (mInstance == null) {
            synchronized (GreenDaoManagement.class) {
                // Checked again inside the lock, so two threads that both saw null still create
                // only one instance.
                if (mInstance == null) {
                    mInstance = new GreenDaoManagement();
                }
            }
        }
        return mInstance;
    }

    /**
     * 打开(没有则创建)以userName命名的数据库
     *
     * @param mContext
     * @param userName 数据库名称(客服的service_uid)
     */
    public void setDatabase(Context mContext, String userName) {
        // The name is also the database file name, so each user name gets a separate database
        // file.
        mHelper = new DaoMaster.DevOpenHelper(mContext, userName, null);
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
