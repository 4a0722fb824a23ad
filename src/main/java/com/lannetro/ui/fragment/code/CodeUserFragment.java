/*
 * Shows one member's profile details. The member id and experience list come from the fragment's
 * arguments. The experience list is bound when the view is created, and onCreate requests the
 * member's base info, which later fills in the area, join time and ability grid.
 */
package com.lannetro.ui.fragment.code;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannetro.R;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.Ability;
import com.lannetro.http.bean.CodeBaseInfo;
import com.lannetro.http.bean.ExperienceItem;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.fragment.adapter.CodeSkillsAdapter;
import com.lannetro.ui.fragment.adapter.ProjectExpAdapter;
import com.lannetro.ui.fragment.base.BaseFragment;
import com.lannetro.ui.view.MyGridView;
import com.lannetro.widget.MyListView;

import java.util.ArrayList;

public class CodeUserFragment extends BaseFragment {
	public static final String TAG = "CodeUserFragment";
	
	private String memberId;
	private ArrayList<ExperienceItem> expList;
	private ProjectExpAdapter mAdapter;
	private MyGridView mGridView;
	private MyListView mListView;
	private CodeSkillsAdapter skillsAdapter;
	private ArrayList<Ability> mAbility;
	private CodeBaseInfo.BaseItem item;
	private TextView mJoinTime;
	private TextView mArea;
	
	
	public CodeUserFragment() {
		
	}
	
	/**
	 * The experience list travels as a parcelable array list in the arguments, so ExperienceItem
	 * must be Parcelable.
	 */
	public static CodeUserFragment newInstance(String memberId, ArrayList<ExperienceItem> data) {
		CodeUserFragment fragment = new CodeUserFragment();
		Bundle args = new Bundle();
		args.putString("memberId", memberId);
		args.putParcelableArrayList("experience", data);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		    this.memberId = getArguments().getString("memberId");
		    this.expList = getArguments().getParcelableArrayList("experience");
		    Log.i(TAG, "---------expList.size(): " + expList.size());
		}
		// The request starts in onCreate, but baseListener writes to mArea, mJoinTime and
		// mGridView, which are only assigned in onCreateView, so the response must arrive after
		// that.
		loadData();
	}
	
	private void loadData() {
		HttpClient.getInstance().getBaseInfo(new ProgressSubscriber<CodeBaseInfo>(baseListener, getActivity()), memberId); 
	}
	
	private SubscriberOnNextListener<CodeBaseInfo> baseListener = new SubscriberOnNextListener<CodeBaseInfo>() {
		@Override
		public void onNext(CodeBaseInfo t) {
			item = t.info;
			// t.info must be non-null, because the ability list and the text fields are read from
			// it directly.
			mAbility = t.info.ability;
			mArea.setText(item.area);
			mJoinTime.setText(item.time);
			// A null or empty ability list leaves the grid without an adapter, so it shows
			// nothing.
			if (mAbility != null && mAbility.size() > 0) {
				skillsAdapter = new CodeSkillsAdapter(getActivity(), mAbility);
				mGridView.setAdapter(skillsAdapter);
			}
		}

		@Override
		public void onFail() {

		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_code_user, container, false);
		
		mJoinTime = (TextView) view.findViewById(R.id.exp_join_time);
		mArea = (TextView) view.findViewById(R.id.exp_area);
		mGridView = (MyGridView) view.findViewById(R.id.exp_grid_view);
		mListView = (MyListView) view.findViewById(R.id.exp_list_view);
		// The list is made non-focusable so it does not take focus within this layout.
		mListView.setFocusable(false);
		// The adapter is bound only for a non-empty list, and an absent or empty list leaves the
		// list view without an adapter.
		if (expList != null && expList.size() >  0) {
			mAdapter = new ProjectExpAdapter(getActivity(), expList);
			mListView.setAdapter(mAdapter);
		}
		return view;
	}
	
}
