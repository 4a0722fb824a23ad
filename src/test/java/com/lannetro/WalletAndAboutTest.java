package com.lannetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannetro.activity.FeedbackActivity;
import com.lannetro.activity.WebActivity;
import com.lannetro.http.HttpClient;
import com.lannetro.stub.ApiServer;
import com.lannetro.ui.activity.IndexActivity;
import com.lannetro.ui.activity.code.CodeUserActivity;
import com.lannetro.ui.activity.my.AboutUsActivity;
import com.lannetro.ui.activity.my.MyInvitationActivity;
import com.lannetro.ui.activity.my.PostalApplyActivity;
import com.lannetro.ui.activity.my.WalletActivity;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-25: wallet, withdraw, invitations, about, feedback, web page. */
public class WalletAndAboutTest extends AppTest {

    private static RecyclerView list(Activity activity) {
        return ((CustomPullToRefreshRecyclerView) activity.findViewById(R.id.freshRecyclerView)).getRefreshableView();
    }

    private static void awaitRows(Activity activity, int count) {
        await(() -> list(activity).getAdapter().getItemCount() == count);
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PostalApplyActivity apply(String card, String name, String bank, String money) {
        PostalApplyActivity apply = launch(PostalApplyActivity.class);
        type(apply, R.id.bankcardnum, card);
        type(apply, R.id.realname, name);
        type(apply, R.id.bank, bank);
        type(apply, R.id.money, money);
        click(apply, R.id.title_right_layout);
        return apply;
    }

    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void walletShowsBalanceAndPagedTradeLogAndOpensPostalApply() {
        login();
        final int[] done = {0};
        for (int i = 1; i <= 19; i++) {
            HttpClient.getInstance().postalApplyInfo(new Subscriber() {
                public void onCompleted() { }
                public void onError(Throwable e) { }
                public void onNext(Object o) {
                    done[0]++;
                }
            }, 1, "6222000011112222", "小蓝", "工商银行", 1);
            final int n = i;
            await(() -> done[0] == n);
        }
        WalletActivity wallet = launch(WalletActivity.class);
        awaitText(wallet, R.id.balance, "1181.00");
        awaitRows(wallet, 20);
        assertEquals("提现", text(row(wallet, 0), R.id.wallet_earnings));
        assertEquals("1.00", text(row(wallet, 0), R.id.wallet_data));
        pull((CustomPullToRefreshRecyclerView) wallet.findViewById(R.id.freshRecyclerView), true);
        awaitRows(wallet, 21);
        View last = row(wallet, 20);
        assertEquals("收益", text(last, R.id.wallet_earnings));
        assertEquals("1500.00", text(last, R.id.wallet_data));
        assertEquals("2016-04-02 10:00", text(last, R.id.wallet_time));
        pull((CustomPullToRefreshRecyclerView) wallet.findViewById(R.id.freshRecyclerView), false);
        awaitRows(wallet, 20);
        assertEquals("提现申请", text(wallet, R.id.title_right_text));
        click(wallet, R.id.title_right_layout);
        assertOpens(PostalApplyActivity.class, wallet);
    }

    @Test
    public void postalApplyRefusesGapsRemembersEntriesAndWalletShowsWithdrawal() {
        login();
        int shown = dialogs();
        PostalApplyActivity apply = apply("6222000011112222", "", "工商银行", "100");
        assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, dialogs());
        type(apply, R.id.realname, "小蓝");
        type(apply, R.id.money, ".");
        assertRefused(apply, R.id.title_right_layout, "请填写正确的提现金额");
        type(apply, R.id.money, "100");
        click(apply, R.id.title_right_layout);
        awaitToast("提现成功");
        awaitFinishing(apply);
        assertTrue(ApiServer.member(PHONE).contains("\"bankcardnum\":\"6222000011112222\""));
        assertEquals("6222000011112222", RuntimeEnvironment.getApplication()
                .getSharedPreferences("postalInfo", Context.MODE_PRIVATE).getString("bankcardnum", null));
        PostalApplyActivity again = launch(PostalApplyActivity.class);
        assertEquals("6222000011112222", text(again, R.id.bankcardnum));
        assertEquals("小蓝", text(again, R.id.realname));
        assertEquals("工商银行", text(again, R.id.bank));
        assertEquals("100", text(again, R.id.money));
        WalletActivity wallet = launch(WalletActivity.class);
        awaitText(wallet, R.id.balance, "1100.00");
        awaitRows(wallet, 3);
        assertEquals("提现", text(row(wallet, 0), R.id.wallet_earnings));
        assertEquals("100.00", text(row(wallet, 0), R.id.wallet_data));
        PostalApplyActivity over = apply("6222000011112222", "小蓝", "工商银行", "5000");
        awaitToast("余额不足");
        assertFalse(over.isFinishing());
        assertTrue(ApiServer.member(PHONE).contains("\"balance\":\"1100.00\""));
    }

