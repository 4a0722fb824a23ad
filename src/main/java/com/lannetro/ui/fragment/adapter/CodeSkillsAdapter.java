/*
 * Renders a list of Ability entries as labels, each showing the ability name in that ability's own
 * color with an outline of the same color. Rows are inflated only when the list view has none to
 * recycle, and a ViewHolder kept in the row's tag saves repeated view lookups.
 */
package com.lannetro.ui.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannetro.R;
import com.lannetro.http.bean.Ability;

import java.util.ArrayList;

public class CodeSkillsAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private ArrayList<Ability> mSkills;

	/**
	 * Keeps a reference to the caller's list rather than copying it, so the count and items always
	 * reflect that list's current contents.
	 */
	public CodeSkillsAdapter(Context context, ArrayList<Ability> data) {
		this.mSkills = data;
		this.mInflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return mSkills.size();
	}

	@Override
	public Object getItem(int position) {
		return mSkills.get(position);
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
            convertView = mInflater.inflate(R.layout.layout_skill_grid_view_item,parent, false);
            viewHolder.mSkillText = (TextView) convertView.findViewById(R.id.code_list_skill);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		
		// A null entry is skipped, so a recycled row keeps the name and colors of the item it last
		// showed.
		Ability ability = mSkills.get(position);
		if (ability != null) {
			String abName = ability.abname;
			viewHolder.mSkillText.setText(abName);
			// Color.parseColor throws IllegalArgumentException unless the string is a form it
			// accepts, such as "#RRGGBB", so every non-null Ability needs a valid color.
			viewHolder.mSkillText.setTextColor(Color.parseColor(ability.color));
			// The cast needs the label's background to be a shape drawable. mutate() gives this
			// view its own drawable state, so changing its stroke does not recolor other labels
			// that were inflated from the same resource.
			GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.mSkillText.getBackground().mutate();
			// Draws a 3-pixel outline in the same color as the text.
			gradientDrawable.setStroke(3, Color.parseColor(ability.color));
		}
		return convertView;
	}
	
	
	 class ViewHolder {
	    TextView mSkillText;
	}

}
