/*
 * Collects one project experience (a name, start and end dates, and a description) and posts it
 * for the current user. The two dates come from pop-up date pickers that write their text into
 * TextViews. A TextWatcher shows how many description characters remain. The title-bar save button
 * copies all four fields into member strings and posts only when none is empty; on success the
 * shared listener shows a toast and finishes the activity.
 */
package com.lannetro.ui.activity.my;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.lannetro.R;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.view.TitleBar;

public class AddExperienceActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "AddExperienceActivity";
    /**
     * Used only by the counter, which shows MAX_LENGTH minus the current description length.
     */
    public static final int MAX_LENGTH = 1000;
    /**
     * Set when the instance is constructed and refers to the activity itself; the save handler
     * uses it for its toast.
     */
    private Context context = this;

    private TitleBar mTitleBar;
    private EditText mProjectEdit;
    private EditText mProjectName;
    private TextView mNumChar;
    private TextView mProjectStartTime;
    private TextView mProjectEndTime;
    /**
     * Snapshot of the form taken by the save click; postData sends these four fields, so they must
     * be filled before it runs.
     */
    private String name;
    private String startTime;
    private String endTime;
    private String detail;

    /**
     * Declared with a raw type because the result's content is never read: any onNext counts as
     * success and leads to a toast and then finish(). On failure nothing happens here, so the form
     * stays open for another try.
     */
    private SubscriberOnNextListener listener = new SubscriberOnNextListener() {
        @Override
        public void onNext(Object result) {
            Toast.makeText(AddExperienceActivity.this, "添加成功!", Toast.LENGTH_SHORT).show();
            AddExperienceActivity.this.finish();
        }

        @Override
        public void onFail() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_experience);

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddExperienceActivity.this.finish();
            }
        });
        mTitleBar.setmCenterTextView("添加经验");
        mTitleBar.setmRightLayout("保存", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field lookups run when the button is clicked, after the findViewById calls
                // below have assigned the views, so registering the handler first is fine.
                name = mProjectName.getText().toString();
                startTime = mProjectStartTime.getText().toString();
                endTime = mProjectEndTime.getText().toString();
                detail = mProjectEdit.getText().toString();
                Log.i(TAG, "name:" + name + ",starttime:" + startTime + ",endtime:" + endTime + ",detail:" + detail);
                // Posts only if all four strings are non-empty. Whitespace-only text still counts
                // as filled.
                if (!(name.equals("") || startTime.equals("") || endTime.equals("") || detail.equals("")))
                    postData();
                else
                    Toast.makeText(context, "内容不能为空!", Toast.LENGTH_SHORT).show();
            }
        });


        mProjectEdit = (EditText) findViewById(R.id.add_project_describe);
        mNumChar = (TextView) findViewById(R.id.project_number_char);
        mProjectName = (EditText) findViewById(R.id.add_project_name);
        mProjectStartTime = (TextView) findViewById(R.id.add_project_start_time);
        mProjectEndTime = (TextView) findViewById(R.id.add_project_end_time);
        mProjectStartTime.setOnClickListener(this);
        mProjectEndTime.setOnClickListener(this);

        mProjectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 250 characters shows "750" and exactly 1000 shows "0". Past the
                // limit the counter is not updated and a toast is shown for that change instead.
                int length = s.length();
                if (length <= MAX_LENGTH)
                    mNumChar.setText("" + (MAX_LENGTH - length));
                else
                    Toast.makeText(AddExperienceActivity.this, "超过字数限制!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void postData() {
        // Sends the logged-in user's memid with the four snapshot fields; the result goes to
        // listener through a ProgressSubscriber bound to this activity.
        HttpClient.getInstance().postProjectExp(new ProgressSubscriber<>(listener, this), LannetroApplication.getUserInfo().memid, name, startTime, endTime, detail);
    }

    @Override
    public void onClick(View v) {
        // Each date field opens its own picker. Both pickers share the same set-up: years 1990 to
        // 2550, with "2013-06-15" preselected.
        switch (v.getId()) {
            case R.id.add_project_start_time:
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(AddExperienceActivity.this, new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // Stores the picker's dateDesc string as-is; the save click later sends
                        // this text as the start time.
                        mProjectStartTime.setText(dateDesc);
                    }
                }).textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(25).colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#009900")).minYear(1990).maxYear(2550).dateChose("2013-06-15").build();

                pickerPopWin.showPopWin(this);
                break;
            case R.id.add_project_end_time:
                pickerPopWin = new DatePickerPopWin.Builder(AddExperienceActivity.this, new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // Same as the start picker but writes to the end-time field, which the
                        // save click reads.
                        mProjectEndTime.setText(dateDesc);
                    }
                }).textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(25).colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#009900")).minYear(1990).maxYear(2550).dateChose("2013-06-15").build();

                pickerPopWin.showPopWin(this);
                break;
        }
    }
}
