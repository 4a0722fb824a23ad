/*
 * Shows the user's invite code and a paged, pull-to-refresh list of the users they invited.
 * Pulling down resets currentPage to 1 and pulling up increments it; both then call loadData,
 * which requests that page with Config.PAGE_SIZE items. onNext replaces data on page 1 and appends
 * to it otherwise, while onFail recomputes currentPage from the items already held. Tapping a row
 * that has a memid opens CodeUserActivity with that member's fields.
 */
package com.lannetro.ui.activity.my;

import android.content.Context;
import android.content.Intent;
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
import com.lannetro.http.bean.InvitationListInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.activity.code.CodeUserActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.ImageLoader;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyInvitationActivity extends BaseTitleActivity {
    @BindView(R.id.freshRecyclerView)
    CustomPullToRefreshRecyclerView freshRecyclerView;
    /**
     * Created in onCreate before the first loadData; each load wraps it in a new
     * ProgressSubscriber.
     */
    private SubscriberOnNextListener<InvitationListInfo> nextListener;
    private ProgressSubscriber progressSubscriber;
    private RecyclerView recyclerView;
    private InvitationAdapter adapter;
    /**
     * One-based page number; page 1 means the list is replaced rather than extended.
     */
    private int currentPage = 1;
    private Context context;
    private List<InvitationListInfo.InvitationBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invatation);
        // The adapter inflates rows with this context, so it must be set before any rows are
        // created.
        context = this;
        initView();
        // Set after initView; the adapter only reads data when it counts or binds rows, which
        // happens later.
        data = new ArrayList<>();
        nextListener = new SubscriberOnNextListener<InvitationListInfo>() {
            @Override
            public void onNext(InvitationListInfo result) {
                // Ends the pull indicator as soon as a page arrives.
                freshRecyclerView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                if (currentPage == 1) {
                    // On page 1 the list reference is replaced by result.info; later pages are
                    // appended to it.
                    data = result.info;
                } else {
                    data.addAll(result.info);
                }
            }

            @Override
            public void onFail() {
                // Derives the page number from the number of items already held instead of keeping
                // the page that failed, then ends the pull indicator.
                currentPage = Config.loadedPages(data.size());
                freshRecyclerView.onRefreshComplete();
            }
        };
        loadData();
    }

    private void initView() {
        ((TextView)findViewById(R.id.code)).setText("我的邀请码："+LannetroApplication.getUserInfo().invitecode);
        freshRecyclerView = (CustomPullToRefreshRecyclerView) findViewById(R.id.freshRecyclerView);
        // The adapter and layout manager go on the RecyclerView inside the pull-to-refresh
        // wrapper, not on the wrapper.
        recyclerView = freshRecyclerView.getRefreshableView();
        // Tells RecyclerView that adapter changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvitationAdapter();
        recyclerView.setAdapter(adapter);
        //设置RefreshCallback
        freshRecyclerView.setRefreshCallback(new CustomPullToRefreshRecyclerView.RefreshCallback() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down starts over from the first page.
                currentPage = 1;
                loadData();
            }

            @Override
            public void onPullUpToLoadMore() {
                // A pull-up asks for the next page; onFail adjusts the page number again if that
                // request fails.
                currentPage++;
                loadData();
            }
        });
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInvitationActivity.this.finish();
            }
        });
        titleBar.setmCenterTextView("我邀请的");
    }

    //数据加载
    private void loadData() {
        // Sends the logged-in user's memid, the current page and the fixed page size.
        HttpClient.getInstance().getInvitationListInfo(
                new ProgressSubscriber<>(
                        nextListener, this
                ),
                LannetroApplication.getUserInfo().memid, currentPage, Config.PAGE_SIZE
        );
    }


    class InvitationAdapter extends RecyclerView.Adapter<InvitationAdapter.InvitationViewHolder> {
        //创建每项Item的View
        @Override
        public InvitationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_my_invatation_item, parent, false);
            return new InvitationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final InvitationViewHolder holder, int position) {
            // Declared final so the click listener below can use this row's bean.
            final InvitationListInfo.InvitationBean bean = data.get(position);
            holder.name.setText(bean.nickname);
            holder.professional.setText(bean.position);
            // Set only when experience is not null; for example, "120" is shown with the label and
            // a "k" suffix, giving "经验值：120k".
            if (bean.experience != null)
                holder.experience.setText("经验值：" + bean.experience + "k");
            // An empty avatar clears the image with a null URI, so a recycled holder does not keep
            // the previous avatar.
            if (!TextUtils.isEmpty(bean.avatar)) {
                ImageLoader.loadImageAsync(holder.photo, bean.avatar);
            } else {
                holder.photo.setImageURI((Uri) null);
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           Intent intent = new Intent(MyInvitationActivity.this, CodeUserActivity.class);
                           // Rows without a memid ignore taps; otherwise the member's fields are
                           // passed as extras under the keys below.
                           if (bean.memid != null) {
                               intent.putExtra("memid", bean.memid);
                               intent.putExtra("avatar", bean.avatar);
                               intent.putExtra("nickname", bean.nickname);
                               intent.putExtra("experience", bean.experience);
                               intent.putExtra("position", bean.position);
                               intent.putExtra("sign", bean.sign);
                               startActivity(intent);
                           }
                       }
                   }
            );
        }

        //得到Item条目的个数
        @Override
        public int getItemCount() {
            return data.size();
        }

        //自定义Holder
        class InvitationViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView photo;
            TextView name;
            TextView experience;
            TextView professional;
            RelativeLayout layout;

            //在构造方法里，通过itemView.findViewById初始化View
            public InvitationViewHolder(View itemView) {
                super(itemView);
                photo = (SimpleDraweeView) itemView.findViewById(R.id.my_user_photo);
                name = (TextView) itemView.findViewById(R.id.name);
                experience = (TextView) itemView.findViewById(R.id.experience);
                professional = (TextView) itemView.findViewById(R.id.professional);
                layout = (RelativeLayout) itemView.findViewById(R.id.rel_layout);
            }
        }
    }
}
