/*
 * Declares the app's HTTP API as a Retrofit interface, and Retrofit generates its implementation.
 * Each method resolves "?service=..." against the base URL, and the query value names the remote
 * handler. Every method except getAbidInfo sends its arguments as a form-encoded POST body. Each
 * method returns an RxJava Observable of HttpResult wrapping a bean from the bean package. The
 * request is made only when that Observable is subscribed, and subscribing again repeats it.
 */
package com.lannetro.http;

import com.lannetro.http.bean.AbidInfo;
import com.lannetro.http.bean.AboutInfo;
import com.lannetro.http.bean.Banner;
import com.lannetro.http.bean.CodeBaseInfo;
import com.lannetro.http.bean.CodeInfo;
import com.lannetro.http.bean.CodeListInfo;
import com.lannetro.http.bean.ExperienceInfo;
import com.lannetro.http.bean.HotAbility;
import com.lannetro.http.bean.HttpResult;
import com.lannetro.http.bean.InvitationListInfo;
import com.lannetro.http.bean.ProjectDetail;
import com.lannetro.http.bean.ProjectExp;
import com.lannetro.http.bean.ProjectInfo;
import com.lannetro.http.bean.ResetPswInfo;
import com.lannetro.http.bean.UpdateUserInfo;
import com.lannetro.http.bean.UserInfo;
import com.lannetro.http.bean.WalletInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface RequestService {

    /**
     * check_exists is sent as the text true or false. The CodeInfo reply adds a token to code and
     * message.
     */
    @FormUrlEncoded
    @POST("?service=Member.getToken")
    Observable<HttpResult<CodeInfo>> getCode(@Field("mobile") String mobile, @Field("check_exists") boolean check_exists);

    @FormUrlEncoded
    @POST("?service=Member.checkVerify")
    Observable<HttpResult<CodeInfo>> codeVerify(@Field("mobile") String phone, @Field("verify_code") String code);

    @FormUrlEncoded
    @POST("?service=Member.Register")
    Observable<HttpResult<UserInfo>> register(@Field("username") String nickname, @Field("sex") int sex, @Field("avatar") String avatar,
                                        @Field("password") String password, @Field("invite_code") String invitecode, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("?service=Member.Login")
    Observable<HttpResult<UserInfo>> loginIn(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * The paging pair is sent as decimal text. getProjectList, getMyProjectList, getCodeListInfo,
     * getWalletInfo and getMyInvitationList reuse the same pair.
     */
    @FormUrlEncoded
    @POST("?service=Advs.showBroadcast")
    Observable<HttpResult<Banner>> getBanner(@Field("page_index") int page_index,@Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("?service=Project.projectList")
    Observable<HttpResult<ProjectInfo>> getProjectList(@Field("page_index") int page_index, @Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("?service=Project.getBaseInfo")
    Observable<HttpResult<ProjectDetail>> getProjectDetail(@Field("proid") String proid);

    @FormUrlEncoded
    @POST("?service=Member.getMemberPro")
    Observable<HttpResult<ProjectInfo>> getMyProjectList(@Field("memid") String memid, @Field("page_index") int page_index,
                                                         @Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("?service=Member.forgetPwd")
    Observable<HttpResult<ResetPswInfo>> resetPsw(@Field("mobile") String mobile, @Field("verifycode") String verifycode,
                                                @Field("new_password") String new_password);

    /**
     * getUserInfo and getBaseInfo send an identical request to Member.getBaseInfo and share the
     * CodeBaseInfo reply type.
     */
    @FormUrlEncoded
    @POST("?service=Member.getBaseInfo")
    Observable<HttpResult<CodeBaseInfo>> getUserInfo(@Field("memid") String memid);

    /**
     * This is the only GET; it has no fields, so it has no form encoding and no body.
     */
    @GET("?service=Member.getAbList")
    Observable<HttpResult<AbidInfo>> getAbidInfo();

    @FormUrlEncoded
    @POST("?service=Member.setMemMsg")
    Observable<HttpResult<UpdateUserInfo>> setUserInfo(@Field("field") String field, @Field("memid") String memid, @Field("data") String data);

    @FormUrlEncoded
    @POST("?service=Member.getMember")
    Observable<HttpResult<CodeListInfo>> getCodeListInfo(@Field("abid") Integer abid, @Field("page_index") int page_index, @Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("?service=Member.setRealname")
    Observable<HttpResult<ResetPswInfo>> postRealName(@Field("memid") String memid, @Field("realname") String realname, @Field("idnum") String idnum);

    @FormUrlEncoded
    @POST("?service=App.getInitConfig")
    Observable<HttpResult<AboutInfo>> getAboutInfo(@Field("version") String version);

    @FormUrlEncoded
    @POST("?service=Member.getMemberDetail")
    Observable<HttpResult<ProjectExp>> getCodeExpAndProInfo(@Field("memid") String memid);

    @FormUrlEncoded
    @POST("?service=Member.getExp")
    Observable<HttpResult<ExperienceInfo>> getProjectExp(@Field("memid") String memid);

    @FormUrlEncoded
    @POST("?service=Member.getBaseInfo")
    Observable<HttpResult<CodeBaseInfo>> getBaseInfo(@Field("memid") String memid);

    @FormUrlEncoded
    @POST("?service=Member.delExp")
    Observable<HttpResult<ResetPswInfo>> deleteUserExperience(@Field("memid") String memid, @Field("expid") String expid);

    /**
     * Typed as raw HttpResult, so the reply's payload has no specific type at compile time. The
     * dates are plain strings with no format fixed here.
     */
    @FormUrlEncoded
    @POST("?service=Member.addExp")
    Observable<HttpResult> postProjectExp(@Field("memid") String memid, @Field("expname") String expname, @Field("startdate") String startdate, @Field("enddate") String enddate, @Field("detail") String detail);

    @FormUrlEncoded
    @POST("?service=Member.getTradeLog")
    Observable<HttpResult<WalletInfo>> getWalletInfo(@Field("memid") String memid, @Field("page_index") int page_index, @Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("?service=App.submitQuestion")
    Observable<HttpResult<ResetPswInfo>> feedback(@Field("memid") String memid, @Field("mobile") String mobile, @Field("question") String question, @Field("email") String email);

    /**
     * memid is an int here but a String elsewhere. money is sent through its text form, so 100f
     * goes out as "100.0" and 12.5f as "12.5".
     */
    @FormUrlEncoded
    @POST("?service=Member.postalApply")
    Observable<HttpResult<ResetPswInfo>> postalApply(@Field("memid") int memid, @Field("bankcardnum") String bankcardnum, @Field("realname") String realname, @Field("bank") String bank, @Field("money") float money);

    /**
     * Typed HttpResult<Object>, so the caller must cast the payload or ignore it.
     */
    @FormUrlEncoded
    @POST("?service=Member.reserveMemAbility")
    Observable<HttpResult<Object>> reserveAbility(@Field("memid") String memid, @Field("abilityset") String abilityset);

    @FormUrlEncoded
    @POST("?service=Member.getMemAbility")
    Observable<HttpResult<HotAbility>> getAbility(@Field("memid") String memid);

    @FormUrlEncoded
    @POST("?service=Member.getInviteLog")
    Observable<HttpResult<InvitationListInfo>> getMyInvitationList(@Field("memid") String memid, @Field("page_index") int page_index, @Field("page_size") int page_size);
}
