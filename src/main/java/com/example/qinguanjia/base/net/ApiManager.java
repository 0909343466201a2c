/*
 * Lazily creates one Retrofit-backed client for the whole app. The constructor builds an
 * OkHttpClient with fixed timeouts and a header interceptor, then a Retrofit instance with Gson
 * conversion and RxJava call adaptation. Each request method forwards its parameter map to the
 * matching ApiManagerService method and returns the resulting Observable. Callers subscribe to it
 * with a ProgressSubscriber from getRequest. loginOut and tokenInvalid handle session teardown:
 * tokenInvalid clears the token through loginOut, closes every page and opens the login screen.
 */
package com.example.qinguanjia.base.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.qinguanjia.app.App;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.qinguanjia.login.bean.ActivationCodeBean;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.qinguanjia.makecollections.bean.Discount_Money_Bean;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.bean.ScanQrCodeBean;
import com.example.qinguanjia.makecollections.bean.Store_ActiviityBean;
import com.example.qinguanjia.makecollections.bean.UnionBankBean;
import com.example.qinguanjia.merchantorder.bean.OrderDetailBean;
import com.example.qinguanjia.merchantorder.bean.OrderListBean;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;
import com.example.qinguanjia.transactiondetail.bean.FiltrateBean;
import com.example.qinguanjia.transactiondetail.bean.Recharge_Summary_Bean;
import com.example.qinguanjia.updateversion.bean.VersionResult;
import com.example.qinguanjia.user.bean.UserBean;
import com.example.steward.androidlib.net.ApiCallBack;
import com.example.steward.androidlib.net.ProgressSubscriber;
import com.example.steward.androidlib.net.bean.BaseEntity;
import com.example.steward.androidlib.utils.MyActivityManager;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * 网络请求管理(单例)
 * 基础地址为HttpUrls.BASE_URL, 每个请求的头部都带上保存的登录和终端信息:
 * token、terminal-sn、terminal-key (未保存时为空字符串)
 */
