/*
 * Lists the current user's project experiences, lets the user delete one, and opens
 * AddExperienceActivity to add more. loadData fetches the list; listener replaces mData and
 * attaches a new adapter to the DeleteListView. Each row's delete view calls postData with that
 * item's expid, and deleteListener reloads the list when the server returns code 0. Returning from
 * the add screen under ADD_EXP_CODE triggers another load.
 */
package com.lannetro.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannetro.R;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.ExperienceInfo;
import com.lannetro.http.bean.ExperienceItem;
import com.lannetro.http.bean.ResetPswInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.widget.DeleteListView;

import java.util.ArrayList;

public class ExperienceListActivity extends BaseActivity {
    public static final String TAG = "ExperienceListActivity";
    /**
     * Request code for the add screen; onActivityResult reloads the list when it sees it.
     */
    public static final int ADD_EXP_CODE = 100;
    /**
     * Context for toasts, inflation and the delete request's progress subscriber.
     */
    private Context mContext = this;

    private TitleBar mTitleBar;
    private DeleteListView mListView;
    private MyAdapter mAdapter;
    /**
     * Starts empty in onCreate and is replaced as a whole by each fetch; the adapter reads this
     * field directly.
     */
    private ArrayList<ExperienceItem> mData;

    private SubscriberOnNextListener<ExperienceInfo> listener = new SubscriberOnNextListener<ExperienceInfo>() {
        @Override
        public void onNext(ExperienceInfo projectExp) {
            // Instead of notifying an existing adapter, every load swaps in the new list and
            // builds a fresh adapter, so the view shows only the latest result.
            mData = projectExp.info;
            mAdapter = new MyAdapter();
            mListView.setAdapter(mAdapter);
        }

        @Override
        public void onFail() {

        }
    };

    private SubscriberOnNextListener<ResetPswInfo> deleteListener = new SubscriberOnNextListener<ResetPswInfo>() {
        @Override
        public void onNext(ResetPswInfo resetPswInfo) {
            // Code 0 means the delete succeeded. The server message is shown in both cases, but
            // only success reloads the list.
            if (resetPswInfo.code == 0) {
                Toast.makeText(mContext, resetPswInfo.message, Toast.LENGTH_SHORT).show();
                //刷新列表
                loadData();
            } else
                Toast.makeText(mContext, resetPswInfo.message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_list);

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExperienceListActivity.this.finish();
            }
        });
        mTitleBar.setmCenterTextView("经验");
        mTitleBar.setmRightLayout("添加", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ExperienceListActivity.this, AddExperienceActivity.class);
                // Started for a result so that coming back from the add screen reaches
                // onActivityResult and refreshes the list.
                startActivityForResult(it, ADD_EXP_CODE);
            }
        });

        mListView = (DeleteListView) findViewById(R.id.experience_list);
        mData = new ArrayList<>();
        loadData();
    }


    private void loadData() {
        // Fetches the experiences for the logged-in user's memid.
        HttpClient.getInstance().getProjectExp(new ProgressSubscriber<>(listener, this), LannetroApplication.getUserInfo().memid);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD_EXP_CODE:
                // resultCode is not checked, so backing out of the add screen also reloads the
                // list.
                loadData();
                break;
        }
    }

    private void postData(String expid) {
        // Deletes by memid and expid; deleteListener decides whether to refresh.
        HttpClient.getInstance().deleteUserExperience(new ProgressSubscriber<>(deleteListener, mContext), LannetroApplication.getUserInfo().memid, expid);
    }

    class MyAdapter extends BaseAdapter {

        public MyAdapter() {

        }

        @Override
        public int getCount() {
            // Counts mData, which is swapped at the same time as a new adapter is created.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when there is no view to recycle, and caches its child views in
            // the tag so recycled rows skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_experience_comm, parent, false);
                viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.exp_project_name);
                viewHolder.mProjectTime = (TextView) convertView.findViewById(R.id.exp_project_time);
                viewHolder.mProjectDetail = (TextView) convertView.findViewById(R.id.exp_project_detail);
                viewHolder.mDelete = (TextView) convertView.findViewById(R.id.delete_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //数据项为空时不进行赋值操作
            if (mData.get(position) != null) {
                viewHolder.mProjectName.setText(mData.get(position).expname);
                // The time is shown as "start~end", for example "2013-06-15~2014-01-01", and is
                // blank if either end is missing.
                String startTime = mData.get(position).starttime;
                String endTime = mData.get(position).endtime;
                if (startTime != null && endTime != null) {
                    String time = startTime + "~" + endTime;
                    viewHolder.mProjectTime.setText(time);
                } else {
                    viewHolder.mProjectTime.setText("");
                }
                viewHolder.mProjectDetail.setText(mData.get(position).detail);
                // A new listener is set on each bind and captures position. It reads expid from
                // mData when clicked, so it uses whatever list is current at that moment.
                viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String expid = mData.get(position).expid;
                        Log.i(TAG, "position: " + position + ",expid: " + expid);
                        postData(expid);

                    }
                });
            }
            return convertView;
        }

        /**
         * Holds the four child views of one row so getView can reuse them.
         */
        class ViewHolder {
            TextView mProjectName;
            TextView mProjectTime;
            TextView mProjectDetail;
            TextView mDelete;
        }
    }

}
