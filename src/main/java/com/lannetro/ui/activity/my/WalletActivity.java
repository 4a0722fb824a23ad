/*
 * Shows the user's wallet: a balance and a paged list of transactions loaded through
 * HttpClient.getWalletInfo. onCreate builds the views, then the shared response listener, then
 * sends the first request. Pull-down resets currentPage to 1 and pull-up increments it; both then
 * call getData. A page-1 response replaces the data list and later pages append to it. The inner
 * adapter reads that same field for its count and rows. The title bar closes the screen or opens
 * PostalApplyActivity.
 */
package com.lannetro.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lannetro.Config;
import com.lannetro.R;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.WalletInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView recyclerView;
    private WalletInfoAdapter adapter;
    /**
     * Rows shown by WalletInfoAdapter; the adapter reads this field on each call, so replacing the
     * reference in onNext needs no hand-off to the adapter.
     */
    private List<WalletInfo.WalletItem> data;

    private Context context;
    private SubscriberOnNextListener<WalletInfo> nextListener;
    private ProgressSubscriber progressSubscriber;
    /**
     * 1-based page sent with each request; page 1 means the response replaces data instead of
     * appending to it.
     */
    private int currentPage = 1;
    private TextView balance;
    @BindView(R.id.freshRecyclerView)
    CustomPullToRefreshRecyclerView freshRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        context = this;
        initView();
        // Created before the first request so getItemCount and onFail's data.size() always have a
        // list, even when no response has arrived.
        data = new ArrayList<>();
        nextListener = new SubscriberOnNextListener<WalletInfo>() {
            @Override
            public void onNext(WalletInfo walletInfo) {
                freshRecyclerView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                balance.setText(walletInfo.info.balance);
                // A null log leaves the rows as they were; only the balance text changes.
                if (walletInfo.info.log != null){
                    if (currentPage == 1) {
                        data = walletInfo.info.log;
                    } else {
                        // For example, after a pull-up moves currentPage from 1 to 2, the second
                        // page's rows are added after the first page's rows.
                        data.addAll(walletInfo.info.log);
                    }
                }
            }

            @Override
            public void onFail() {
                // Derives currentPage from the number of rows already held, through
                // Config.loadedPages, instead of keeping the value the pull-up incremented.
                currentPage = Config.loadedPages(data.size());
                freshRecyclerView.onRefreshComplete();
            }
        };

        getData();
    }

    private void getData() {
        // Each request gets a new ProgressSubscriber wrapping the shared nextListener and sends
        // the member id, currentPage and Config.PAGE_SIZE.
        HttpClient.getInstance().getWalletInfo(new ProgressSubscriber<WalletInfo>(nextListener, this),
                LannetroApplication.getUserInfo().memid, currentPage, Config.PAGE_SIZE);
    }

    private void initView() {
        // Looked up here directly, so the field is set before the inner list, adapter and refresh
        // callback are wired to it.
        freshRecyclerView = (CustomPullToRefreshRecyclerView) findViewById(R.id.freshRecyclerView);
        recyclerView = freshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletInfoAdapter();
        recyclerView.setAdapter(adapter);

        freshRecyclerView.setRefreshCallback(new CustomPullToRefreshRecyclerView.RefreshCallback() {
            @Override
            public void onPullDownToRefresh() {
                currentPage = 1;
                getData();
            }

            @Override
            public void onPullUpToLoadMore() {
                // Advances before the request, so getData asks for the next page; onFail later
                // recomputes the page if this load fails.
                currentPage++;
                getData();
            }
        });
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Title reads "Wallet"; the right-hand button, "Withdrawal application", opens the
        // withdrawal request screen.
        mTitleBar.setmCenterTextView("钱包");
        mTitleBar.setmRightLayout("提现申请", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletActivity.this, PostalApplyActivity.class);
                startActivity(intent);
            }
        });
        balance = (TextView) findViewById(R.id.balance);
    }

    class WalletInfoAdapter extends RecyclerView.Adapter<WalletInfoAdapter.WalletHolder> {

        @Override
        public WalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_wallet_item, parent, false);
            return new WalletHolder(view);
        }

        @Override
        public void onBindViewHolder(WalletHolder holder, int position) {
            WalletInfo.WalletItem item = data.get(position);
            holder.walletData.setText(item.money);
            holder.walletTime.setText(item.time);
            // tradestatus is parsed as an integer: -1 shows "Transaction failed", 0 "Earnings", 1
            // "Withdrawal", and any other value sets no label.
            if (Integer.valueOf(item.tradestatus) == -1){
                holder.walletEarnings.setText("交易失败");
            }else if (Integer.valueOf(item.tradestatus) == 0){
                holder.walletEarnings.setText("收益");
            }else if (Integer.valueOf(item.tradestatus) == 1){
                holder.walletEarnings.setText("提现");
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class WalletHolder extends RecyclerView.ViewHolder {
            TextView walletData;
            TextView walletTime;
            TextView walletEarnings;

            public WalletHolder(View itemView) {
                super(itemView);
                walletData = (TextView) itemView.findViewById(R.id.wallet_data);
                walletTime = (TextView) itemView.findViewById(R.id.wallet_time);
                walletEarnings = (TextView) itemView.findViewById(R.id.wallet_earnings);
            }
        }
    }

}
