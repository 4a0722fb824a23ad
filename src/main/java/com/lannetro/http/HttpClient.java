/*
 * Singleton wrapper around a Retrofit proxy of RequestService, built on OkHttp with Gson
 * conversion and RxJava call adapters. Every public method follows the same path: call one
 * RequestService endpoint, map the HttpResult through HttpResultFunc, then subscribe the caller's
 * Subscriber through toSubscribe. Requests run on the IO scheduler and results arrive on the
 * Android main thread. A response whose ret is not 200 becomes an ApiException and goes to the
 * subscriber's onError instead of onNext.
 */
package com.lannetro.http;

import com.google.gson.Gson;
import com.lannetro.http.bean.Banner;
import com.lannetro.http.bean.HttpResult;
import com.lannetro.utils.MLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.Subject;

/**
 * 描述:Retrofit2.0网络访问
 */
public class HttpClient {

    /**
     * Retrofit resolves every relative endpoint path in RequestService against this base URL,
     * which ends with a slash.
     */
    public final static String BASE_URL = "http://api.sample-service.example/v1_1/";
    /**
     * In seconds; only the connect timeout uses it, so read and write timeouts keep OkHttp's
     * defaults.
     */
    private final static int DEFAULT_TIMEOUT = 20;

    private RequestService requestService;
    private Retrofit retrofit;

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        // Builds one proxy object implementing RequestService, which every call below shares.
        requestService = retrofit.create(RequestService.class);
    }


    /**
     * 使用单例模式创建HttpClient调用网络请求
     * 静态内部类持有单例
     */
    public static HttpClient getInstance() {
        // The holder class is initialized only on first access, and JVM class initialization
        // guarantees that exactly one instance is built, even under concurrent calls.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }

    /**
     * 执行网络请求操作，使用了线程调度
     *  请求订阅在IO线程
     *  请求取消订阅在IO线程
     *  响应显示在主线程
     * @param observable 请求实体
     * @param result 结果回调
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> result) {
        // subscribeOn runs the network call on the IO pool, and observeOn delivers onNext, onError
        // and onCompleted on the main thread, so subscribers can touch views.
        observable.subscribeOn(Schedulers.io())// 发送在io线程
                .unsubscribeOn(Schedulers.io())// 取消订阅在io线程
                .observeOn(AndroidSchedulers.mainThread())// 接收在主线程
                .subscribe(result);// 数据订阅
    }

    /**
     * The raw Observable type lets the result of map be passed to toSubscribe with any Subscriber
     * type parameter.
     */
    public void getLoginInfo(Subscriber<Subject> subscriber, String mobile, String password) {
        Observable observable = requestService.loginIn(mobile,
                password).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getCodeInfo(Subscriber<Subject> subscriber, String mobile) {
        // The second argument to getCode is always false here.
        Observable observable = requestService.getCode(mobile, false).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void codeVerify(Subscriber<Subject> subscriber, String mobile, String verifyCode) {
        Observable observable = requestService.codeVerify(mobile, verifyCode).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void resetPsw(Subscriber<Subject> subscriber, String memId, String code, String newPassword) {
        Observable observable = requestService.resetPsw(memId, code, newPassword).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getProjectList(Subscriber<Subject> subscriber, int pageIndex, int pageSize) {
        Observable observable = requestService.getProjectList(pageIndex, pageSize).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Unlike most methods here, the subscriber is typed Banner, so HttpResultFunc's cast targets
     * that type.
     */
    public void getBanner(Subscriber<Banner> subscriber, int pageIndex, int pageSize) {
        Observable observable = requestService.getBanner(pageIndex, pageSize).map(new HttpResultFunc<Banner>());
        toSubscribe(observable, subscriber);
    }

    public void getMyProjectList(Subscriber<Subject> subscriber, String memberId, int pageIndex, int pageSize) {
        Observable observable = requestService.getMyProjectList(memberId, pageIndex, pageSize).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getMyProjectDetail(Subscriber<Subject> subscriber, String projectId) {
        Observable observable = requestService.getProjectDetail(projectId).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }


    public void getWalletInfo(Subscriber<Subject> subscriber, String memberId, int pageIndex, int pageSize) {
        Observable observable = requestService.getWalletInfo(memberId, pageIndex, pageSize).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    /**
     * abid is a boxed Integer, so a null value reaches the service call unchanged.
     */
    public void getCodeListInfo(Subscriber<Subject> subscriber, Integer abid, int pageIndex, int pageSize) {
        Observable observable = requestService.getCodeListInfo(abid, pageIndex, pageSize).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getAbidInfo(Subscriber<Subject> subscriber) {
        Observable observable = requestService.getAbidInfo().map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getBaseInfo(Subscriber<Subject> subscriber, String memberId) {
        Observable observable = requestService.getBaseInfo(memberId).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getProjectExp(Subscriber<Subject> subscriber, String memberId) {
        Observable observable = requestService.getProjectExp(memberId).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void postProjectExp(Subscriber<Subject> subscriber, String memid, String expname, String startdate, String enddate, String detail) {
        Observable observable = requestService.postProjectExp(memid, expname, startdate, enddate, detail).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void postRealName(Subscriber<Subject> subscriber, String memid, String realname, String idnum) {
        Observable observable = requestService.postRealName(memid, realname, idnum).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getUserInfo(Subscriber<Subject> subscriber, String memid) {
        Observable observable = requestService.getUserInfo(memid).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }


    public void getInvitationListInfo(Subscriber<Subject> subscriber, String memberId, int pageIndex, int pageSize) {
        Observable observable = requestService.getMyInvitationList(memberId, pageIndex, pageSize).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getAbilityInfo(Subscriber<Subject> subscriber, String memberId) {
        Observable observable = requestService.getAbility(memberId).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getCodeExpAndProInfo(Subscriber<Subject> subscriber, String memberId) {
        Observable observable = requestService.getCodeExpAndProInfo(memberId).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void register(Subscriber<Subject> subscriber, String username, int sex, String avatar, String password, String inviteCode, String phone) {
        Observable observable = requestService.register(username, sex, avatar, password, inviteCode, phone).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    /**
     * filed names which user field to update and data holds its new value; both are passed
     * straight to the service.
     */
    public void setUserInfo(Subscriber<Subject> subscriber, String filed, String userId, String data) {
        Observable observable = requestService.setUserInfo(filed, userId, data).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    /**
     * abilityset is the caller's JSON text, sent as is; AddAbilityActivity passes its serialized
     * tag list.
     */
    public void reserveAbilityInfo(Subscriber<Subject> subscriber, String memberId, String abilityset) {
        Observable observable = requestService.reserveAbility(memberId, abilityset).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void getAboutInfo(Subscriber<Subject> subscriber, String version) {
        Observable observable = requestService.getAboutInfo(version).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void feedback(Subscriber<Subject> subscriber, String memberId, String mobile, String question, String email) {
        Observable observable = requestService.feedback(memberId, mobile, question, email).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    /**
     * memberId is an int here, where the other methods take a String, and money is sent as a
     * float.
     */
    public void postalApplyInfo(Subscriber<Subject> subscriber, int memberId, String bankcardnum, String realname, String bank, float money) {
        Observable observable = requestService.postalApply(memberId, bankcardnum, realname, bank, money).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }

    public void deleteUserExperience(Subscriber<Subject> subscriber, String memberId, String expid) {
        Observable observable = requestService.deleteUserExperience(memberId, expid).map(new HttpResultFunc<Subject>());
        toSubscribe(observable, subscriber);
    }



    /**
     * Unwraps the common response envelope: the whole HttpResult is logged as JSON, then ret is
     * checked. Because map runs inside the Rx chain, the exception thrown for a non-200 ret ends
     * the stream and reaches the subscriber's onError with that code.
     */
    private class HttpResultFunc<T> implements Func1<HttpResult, T> {

        @Override
        public T call(HttpResult httpResult) {
            MLog.d("result:||", "" + new Gson().toJson(httpResult));

            if (httpResult.ret != 200) {
                throw new ApiException(httpResult.ret);
            }
            // Unchecked cast of the payload: if getSubjects does not match the subscriber's type,
            // the ClassCastException is raised where the value is used, not here.
            return (T) httpResult.getSubjects();
        }
    }

}