    @Test
    public void invitationShowsCodeAndInviteesAndOpensCoder() {
        login();
        MyInvitationActivity invitation = launch(MyInvitationActivity.class);
        assertEquals("我的邀请码：LN0001", text(invitation, R.id.code));
        awaitRows(invitation, 2);
        View first = row(invitation, 0);
        assertEquals("阿码", text(first, R.id.name));
        assertEquals("UI设计师", text(first, R.id.professional));
        assertEquals("iOS工程师", text(row(invitation, 1), R.id.professional));
        first.findViewById(R.id.rel_layout).performClick();
        Intent intent = next(invitation);
        assertEquals(CodeUserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("memid"));
        assertEquals("阿码", intent.getStringExtra("nickname"));
        assertEquals("UI设计师", intent.getStringExtra("position"));
        assertEquals("设计让生活更美", intent.getStringExtra("sign"));
        assertEquals("8", intent.getStringExtra("experience"));
    }

    @Test
    public void aboutShowsVersionAndOpensPagesFeedbackAndDial() {
        login();
        AboutUsActivity about = launch(AboutUsActivity.class);
        assertEquals("v1.0", text(about, R.id.version));
        await(() -> clickOpens(about, R.id.user_agreement));
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        assertEquals("http://api.sample-service.example/page/agreement", web.getStringExtra("url"));
        click(about, R.id.app_score);
        web = next(about);
        assertEquals("用户评分", web.getStringExtra("title"));
        assertEquals("http://api.sample-service.example/page/grade", web.getStringExtra("url"));
        click(about, R.id.problem_back);
        assertOpens(FeedbackActivity.class, about);
        click(about, R.id.server_phone);
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    private static boolean clickOpens(Activity activity, int id) {
        click(activity, id);
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    @Test
    public void feedbackSendsQuestionAndRefusesEmptyOne() {
        login();
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        type(feedback, R.id.phone, "13900000000");
        type(feedback, R.id.email, "a@b.cn");
        type(feedback, R.id.content_back, "  ");
        int shown = dialogs();
        click(feedback, R.id.submit);
        assertEquals(shown, dialogs());
        type(feedback, R.id.content_back, "能否支持夜间模式");
        click(feedback, R.id.submit);
        awaitToast("提交成功，感谢您的反馈");
        awaitFinishing(feedback);
        JsonArray questions = new JsonParser().parse(ApiServer.questions()).getAsJsonArray();
        assertEquals(1, questions.size());
        JsonObject sent = questions.get(0).getAsJsonObject();
        assertEquals("能否支持夜间模式", sent.get("question").getAsString());
        assertEquals("13900000000", sent.get("mobile").getAsString());
        assertEquals("a@b.cn", sent.get("email").getAsString());
        assertEquals("1", sent.get("memid").getAsString());
    }

    @Test
    public void webViewShowsTitleAndLoadsUrl() {
        IndexActivity from = launch(IndexActivity.class);
        WebActivity.showWebView(from, "用户协议", "http://api.sample-service.example/page/agreement");
        WebActivity web = open(next(from));
        assertEquals("用户协议", text(web, R.id.title_center_text));
        assertEquals("http://api.sample-service.example/page/agreement",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
