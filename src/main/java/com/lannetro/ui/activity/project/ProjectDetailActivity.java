/*
 * Shows one project's details, fetched by the id passed in through show(). onCreate binds the
 * views, then setView reads the id and sets up the title bar and a horizontal maker list, then
 * loadData requests the project. The response fills the title, status badge, period and start
 * date, image, and a WebView page. It also adds makers to the adapter, and when status is 1 with a
 * non-empty url it shows a download button. onDestroy tears down the WebView before the activity
 * finishes.
 */
package com.lannetro.ui.activity.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.R;
import com.lannetro.activity.WebActivity;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.ProjectDetail;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which show() stores the project id and setView reads it back.
     */
    private static final String PROJECT_DETAIL_INFO = "param_project_detail_info";
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.project_picture)
    SimpleDraweeView projectPicture;

    @BindView(R.id.project_title)
    TextView projectTitle;

    @BindView(R.id.project_status)
    TextView projectStatus;

    @BindView(R.id.project_period)
    TextView projectPeriod;

    @BindView(R.id.project_start_date)
    TextView projectStartDate;

    @BindView(R.id.project_maker)
    RecyclerView projectMaker;

    @BindView(R.id.project_detail)
    WebView projectDetail;

    @BindView(R.id.download)
    Button download;

    /**
     * Label above the maker list, hidden until the response has at least one member.
     */
    @BindView(R.id.jiba)
    TextView makerTitle;

    String projectId;
    ProjectMakerAdapter adapter;

    /**
     * Starts this screen from any activity, carrying the project id as an extra.
     */
    public static void show(Activity activity ,String projectId) {
        Intent intent = new Intent(activity, ProjectDetailActivity.class);
        intent.putExtra(PROJECT_DETAIL_INFO ,projectId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        ButterKnife.bind(this);
        setView();
        loadData();
    }

    private void setView() {

        // Read here because loadData, called right after setView, sends this id.
        projectId = getIntent().getStringExtra(PROJECT_DETAIL_INFO);

        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setmCenterTextView("项目详情");

        // Horizontal so the makers scroll sideways in one row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        projectMaker.setLayoutManager(manager);

        adapter = new ProjectMakerAdapter();
        projectMaker.setAdapter(adapter);
    }


    /**
     * Sets both the status label and its background drawable, so text and colour change together.
     */
    private void setStatus(String status ,int statusRes){
        projectStatus.setText(status);
        projectStatus.setBackgroundResource(statusRes);
    }

    private void loadData(){
        HttpClient.getInstance().getMyProjectDetail(new ProgressSubscriber<ProjectDetail>(new SubscriberOnNextListener<ProjectDetail>() {
            @Override
            public void onNext(final ProjectDetail result) {
                // The download button appears only for status 1 with a non-empty url; its click
                // opens that url in WebActivity titled "Download".
                if(1 == result.info.status&&!TextUtils.isEmpty(result.info.url)){
                    download.setVisibility(View.VISIBLE);
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.showWebView(ProjectDetailActivity.this,"下载", result.info.url);
                        }
                    });
                }
                // Status -1 shows "Not developed", 0 "In development" (both orange), 1 "Launched"
                // (blue); any other value leaves the badge as laid out.
                if(result.info.status == -1){
                    setStatus("未开发", R.drawable.background_circle_orange_solid);
                }else if(result.info.status == 0){
                    setStatus("开发中", R.drawable.background_circle_orange_solid);
                }else if(result.info.status == 1){
                    setStatus("已上线", R.drawable.background_circle_blue_solid);
                }

                // Prefixes read "Duration: " and "Start time: ", joined with the raw response
                // values.
                projectPeriod.setText("工期: "+result.info.limit);
                projectStartDate.setText("开始时间: "+result.info.starttime);
                projectTitle.setText(result.info.proname);

                projectDetail.loadUrl(result.info.detail_url);

                // Turns on JavaScript and an app cache in the app's cache directory, allows file
                // access, and fits the page to the view width with the largest text size.
                WebSettings settings = projectDetail.getSettings();
                settings.setJavaScriptEnabled(true);

                String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
                projectDetail.getSettings().setAppCachePath(appCachePath);
                projectDetail.getSettings().setAllowFileAccess(true);
                settings.setAppCacheEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setTextSize(WebSettings.TextSize.LARGEST);//设置webview中文字大小
                settings.setLoadWithOverviewMode(true);


                // Loads every link in this same WebView and returns true, so navigation stays
                // inside the screen.
                projectDetail.setWebViewClient(new WebViewClient(){

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                ImageLoader.loadImageAsync(projectPicture, result.info.pic);

                // The maker row and its label stay hidden when member is null or empty.
                if(result.info.member!=null&&result.info.member.size()>0){
                    projectMaker.setVisibility(View.VISIBLE);
                    makerTitle.setVisibility(View.VISIBLE);
                    adapter.update(result.info.member);
                }
            }

            // A failed request leaves the screen showing its laid-out defaults.
            @Override
            public void onFail() {

            }
        },this),projectId);
    }

    /**
     * Stops loading, removes child views and destroys the WebView before super.onDestroy, so the
     * page is torn down while the activity still holds it.
     */
    @Override
    protected void onDestroy() {
        projectDetail.stopLoading();
        projectDetail.removeAllViews();
        projectDetail.destroy();
        super.onDestroy();
    }

    /**
     * Holds its own member list, starting empty, and fills it only through update.
     */
    class ProjectMakerAdapter extends RecyclerView.Adapter<MakerViewHolder> {
        public List<ProjectDetail.InfoBean.MemberBean> memberList = new ArrayList<>();

        /**
         * Appends rather than replaces, so calling it twice with the same members shows each
         * member twice.
         */
        public void update(List<ProjectDetail.InfoBean.MemberBean> memberList) {
            this.memberList.addAll(memberList);
            notifyDataSetChanged();
        }

        @Override
        public MakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ProjectDetailActivity.this).inflate(R.layout.project_maker_item_layout, parent, false);
            return new MakerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MakerViewHolder holder, int position) {
            holder.bindItem(memberList.get(position));

        }

        @Override
        public int getItemCount() {
            return memberList.size();
        }
    }

    /**
     * Binds one maker: the avatar loads asynchronously from its url and the name is set from
     * nickname.
     */
    class MakerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView makerAvatar;
        TextView makerName;

        public MakerViewHolder(View itemView) {
            super(itemView);
            makerAvatar = (SimpleDraweeView) itemView.findViewById(R.id.maker_avatar);
            makerName = (TextView) itemView.findViewById(R.id.maker_name);
        }

        void bindItem(ProjectDetail.InfoBean.MemberBean memberBean) {
            ImageLoader.loadImageAsync(makerAvatar,memberBean.avatar);
            makerName.setText(memberBean.nickname);
        }
    }
}
