/*
 * Shows the app's about screen: on create it binds views, routes four rows to one click handler,
 * shows the installed version name, and requests about info from the server using that same
 * version name. The result is kept in aboutInfo. The agreement, phone and rating rows do nothing
 * until it arrives, while the feedback row works at once.
 */
package com.lannetro.ui.activity.my;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lannetro.R;
import com.lannetro.activity.FeedbackActivity;
import com.lannetro.activity.WebActivity;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.AboutInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.view.TitleBar;

import java.util.List;

public class AboutUsActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * The order of the ids fixes the list indexes: 0 is the agreement, 1 is feedback, 2 is the
     * phone and 3 is the rating row. initView relies on all four entries being present.
     */
    @BindViews({R.id.user_agreement, R.id.problem_back, R.id.server_phone, R.id.app_score})
    List<RelativeLayout> layouts;
    @BindView(R.id.version)
    TextView version;
    /**
     * Stays null until the onNext in loadData runs; onClick checks it before the three rows that
     * need server data.
     */
    private AboutInfo aboutInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView so the views exist, and before initView, which
        // dereferences layouts and version.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsActivity.this.finish();
            }
        });
        titleBar.setmCenterTextView("关于我们");
    }

    public void initView() {
        layouts.get(0).setOnClickListener(this);
        layouts.get(1).setOnClickListener(this);
        layouts.get(2).setOnClickListener(this);
        layouts.get(3).setOnClickListener(this);
        try {
            // Prefixes the installed version name with "v", so a versionName of 1.2.0 shows
            // "v1.2.0". If the lookup throws, the exception is only printed and the text is left
            // as the layout set it.
            version.setText("v" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id not listed here is ignored.
        switch (v.getId()) {
            case R.id.user_agreement:
                if (aboutInfo != null)
                    WebActivity.showWebView(this, "用户协议", aboutInfo.info.user_agreement_url);
                break;
            case R.id.problem_back:
                Intent intent1 = new Intent(this, FeedbackActivity.class);
                startActivity(intent1);
                break;
            case R.id.server_phone:
                if (aboutInfo != null) {
                    // Builds a tel: URI from server_phones, so "12345" gives "tel:12345".
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + aboutInfo.info.server_phones));
                    startActivity(intent);
                }
                break;
            case R.id.app_score:
                if (aboutInfo != null)
                    WebActivity.showWebView(this, "用户评分", aboutInfo.info.grade_url);
                break;
        }
    }

    private void loadData() {
        try {
            // The version name is sent as the second argument. If looking it up throws, the
            // request is never made and aboutInfo stays null.
            HttpClient.getInstance().getAboutInfo(
                    new ProgressSubscriber<>(
                            new SubscriberOnNextListener<AboutInfo>() {
                                @Override
                                public void onNext(AboutInfo result) {
                                    // The only write to aboutInfo; if the request fails it stays
                                    // null and the guarded rows keep ignoring taps.
                                    aboutInfo = result;
                                }

                                @Override
                                public void onFail() {

                                }
                            }, this
                    ),
                    this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName
            );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
