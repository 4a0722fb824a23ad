/*
 * Builds a tabbed pager with one page per ability category, plus a leading "All" page. onCreate
 * seeds the tab lists with the "All" entry and starts the category request. When the request
 * succeeds, the returned categories are appended, and only then is the adapter attached and the
 * tab strip styled. Each page is a CodeListFragment that receives its category id and tab index.
 */
package com.lannetro.ui.fragment.code;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannetro.R;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.AbidInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.fragment.base.BaseFragment;
import com.lannetro.ui.view.PagerSlidingTabStrip;
import com.lannetro.ui.view.TitleBar;

import java.util.ArrayList;

public class CodeFragment extends BaseFragment {
	public static final String TAG = "CodeFragment";
	
	private TitleBar mTitleBar;
	private DisplayMetrics dm;
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mViewPager;
	private MyFragmentPagerAdapter mAdapter;
	/**
	 * mAbid and mAbName are parallel lists, so index i holds one tab's id and title. Index 0 is
	 * always the "All" entry.
	 */
	private ArrayList<String> mAbid;
	private ArrayList<String> mAbName;
	private ArrayList<AbidInfo.AbidItem> abidItems;
	
	public CodeFragment() {
		
	}
	
	public static CodeFragment newInstance() {
		return new CodeFragment();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbid = new ArrayList<>();
		mAbName = new ArrayList<>();
		mAbid.add("All");
		mAbName.add("全部");
		// The request starts before the view exists. onNext uses mViewPager, mTabStrip and
		// mAdapter, which are assigned in onCreateView, so the response must arrive after that
		// method has run.
		getData();
	}
	
	private void getData() {
		HttpClient.getInstance().getAbidInfo(new ProgressSubscriber<AbidInfo>(onNextListener, getActivity()));
	}
	
	private SubscriberOnNextListener<AbidInfo> onNextListener = new SubscriberOnNextListener<AbidInfo>() {
		@Override
		public void onNext(AbidInfo t) {
			abidItems = t.info;
			// Each category is appended after the "All" entry. For example, three returned
			// categories give four tabs, and the first category lands at index 1.
			for (int i = 0; i < abidItems.size(); i++) {
				Log.i(TAG, "---------id: " +
						abidItems.get(i).abid + ",name: "+abidItems.get(i).abname);
				mAbid.add(abidItems.get(i).abid);
				mAbName.add(abidItems.get(i).abname);
			}
			// The adapter is attached only after both lists are complete, because getCount reads
			// mAbName.size() and the pager sizes itself from it.
			mViewPager.setAdapter(mAdapter);
			mTabStrip.setViewPager(mViewPager);
			setTabValues();
		}

		@Override
		public void onFail() {
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_code, container, false);
		mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
		mTitleBar.setmLeftBack(View.INVISIBLE, null);
		mTitleBar.setmCenterTextView("码友");
		
		dm = getResources().getDisplayMetrics();
		
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.code_tab_strip);
		mViewPager = (ViewPager) view.findViewById(R.id.code_view_pager);
		
		
		// Uses the child fragment manager so the page fragments are owned by this fragment rather
		// than by the activity.
		mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
		return view;
	}
	

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Passes the tab index along with the id. CodeListFragment treats index 0 as the
			// unfiltered list.
			return CodeListFragment.newInstance(mAbid.get(position), position);
		}

		@Override
		public int getCount() {
			return mAbName.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mAbName.get(position);
		}
		
	}
	
	 private void setTabValues() {
		 mTabStrip.setShouldExpand(true);
		 mTabStrip.setDividerColor(Color.TRANSPARENT);
		 // applyDimension converts dp and sp into pixels for this display. A 0 dp underline hides
		 // the underline. At density 2, the 2 dp indicator becomes 4 px, and at font scale 1 the
		 // 13 sp text becomes 26 px.
		 mTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		 mTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		 mTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm));
		 mTabStrip.setIndicatorColor(Color.parseColor("#018eff"));
		 mTabStrip.setSelectedTextColor(Color.parseColor("#018eff"));
		 mTabStrip.setTabBackground(0);
	 }
	
}
