/*
 * A single process-wide instance that tracks open activities in two lists: every added activity,
 * and a separate list for the refund flow. Each read and change of the lists happens under the
 * instance lock. Ending an activity removes it from both lists before Activity.finish is called,
 * and the bulk methods work on a copy taken and cleared under the lock.
 */
package com.example.steward.androidlib.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * activity栈管理
 * 方法可能在非主线程中调用(欢迎页的计时器), 所以对栈的操作都加了同步
 */
public class MyActivityManager {
    /**
     * Created on the first call to getAppManager; the static synchronized method keeps two threads
     * from creating two instances.
     */
    private static MyActivityManager instance;
    /**
     * 所有打开的activity
     */
    private final List<Activity> activityStack = new ArrayList<>();
    /**
     * 退款流程中的activity
     */
    private final List<Activity> activityRefundStack = new ArrayList<>();

    private MyActivityManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized MyActivityManager getAppManager() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public synchronized void addActivity(Activity activity) {
        // Null and duplicate adds are ignored, so adding an activity again keeps its first
        // position.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 结束当前Activity（栈中最后一个压入的）
     */
    public void finishActivity() {
        // The top entry is read under the lock and finished outside it; on an empty stack it stays
        // null and finishActivity(null) returns at once.
        Activity activity = null;
        synchronized (this) {
            if (!activityStack.isEmpty()) {
                activity = activityStack.get(activityStack.size() - 1);
            }
        }
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity, 不在栈中或正在关闭的也可以传入
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (this) {
            // Removing from both lists means a refund activity ended here leaves no reference
            // behind in either list; removing an absent entry changes nothing.
            activityStack.remove(activity);
            activityRefundStack.remove(activity);
        }
        // An activity that is already finishing is not finished a second time, so calling this
        // during its own shutdown or twice in a row is allowed.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 添加退款流程的Activity
     */
    public synchronized void addActivityRefund(Activity activity) {
        if (activity != null && !activityRefundStack.contains(activity)) {
            activityRefundStack.add(activity);
        }
    }

    /**
     * 结束退款流程中所有的Activity
     */
    public void finishAllActivityRefund() {
        List<Activity> list;
        synchronized (this) {
            // The list is copied and cleared under the lock and the copy is iterated, because each
            // finishActivity call below removes entries and would change a list being iterated.
            list = new ArrayList<>(activityRefundStack);
            activityRefundStack.clear();
        }
        for (Activity activity : list) {
            // finishActivity also takes each one out of activityStack.
            finishActivity(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        List<Activity> list;
        synchronized (this) {
            list = new ArrayList<>(activityStack);
            activityStack.clear();
            // Both lists are cleared, so refund activities are forgotten too; finish is then
            // called directly since nothing is left to remove.
            activityRefundStack.clear();
        }
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用程序
     * 只关闭所有的页面, 不结束进程(调用者之后还会启动新页面或重启应用)
     */
    public void AppExit(Context context) {
        // Delegates to finishAllActivity; the context argument is not read.
        finishAllActivity();
    }
}
