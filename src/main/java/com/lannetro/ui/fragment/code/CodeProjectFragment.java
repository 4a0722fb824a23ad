/*
 * Shows a list of projects that are passed in through the fragment's arguments, without any
 * network request. Each row shows a picture, name, duration and a status badge derived from a
 * numeric status string. The income line is shown only when the status is 1. Tapping a row opens
 * ProjectDetailActivity for that project's id.
 */
package com.lannetro.ui.fragment.code;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.R;
import com.lannetro.http.bean.ProjectInfo;
import com.lannetro.ui.activity.project.ProjectDetailActivity;
import com.lannetro.ui.fragment.base.BaseFragment;
import com.lannetro.utils.ImageLoader;

import java.util.ArrayList;

public class CodeProjectFragment extends BaseFragment {
	public static final String TAG = "CodeProjectFragment";
	
	private ArrayList<ProjectInfo.InfoBean> mProjectItems;
	private ListView mListView;
	
	public CodeProjectFragment() {
		
	}
	
	/**
	 * The list goes into the arguments as a parcelable array list, so InfoBean must be Parcelable.
	 */
	public static CodeProjectFragment newInstance(ArrayList<ProjectInfo.InfoBean> data) {
		CodeProjectFragment fragment = new CodeProjectFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("project", data);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 if (getArguments() != null) {
		      // mProjectItems stays null when there are no arguments, and MyAdapter.getCount reads
		      // its size.
		      mProjectItems = getArguments().getParcelableArrayList("project");
		      Log.i(TAG, "--------project.size(): " + mProjectItems.size());
		 }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_code_project, container, false);
		
		mListView = (ListView) view.findViewById(R.id.code_list_view);
		mListView.setAdapter(new MyAdapter());
		return view;
	}
	
class MyAdapter extends BaseAdapter {
	
		@Override
		public int getCount() {
			return mProjectItems.size();
		}
	
		@Override
		public Object getItem(int position) {
			return mProjectItems.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_project_item, viewGroup, false);

				viewHolder.projectPicture = (SimpleDraweeView) view.findViewById(R.id.project_picture);
				viewHolder.detail = (TextView) view.findViewById(R.id.detail);
				viewHolder.state = (TextView) view.findViewById(R.id.state);
				viewHolder.time = (TextView) view.findViewById(R.id.time);
				viewHolder.cost = (TextView) view.findViewById(R.id.cost);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
	
			// The item is final so the click listener created below can use it.
			final ProjectInfo.InfoBean projectItem = mProjectItems.get(position);
			// A null status takes the else branch and is shown the same way as -1.
			if (projectItem.status  != null) {
				// Integer.valueOf throws NumberFormatException on a non-numeric status. Only -1, 0
				// and 1 have branches, and any other number changes neither the badge nor the
				// income line.
				if (Integer.valueOf(projectItem.status) == -1) {
					viewHolder.state.setText("未开发");
					viewHolder.state.setBackgroundResource(R.drawable.find_code_oval);
					viewHolder.cost.setVisibility(View.GONE);
				} else if (Integer.valueOf(projectItem.status) == 0) {
					viewHolder.state.setText("开发中");
					viewHolder.state.setBackgroundResource(R.drawable.background_circle_orange_solid);
					viewHolder.cost.setVisibility(View.GONE);
				} else if (Integer.valueOf(projectItem.status) == 1) {
					viewHolder.state.setText("已上线");
					viewHolder.state.setBackgroundResource(R.drawable.background_circle_blue_solid);
					viewHolder.cost.setText("收入：" + projectItem.cost);
					viewHolder.cost.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.state.setText("未开发");
				viewHolder.state.setBackgroundResource(R.drawable.find_code_oval);
				viewHolder.cost.setVisibility(View.GONE);
			}
			
				viewHolder.detail.setText(projectItem.proname);
				viewHolder.time.setText("工期：" + projectItem.time);
				// An empty or null pic clears the image with a null URI, so a recycled row does
				// not keep the previous project's picture.
				if (!TextUtils.isEmpty(projectItem.pic)) {
					ImageLoader.loadImageAsync(viewHolder.projectPicture, projectItem.pic);
				} else {
					viewHolder.projectPicture.setImageURI((Uri) null);
				}
		
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A row with a null proid does nothing when tapped.
					if (projectItem.proid != null) {
						ProjectDetailActivity.show(getActivity(), projectItem.proid);
					}
				}
			});
			return view;
		}
	
		class ViewHolder {
			SimpleDraweeView projectPicture;//项目logo图片
			TextView detail;//项目简介
			TextView state;//项目状态
			TextView time;//项目时间
			TextView cost;//项目收入
		}
	}
}
