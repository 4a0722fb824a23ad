/*
 * Shows a paged list of members, optionally filtered by one ability id, with pull-down to reload
 * and pull-up to fetch the next page. A refresh callback adjusts currentPage and calls loadData,
 * and the shared listener then replaces the list on page 1 or appends to it on later pages. Each
 * row shows the member's details and an ability grid, and tapping a row opens CodeUserActivity
 * with that member's fields.
 */
package com.lannetro.ui.fragment.code;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.Config;
import com.lannetro.R;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.Ability;
import com.lannetro.http.bean.CodeListInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.code.CodeUserActivity;
import com.lannetro.ui.fragment.adapter.CodeSkillsAdapter;
import com.lannetro.ui.fragment.base.BaseFragment;
import com.lannetro.utils.ImageLoader;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;

import java.util.ArrayList;

public class CodeListFragment extends BaseFragment {
	public static final String TAG = "CodeListFragment";
	
	private CustomPullToRefreshRecyclerView refreshRecyclerView;
	private String mAbid;
	private int mPosition;
	private RecyclerView mRecyclerView;
	private CodeAdapter mAdapter;
	private ArrayList<CodeListInfo.CodeListItem> mData;
	/**
	 * The page number is 1-based. Page 1 means a fresh load that replaces mData.
	 */
	private int currentPage = 1;
	private SubscriberOnNextListener<CodeListInfo> listener;
	
	public CodeListFragment() {
		
	}
	
	/**
	 * The id and index travel in the fragment's arguments so they survive recreation by the
	 * fragment manager.
	 */
	public static CodeListFragment newInstance(String abid, int position) {
		CodeListFragment fragment = new CodeListFragment();
	    Bundle args = new Bundle();
	    args.putString("abid", abid);
	    args.putInt("position", position);
	    fragment.setArguments(args);
	    return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = new ArrayList<>();
		listener = new SubscriberOnNextListener<CodeListInfo>() {
			@Override
			public void onNext(CodeListInfo t) {
				// The refresh indicator is stopped before the data check, so it also stops when
				// the page is appended.
				refreshRecyclerView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				// For example, a pull-up that moves currentPage to 3 appends that page's items,
				// while a pull-down resets currentPage to 1 and the result replaces the whole
				// list.
				if (currentPage == 1) {
					mData = t.info;
				} else {
					mData.addAll(t.info);
				}
			}

			@Override
			public void onFail() {
				// currentPage is recomputed with Config.loadedPages from the number of items
				// already held, so the failed request's page increment is not kept as-is.
				currentPage = Config.loadedPages(mData.size());
				refreshRecyclerView.onRefreshComplete();
			}
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_code_list, container, false);

		if (getArguments() != null) {
		    mAbid = getArguments().getString("abid");
		    // mPosition must be read here, before the loadData call at the end of this method,
		    // because loadData chooses its branch from it.
		    mPosition = getArguments().getInt("position");
		}
		
		refreshRecyclerView = (CustomPullToRefreshRecyclerView) view.findViewById(R.id.freshRecyclerView);
		// The RecyclerView sits inside the pull-to-refresh wrapper, and the adapter is set on that
		// inner view.
		mRecyclerView = refreshRecyclerView.getRefreshableView();
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter = new CodeAdapter();
		mRecyclerView.setAdapter(mAdapter);
		
		refreshRecyclerView.setRefreshCallback(new CustomPullToRefreshRecyclerView.RefreshCallback() {
			@Override
			public void onPullDownToRefresh() {
				// A pull-down always restarts from page 1, which makes onNext replace the list.
				currentPage = 1;
				loadData();
			}

			@Override
			public void onPullUpToLoadMore() {
				// The counter is advanced before the request, so onNext treats the result as an
				// append.
				currentPage++;
				loadData();
			}
		});

		loadData();
		return view;
	}
	
	private void loadData() {
		// The first tab ("All") is requested without an ability filter
		if (mPosition == 0) {
			HttpClient.getInstance().getCodeListInfo(new ProgressSubscriber<CodeListInfo>
			(listener, getActivity()), null, currentPage, Config.PAGE_SIZE);
		} else {
			// Any tab other than the first must carry a numeric id, because Integer.parseInt
			// throws NumberFormatException otherwise.
			HttpClient.getInstance().getCodeListInfo(new ProgressSubscriber<CodeListInfo>
			(listener, getActivity()), Integer.parseInt(mAbid), currentPage, Config.PAGE_SIZE);
		}
		
	}
	
	class CodeAdapter extends RecyclerView.Adapter<CodeAdapter.CodeViewHolder> {
		
		private LayoutInflater mInflater;
		private ArrayList<Ability> mAbility;
		/**
		 * This field shadows the fragment's own mAdapter field. Inside this class, mAdapter refers
		 * to the per-row skills adapter.
		 */
		private CodeSkillsAdapter mAdapter;
		
		public CodeAdapter() {
			mInflater = LayoutInflater.from(getActivity());
		}
		
		@Override
		public CodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mInflater.inflate(R.layout.layout_code_item, parent, false);
			return new CodeViewHolder(view);
		}
	
		@Override
		public void onBindViewHolder(CodeViewHolder holder, final int position) {
		// The null check covers only the name and experience fields. The lines after it read the
		// same entry again without a check.
		if (mData.get(position) != null) {
			holder.mUserName.setText(mData.get(position).nickname);
			holder.mExperienceValue.setText(mData.get(position).experience);
		}
		
		// The listener captures the bound position and reads mData when tapped. The extras copy
		// the fields that CodeUserActivity receives.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), CodeUserActivity.class);
				intent.putExtra("memid", mData.get(position).memid);
		  		intent.putExtra("avatar", mData.get(position).avatar);
				intent.putExtra("nickname", mData.get(position).nickname);
				intent.putExtra("experience", mData.get(position).experience);
		  		intent.putExtra("position", mData.get(position).position);
				intent.putExtra("sign", mData.get(position).sign);
				getActivity().startActivity(intent);
		  	}
		});
		
		holder.mProfessional.setText(mData.get(position).position);
		holder.mUserDetail.setText(mData.get(position).sign);
		// A new CodeSkillsAdapter is built on every bind, so the mAbility and mAdapter fields
		// always hold the values of the row that was bound last.
		mAbility = mData.get(position).ability;
		mAdapter = new CodeSkillsAdapter(getActivity(), mAbility);
		holder.mGridView.setAdapter(mAdapter);
		// The avatar is loaded asynchronously into the row's image view.
		ImageLoader.loadImageAsync(holder.mUserPort, mData.get(position).avatar);
		
	}

	 @Override
	 public int getItemCount() {
		 return mData.size();
	 }

	 class CodeViewHolder extends RecyclerView.ViewHolder{
		 
			SimpleDraweeView mUserPort;
			TextView mUserName;
			TextView mExperienceValue;
			TextView mProfessional;
			TextView mUserDetail;
			GridView mGridView;
			LinearLayout layout;
		 
		 public CodeViewHolder(View itemView) {
			 	super(itemView);
				mUserPort = (SimpleDraweeView) itemView.findViewById(R.id.code_user_photo);
				mUserName = (TextView) itemView.findViewById(R.id.code_user_name);
				mExperienceValue = (TextView) itemView.findViewById(R.id.code_experience_value_write);
				mProfessional = (TextView) itemView.findViewById(R.id.code_professional);
				mUserDetail = (TextView) itemView.findViewById(R.id.code_introduce);
				mGridView = (GridView) itemView.findViewById(R.id.code_skills);
				layout = (LinearLayout) itemView.findViewById(R.id.layout);
		 }
	 }
		
	}

}
