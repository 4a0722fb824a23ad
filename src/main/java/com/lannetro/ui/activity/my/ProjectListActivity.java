/*
 * Shows the signed-in member's projects as a paged pull-to-refresh list. loadData requests page
 * currentPage with Config.PAGE_SIZE items. Pull-down resets currentPage to 1 and pull-up
 * increments it before loading. nextListener replaces data with page 1 results and appends later
 * pages. MyProjectAdapter reads that shared list for its count and rows. On failure, currentPage
 * is recomputed through Config.loadedPages from the number of items already held.
 */
package com.lannetro.ui.activity.my;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.Config;
import com.lannetro.R;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.ProjectInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.activity.project.ProjectDetailActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.ImageLoader;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的项目列表
 */

public class ProjectListActivity extends BaseTitleActivity
{
    /**
     * 1-based page index sent with every request. It is shared by the refresh callbacks, which set
     * it, and by nextListener and onFail, which read or reset it.
     */
    private int currentPage = 1;
    private Context context;
    /**
     * The adapter reads this field on every call, so replacing it on page 1 is seen without
     * handing the adapter a new list.
     */
    private List<ProjectInfo.InfoBean> data;

    /**
     * Filled by the generated binding class and also looked up directly in initView.
     */
    @BindView(R.id.freshRecyclerView)
    CustomPullToRefreshRecyclerView freshRecyclerView;

    private RecyclerView recyclerView;

    private SubscriberOnNextListener<ProjectInfo> nextListener;

    private MyProjectAdapter adapter;

    private ProgressSubscriber progressSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        context = this;
        initView();
        // Created before the first request so that getItemCount and onFail always have a list to
        // size.
        data = new ArrayList<>();

        nextListener = new SubscriberOnNextListener<ProjectInfo>()
        {

            @Override
            public void onNext(ProjectInfo result)
            {
                // The refresh indicator is stopped on both success and failure so the list never
                // stays in its loading state.
                freshRecyclerView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                // Page 1 replaces the whole list, dropping rows from earlier pulls. Any higher
                // page appends its result.info rows after those already held; for example, page 2
                // follows page 1's rows.
                if (currentPage == 1)
                {
                    data = result.info;
                } else
                {
                    data.addAll(result.info);
                }
            }

            @Override
            public void onFail()
            {
                // The counter is derived from how many items are loaded rather than decremented,
                // so it reflects what the list actually holds after a failed pull.
                currentPage = Config.loadedPages(data.size());
                freshRecyclerView.onRefreshComplete();
            }
        };
        loadData();
    }

    private void initView()
    {
        freshRecyclerView = (CustomPullToRefreshRecyclerView) findViewById(R.id.freshRecyclerView);
        recyclerView = freshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyProjectAdapter();
        recyclerView.setAdapter(adapter);
        freshRecyclerView.setRefreshCallback(new CustomPullToRefreshRecyclerView.RefreshCallback()
        {
            @Override
            public void onPullDownToRefresh()
            {
                // A pull-down always restarts from the first page, which replaces the list in
                // onNext.
                currentPage = 1;
                loadData();
            }
            @Override
            public void onPullUpToLoadMore()
            {
                // The counter is advanced before the request so loadData asks for the next page.
                // onFail recomputes it if that request fails.
                currentPage++;
                loadData();
            }
        });
    }

    @Override
    protected void initTitleBar(TitleBar titleBar)
    {
        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ProjectListActivity.this.finish();
            }
        });
        titleBar.setmCenterTextView("我的项目");
    }

    private void loadData()
    {
        // The member id is passed as stored on the user info, along with the current page and the
        // fixed page size.
        HttpClient.getInstance().getMyProjectList(new ProgressSubscriber<>(nextListener, this), LannetroApplication.getUserInfo().memid, currentPage, Config.PAGE_SIZE);
    }

    class MyProjectAdapter extends RecyclerView.Adapter<MyProjectAdapter.ProjectViewHolder>
    {

        @Override
        public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_project_item, parent, false);
            return new ProjectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProjectViewHolder holder, int position)
        {
            final ProjectInfo.InfoBean bean = data.get(position);
            // Status -1 or a missing status shows "未开发" with no income line, 0 shows "开发中", and 1
            // shows "已上线" with the cost as income. A status outside these three sets neither text
            // nor cost visibility, so the row keeps whatever the recycled holder last showed.
            if(bean.status!= null) {
                if (Integer.valueOf(bean.status) == -1) {
                    holder.state.setText("未开发");
                    holder.state.setBackgroundResource(R.drawable.find_code_oval);
                    holder.cost.setVisibility(View.GONE);
                } else if (Integer.valueOf(bean.status) == 0) {
                    holder.state.setText("开发中");
                    holder.state.setBackgroundResource(R.drawable.background_circle_orange_solid);
                    holder.cost.setVisibility(View.GONE);
                } else if (Integer.valueOf(bean.status) == 1) {
                    holder.state.setText("已上线");
                    holder.state.setBackgroundResource(R.drawable.background_circle_blue_solid);
                    holder.cost.setText("收入：" + bean.cost);
                    holder.cost.setVisibility(View.VISIBLE);
                }
            }else {
                holder.state.setText("未开发");
                holder.state.setBackgroundResource(R.drawable.find_code_oval);
                holder.cost.setVisibility(View.GONE);
            }
            holder.detail.setText(bean.detail);
            holder.time.setText("工期：" + bean.limit);
            // An empty picture URL clears the image with a null URI so a recycled row does not
            // keep another project's picture.
            if (!TextUtils.isEmpty(bean.pic))
                ImageLoader.loadImageAsync(holder.projectPicture, bean.pic);
            else
                holder.projectPicture.setImageURI((Uri) null);

            holder.layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Rows without a project id do nothing when tapped, so ProjectDetailActivity
                    // is never opened with a null id.
                    if (bean.proid != null)
                    {
                        ProjectDetailActivity.show(ProjectListActivity.this, bean.proid);
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return data.size();
        }

        /**
         * Caches the row's child views once per inflated item so binding does not repeat the
         * lookups.
         */
        class ProjectViewHolder extends RecyclerView.ViewHolder
        {
            SimpleDraweeView projectPicture;
            TextView detail, state, time, cost;
            RelativeLayout layout;

            public ProjectViewHolder(View itemView)
            {
                super(itemView);
                projectPicture = (SimpleDraweeView) itemView.findViewById(R.id.project_picture);
                detail = (TextView) itemView.findViewById(R.id.detail);
                state = (TextView) itemView.findViewById(R.id.state);
                time = (TextView) itemView.findViewById(R.id.time);
                cost = (TextView) itemView.findViewById(R.id.cost);
                layout = (RelativeLayout) itemView.findViewById(R.id.rela_layout);
            }
        }
    }
}
