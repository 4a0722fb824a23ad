/*
 * List adapter over ExperienceItem entries, using one row layout whose delete control is hidden.
 * getView inflates only when no recycled view is given, and caches the three text views in a
 * ViewHolder tag. Positions double as item ids.
 */
package com.lannetro.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannetro.R;
import com.lannetro.http.bean.ExperienceItem;

import java.util.ArrayList;

public class ProjectExpAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The caller's list itself, not a copy; getCount reads its size on each call, so a null list
	 * fails there.
	 */
	private ArrayList<ExperienceItem> mExpList;

	public ProjectExpAdapter(Context context, ArrayList<ExperienceItem> data) {
		this.mExpList = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mExpList.size();
	}

	@Override
	public Object getItem(int position) {
		return mExpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_experience_comm, parent, false);
			viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.exp_project_name);
			viewHolder.mProjectTime = (TextView) convertView.findViewById(R.id.exp_project_time);
			viewHolder.mProjectDetail = (TextView) convertView.findViewById(R.id.exp_project_detail);
			// Hidden once at inflation; nothing here shows it again on recycled rows.
			convertView.findViewById(R.id.delete_item).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ExperienceItem item = mExpList.get(position);
		if (item != null) {
			viewHolder.mProjectName.setText(item.expname);
			// The time shows as start~end only when both ends are set, e.g. "2015.01~2016.03".
			// Otherwise it is cleared, so a recycled row keeps no old text.
			viewHolder.mProjectTime.setText(item.starttime != null && item.endtime != null
					? item.starttime + "~" + item.endtime : "");
			viewHolder.mProjectDetail.setText(item.detail);
		}
		return convertView;
	}

	class ViewHolder {
		TextView mProjectName;
		TextView mProjectTime;
		TextView mProjectDetail;
	}

}