public class ApiManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ApiManager apiManager;
    /**
     * Built once in the constructor, so the base URL read there stays fixed until the process
     * restarts.
     */
    private ApiManagerService apiManagerService;

    private ApiManager() {
        // Connect gives up after 15 seconds, reads and writes after 30 seconds each.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // Runs for every request, so a token saved after login is picked up without
                    // rebuilding the client.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 每次请求时读取, 登录或激活后不需要重新创建
                        Context context = App.getAppContext();
                        // header() replaces any header of the same name the service interface may
                        // have set; missing preferences are sent as empty strings, not left out.
                        Request request = chain.request().newBuilder()
                                .header("token", SharedPreferencesUtils.getString(context, "token", ""))
                                .header("terminal-sn", SharedPreferencesUtils.getString(context, "terminal_sn", ""))
                                .header("terminal-key", SharedPreferencesUtils.getString(context, "terminal_key", ""))
                                .build();
                        // Continues the chain with the rewritten request and returns the server's
                        // response unchanged.
                        return chain.proceed(request);
                    }
                })
                .build();
        // Gson maps JSON bodies to the bean types, and the RxJava adapter lets service methods
        // return Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrls.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiManagerService = retrofit.create(ApiManagerService.class);
    }

    /**
     * synchronized so two threads making the first call at the same time cannot build two clients.
     */
    public static synchronized ApiManager getInstance() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    /**
     * 创建请求的订阅者
     *
     * @param context     显示加载框需要Activity
     * @param loadingText 加载框的文字
     * @param showLoading 是否显示加载框
     * @param cancelable  加载框是否可以取消(取消即取消请求)
     * @param apiCallBack 结果回调
     */
    public <T> ProgressSubscriber<T> getRequest(Context context, String loadingText, boolean showLoading, boolean cancelable, ApiCallBack<T> apiCallBack) {
        // Only builds the subscriber; the request is sent once it is passed to subscribe on one of
        // the Observables below.
        return new ProgressSubscriber<T>(context, loadingText, showLoading, cancelable, apiCallBack);
    }

    /**
     * 退出登录: 清除保存的token, 关闭聊天服务
     * 之后进入哪个页面由调用者决定
     */
    public void loginOut() {
        // The token is set to an empty string rather than removed; the isEmpty check in
        // tokenInvalid relies on this to tell that a session is already ended.
        SharedPreferencesUtils.saveString(App.getAppContext(), "token", "");
        WebsocketManagement.setOPenChatService(App.getAppContext(), false);
    }

    /**
     * 判断服务器返回的code是否为token失效, 是的话退出登录, 关闭所有页面并进入登录页面
     * 其他的code不做处理
     */
    public void tokenInvalid(Context context, int code) {
        // 同一次失效的其他请求也会收到这个code：token已清空说明已经处理过
        if (code == Constant.TOKENINVALID && !TextUtils.isEmpty(SharedPreferencesUtils.getString(App.getAppContext(), "token", ""))) {
            // loginOut runs first, so later responses carrying the same code find an empty token
            // and skip this block, which avoids opening the login page several times.
            loginOut();
            ToastUtils.showShort("登录已失效，请重新登录");
            // Closes the open pages before the login page is started, so back cannot return into
            // the expired session.
            MyActivityManager.getAppManager().AppExit(context);
            Intent intent = new Intent(context, FragmentActivity.class);
            intent.putExtra("intoType", "login");
            // Needed because context need not be an Activity, and the pages that could host a
            // normal start were just closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 登录验证
     */
    public Observable<BaseEntity<ActivationCodeBean>> getLoginRequest(Map<String, String> map) {
        // Like every method below, this returns the service's Observable untouched, so the HTTP
        // call is made only on subscribe and again on each further subscribe.
        return apiManagerService.getLoginRequest(map);
    }

    /**
     * 用户首页
     */
    public Observable<BaseEntity<UserBean>> getUserRequest(Map<String, String> map) {
        return apiManagerService.getUserRequest(map);
    }

    /**
     * 更新密码
     */
    public Observable<BaseEntity<ActivationCodeBean>> getUpdatepwdRequest(Map<String, String> map) {
        return apiManagerService.getUpdatepwdRequest(map);
    }

    /**
     * 激活码验证
     */
    public Observable<BaseEntity<ActivationCodeBean>> getActivateRequest(Map<String, String> map) {
        return apiManagerService.getActivateRequest(map);
    }

    /**
     * 扫码支付
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getTradePayRequest(Map<String, String> map) {
        return apiManagerService.getTradePayRequest(map);
    }

    /**
     * 扫码支付-订单查询
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getTradeQueryRequest(Map<String, String> map) {
        return apiManagerService.getTradeQueryRequest(map);
    }

    /**
     * 生成二维码
     */
    public Observable<BaseEntity<ScanQrCodeBean>> getPrecreateRequest(Map<String, String> map) {
        return apiManagerService.getPrecreateRequest(map);
    }

    /**
     * 充值活动列表
     */
    public Observable<BaseEntity<List<Store_ActiviityBean>>> get_Recharge_Activity_List(Map<String, String> map) {
        return apiManagerService.get_Recharge_Activity_List(map);
    }

    /**
     * 银联支付
     */
    public Observable<BaseEntity<UnionBankBean>> getUnion_PayRequest(Map<String, String> map) {
        return apiManagerService.getUnion_PayRequest(map);
    }

    /**
     * 收款
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getTradeChargeRequest(Map<String, String> map) {
        return apiManagerService.getTradeChargeRequest(map);
    }

    /**
     * 余额支付
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getBalance_Pay(Map<String, String> map) {
        return apiManagerService.getBalance_Pay(map);
    }

    /**
     * 订单查询
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getTrade_ViewRequest(Map<String, String> map) {
        return apiManagerService.getTrade_ViewRequest(map);
    }

    /**
     * 列表 - 交易明细
     */
    public Observable<BaseEntity<DetailBean>> getTrade_ListRequest(Map<String, String> map) {
        return apiManagerService.getTrade_ListRequest(map);
    }

    /**
     * 统计(列表)
     */
    public Observable<BaseEntity<Recharge_Summary_Bean>> get_Trade_summary(Map<String, String> map) {
        return apiManagerService.get_Trade_summary(map);
    }

    /**
     * 订单筛选(列表)
     */
    public Observable<BaseEntity<FiltrateBean>> get_Screen_List(Map<String, String> map) {
        return apiManagerService.get_Screen_List(map);
    }

    /**
     * 订单筛选(列表), 不带参数
     */
    public Observable<BaseEntity<FiltrateBean>> get_Screen_List() {
        // A new empty map is passed on each call, so this sends the same request with no filter
        // parameters.
        return apiManagerService.get_Screen_List(new HashMap<String, String>());
    }

    /**
     * 检测退款密码
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getIs_Refund_PwdRequest(Map<String, String> map) {
        return apiManagerService.getIs_Refund_PwdRequest(map);
    }

    /**
     * 退款
     */
    public Observable<BaseEntity<ReceivablesResultBean>> get_Refund_Query(Map<String, String> map) {
        return apiManagerService.get_Refund_Query(map);
    }

    /**
     * 充值二维码支付
     */
    public Observable<BaseEntity<ScanQrCodeBean>> getPrecreateRequest_Recharge(Map<String, String> map) {
        return apiManagerService.getPrecreateRequest_Recharge(map);
    }

    /**
     * 充值条码支付
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getTradePayRequest_Recharge(Map<String, String> map) {
        return apiManagerService.getTradePayRequest_Recharge(map);
    }

    /**
     * 充值订单查询
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getTradeQueryRequest_Recharge(Map<String, String> map) {
        return apiManagerService.getTradeQueryRequest_Recharge(map);
    }

    /**
     * 充值银联支付
     */
    public Observable<BaseEntity<UnionBankBean>> getUnion_PayRequest_Recharge(Map<String, String> map) {
        return apiManagerService.getUnion_PayRequest_Recharge(map);
    }

    /**
     * 充值现金支付
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getTradeChargeRequest_Recharge(Map<String, String> map) {
        return apiManagerService.getTradeChargeRequest_Recharge(map);
    }

    /**
     * 充值订单详情
     */
    public Observable<BaseEntity<ReceivablesResultBean>> getTrade_View_Recharge_Request(Map<String, String> map) {
        return apiManagerService.getTrade_View_Recharge_Request(map);
    }

    /**
     * 充值订单列表
     */
    public Observable<BaseEntity<DetailBean>> getRecharge_Order_List(Map<String, String> map) {
        return apiManagerService.getRecharge_Order_List(map);
    }

    /**
     * 获取会员信息
     */
    public Observable<BaseEntity<DiscountBean>> get_Member_Info(Map<String, String> map) {
        return apiManagerService.get_Member_Info(map);
    }

    /**
     * 计算支付金额
     */
    public Observable<BaseEntity<Discount_Money_Bean>> get_Count_Need_Pay(Map<String, String> map) {
        return apiManagerService.get_Count_Need_Pay(map);
    }

    /**
     * 联盟订单列表
     */
    public Observable<BaseEntity<OrderListBean>> get_MerchantOrder_List(Map<String, String> map) {
        return apiManagerService.get_MerchantOrder_List(map);
    }

    /**
     * 联盟订单 - 详情
     */
    public Observable<BaseEntity<OrderDetailBean>> get_MerchantOrder_actionView(Map<String, String> map) {
        return apiManagerService.get_MerchantOrder_actionView(map);
    }

    /**
     * 联盟订单 - 发货
     */
    public Observable<BaseEntity<String>> get_MerchantOrder_ship(Map<String, String> map) {
        // The result payload is a plain String, unlike the bean-typed results of the other calls.
        return apiManagerService.get_MerchantOrder_ship(map);
    }

    /**
     * 联盟订单 - 送货
     */
    public Observable<BaseEntity<String>> get_MerchantOrder_delivery(Map<String, String> map) {
        return apiManagerService.get_MerchantOrder_delivery(map);
    }

    /**
     * 升级
     */
    public Observable<BaseEntity<VersionResult>> VersionCheck(Map<String, String> map) {
        // The parameter map is passed through untouched, like the other request methods.
        return apiManagerService.VersionCheck(map);
    }
}
