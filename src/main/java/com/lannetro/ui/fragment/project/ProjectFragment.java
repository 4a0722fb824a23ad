/*
 * Shows the project tab: a pull-to-refresh list whose first row is an auto-scrolling banner and
 * whose other rows are paged projects. onCreateView wires the list, fetches the banner once and
 * loads page 1. Pull-down resets currentPage and reloads, pull-up fetches currentPage, and
 * nextListener replaces or appends results in ProjectAdapter and then advances the page.
 * FeaturedViewHolder binds both row kinds and stores the banner view in the shared bannerLayout
 * field, which onResume and onPause use to start and stop auto-scroll. BannerAdapter repeats its
 * banners through a very large page count.
 */
package com.lannetro.ui.fragment.project;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.Config;
import com.lannetro.R;
import com.lannetro.activity.WebActivity;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.Banner;
import com.lannetro.http.bean.ProjectInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.project.ProjectDetailActivity;
import com.lannetro.ui.fragment.base.BaseFragment;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.ImageLoader;
import com.lannetro.widget.BannerLayout;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;
import com.lannetro.widget.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectFragment extends BaseFragment {
    @BindView(R.id.freshRecyclerView)
    CustomPullToRefreshRecyclerView freshRecyclerView;

    private RecyclerView recyclerView;
    private TitleBar mTitleBar;

    ProjectAdapter projectAdapter;
    /**
     * Set only when the banner row's holder is created in FeaturedViewHolder.initView, so it stays
     * null until the list first lays out row 0.
     */
    BannerLayout bannerLayout;

    static final int VIEW_TYPE_BANNER = 1;
    static final int VIEW_TYPE_PROJECT = 2;

    private static final int START_PAGER_INDEX = 1;
    /**
     * The page that the next loadData call asks for. After each accepted result it holds the
     * following page, and a pull-down resets it to START_PAGER_INDEX.
     */
    private int currentPage = 1;

    public static ProjectFragment newInstance() {
        return new ProjectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setmLeftBack(View.INVISIBLE, null);
        mTitleBar.setmCenterTextView("项目");

        // freshRecyclerView is null until this bind call assigns it, so the getRefreshableView
        // call on the next line must come after it.
        ButterKnife.bind(this, view);
        recyclerView = freshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        projectAdapter = new ProjectAdapter();
        recyclerView.setAdapter(projectAdapter);

        /////刷新的回调
        freshRecyclerView.setRefreshCallback(new CustomPullToRefreshRecyclerView.RefreshCallback() {
            @Override
            public void onPullDownToRefresh() {
                // Resetting to page 1 before loading makes nextListener clear the list and replace
                // it, instead of appending.
                currentPage = START_PAGER_INDEX;
                loadData();
            }

            @Override
            public void onPullUpToLoadMore() {
                // Uses currentPage as the last accepted result left it, so the next page is
                // appended.
                loadData();
            }
        });
        // The field outlives the view, so a view that is created again starts from page 1 with its
        // new adapter.
        currentPage = START_PAGER_INDEX;

        getBannerInfo();
        loadData();
        return view;
    }

    private void getBannerInfo() {
        // The banner request always asks for page 1 with Config.PAGE_SIZE. Success hands the items
        // to the adapter, and an empty or null list changes nothing.
        HttpClient.getInstance().getBanner(new ProgressSubscriber<Banner>(new SubscriberOnNextListener<Banner>() {
            @Override
            public void onNext(Banner bannerItem) {
                if (bannerItem.info != null && bannerItem.info.size() > 0) {
                    projectAdapter.updateBanner(bannerItem.info);
                }
            }
            @Override
            public void onFail() {

            }
        }, getActivity()), 1, Config.PAGE_SIZE);
    }

    private void loadData() {
        // Both refresh gestures and the initial load come through here; the page sent is whatever
        // currentPage holds at call time.
        HttpClient.getInstance().getProjectList(new ProgressSubscriber<ProjectInfo>(nextListener, getActivity()), currentPage, Config.PAGE_SIZE);
    }

    /**
     * Assigned when the fragment is constructed, so it exists before onCreateView first calls
     * loadData.
     */
    private SubscriberOnNextListener nextListener = new SubscriberOnNextListener<ProjectInfo>() {
        @Override
        public void onNext(ProjectInfo result) {
            //////停止刷新
            freshRecyclerView.onRefreshComplete();
            // The refresh indicator is stopped first, so it also stops when nothing is added. An
            // empty list is accepted only on page 1, where it clears the list. On a later page,
            // for example page 3 returning nothing, currentPage stays 3, the next pull-up asks for
            // page 3 again, and a null list is ignored.
            if (result.info != null && (result.info.size() > 0 || currentPage == START_PAGER_INDEX)) {
                // Page 1 replaces the list and later pages append. For example, the first load
                // gives page 1 and currentPage becomes 2, then a pull-up appends page 2 and
                // currentPage becomes 3.
                projectAdapter.update((currentPage == START_PAGER_INDEX), result.info);
                currentPage++;
            }
        }

        @Override
        public void onFail() {
            freshRecyclerView.onRefreshComplete();
        }
    };

    /**
     * Row 0 is always the banner and rows 1..n map to projectList[0..n-1].
     */
    class ProjectAdapter extends RecyclerView.Adapter<FeaturedViewHolder> {
        List<ProjectInfo.InfoBean> projectList;
        List<Banner.InfoBean> bannerList;

        public ProjectAdapter() {
            projectList = new ArrayList<>();
            bannerList = new ArrayList<>();
        }

        public void update(boolean fromHeader, List<ProjectInfo.InfoBean> info) {
            if (fromHeader) {
                projectList.clear();
            }
            projectList.addAll(info);
            notifyDataSetChanged();
        }

        /**
         * Appends without clearing, so each successful banner fetch adds its items after any
         * already held.
         */
        public void updateBanner(List<Banner.InfoBean> bannerList) {
            this.bannerList.addAll(bannerList);
            notifyDataSetChanged();
        }

        @Override
        public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case VIEW_TYPE_BANNER: {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.project_banner_layout, parent, false);
                }
                break;
                case VIEW_TYPE_PROJECT: {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.project_item_layout, parent, false);
                }
                break;
            }

            // getItemViewType only returns the two handled types, so view is never null here.
            return new FeaturedViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(FeaturedViewHolder holder, int position) {
            if (position == 0) {
                holder.bindBannerItem(bannerList);
            } else {
                // The minus one skips the banner row; position 1 shows projectList[0].
                holder.bindItem(projectList.get(position - 1));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? VIEW_TYPE_BANNER : VIEW_TYPE_PROJECT;
        }

        @Override
        public int getItemCount() {
            // The banner row is counted even when no banners have arrived; three projects give
            // four rows.
            return projectList.size() + 1;
        }
    }

    /**
     * One holder class serves both row kinds. initView fills only the fields for its type, so the
     * project fields stay null in the banner holder.
     */
    class FeaturedViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView projectPicture;
        TextView projectDetail;
        TextView projectStatus;
        TextView projectPeriod;
        View projectItem;

        public FeaturedViewHolder(View itemView, int itemType) {
            super(itemView);
            initView(itemView, itemType);
        }

        void initView(View itemView, int itemType) {
            this.itemView = itemView;
            switch (itemType) {
                case VIEW_TYPE_BANNER:
                    // The banner layout file's root view is the BannerLayout itself, and it is
                    // published to the fragment-wide field for auto-scroll control.
                    bannerLayout = (BannerLayout) itemView;
                    break;
                case VIEW_TYPE_PROJECT:
                    projectPicture = (SimpleDraweeView) itemView.findViewById(R.id.project_picture);
                    projectDetail = (TextView) itemView.findViewById(R.id.detail);
                    projectStatus = (TextView) itemView.findViewById(R.id.state);
                    projectPeriod = (TextView) itemView.findViewById(R.id.time);
                    projectItem = itemView.findViewById(R.id.item_project);
                    break;
            }
        }

        void bindItem(final ProjectInfo.InfoBean project) {
            setProjectItem(project);
            // The listener captures this project, so a recycled holder gets a fresh listener on
            // each bind.
            projectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectDetailActivity.show(getActivity(), project.proid);
                }
            });
        }

        /**
         * A new BannerAdapter copies the current list on every bind, so banners that arrive later
         * show once notifyDataSetChanged rebinds row 0.
         */
        void bindBannerItem(List<Banner.InfoBean> bannerList) {
            BannerAdapter adapter = new BannerAdapter();
            adapter.update(bannerList);
            bannerLayout.setAdapter(adapter);
        }

        void setProjectItem(ProjectInfo.InfoBean project) {
            if (!TextUtils.isEmpty(project.pic)) {
                ImageLoader.loadImageAsync(projectPicture, project.pic);
            } else {
                // Clears the image left from a recycled row. The cast picks the Uri overload of
                // setImageURI.
                projectPicture.setImageURI((Uri) null);
            }
            if (project.status != null) {
                // status must be a numeric string, since Integer.valueOf throws
                // NumberFormatException otherwise. -1 and 0 share the orange background, 1 uses
                // the blue one, and a null status gets the same label as -1.
                if (Integer.valueOf(project.status) == -1) {
                    setStatus("未开发", R.drawable.background_circle_orange_solid);
                } else if (Integer.valueOf(project.status) == 0) {
                    setStatus("开发中", R.drawable.background_circle_orange_solid);
                } else if (Integer.valueOf(project.status) == 1) {
                    setStatus("已上线", R.drawable.background_circle_blue_solid);
                }
            } else {
                setStatus("未开发", R.drawable.background_circle_orange_solid);
            }
            projectDetail.setText(project.proname);
            projectPeriod.setText("工期: " + project.limit);
        }

        private void setStatus(String status, int statusRes) {
            projectStatus.setText(status);
            projectStatus.setBackgroundResource(statusRes);
        }
    }

    /**
     * Wraps the banner list for BannerLayout: getRealCount is the true size and getCount is the
     * range the pager scrolls through.
     */
    class BannerAdapter extends PagerAdapter implements InfinitePagerAdapter {
        List<Banner.InfoBean> bannerItemList;

        public BannerAdapter() {
            bannerItemList = new ArrayList<>();
        }

        void update(List<Banner.InfoBean> bannerItemList) {
            this.bannerItemList.clear();
            this.bannerItemList.addAll(bannerItemList);
        }

        @Override
        public int getRealCount() {
            return bannerItemList.size();
        }

        @Override
        public int getCount() {
            // A single banner gives one static page. Any other size, zero included, gives
            // Integer.MAX_VALUE pages so the pager can keep scrolling in one direction.
            return (getRealCount() != 1) ? Integer.MAX_VALUE : 1;
        }

        private Banner.InfoBean getItem(int position) {
            // Maps a virtual page onto the real list by modulo; with 3 banners, page 7 shows
            // bannerItemList[1].
            return bannerItemList.get(position % bannerItemList.size());
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item_layout, container, false);
            container.addView(view);
            // With no banners getCount is still Integer.MAX_VALUE, so this guard keeps getItem
            // from taking a modulo by zero and leaves the page as an empty inflated view.
            if (bannerItemList.size() != 0) {
                final Banner.InfoBean bannerItem = getItem(position);
                ImageLoader.loadImageAsync((SimpleDraweeView) view, bannerItem.pic);
                view.setTag(bannerItem);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // type decides the action: "ad" opens a web page with the title and url,
                        // "pro" opens the project detail for typeid, and any other value does
                        // nothing. A null type throws here.
                        if (bannerItem.type.equals("ad")) {
                            WebActivity.showWebView(getActivity(), bannerItem.title, bannerItem.url);
                        } else if (bannerItem.type.equals("pro")) {
                            ProjectDetailActivity.show(getActivity(), bannerItem.typeid);
                        }
                    }
                });
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the right
            // test.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key from instantiateItem is the view, so it can be removed directly.
            container.removeView((View) object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerLayout is null until the banner row has been created, so auto-scroll starts only
        // once it exists.
        if (bannerLayout != null) {
            bannerLayout.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner timer while the fragment is not in the foreground; the null check
        // covers a banner row that was never created.
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
    }
}
