/*
 * Lets the user move ability tags between two flow panels: the upper one shows tagList, the tags
 * the user already has, and the lower one shows hotTagList, the candidates. loadData fills both
 * lists from the server and configTags rebuilds both panels from them. Each tag click moves one
 * Ability between the lists and then rebuilds both panels again. The title bar's save action posts
 * tagList as JSON with the current user's memid, and on success it returns result code 1001 to the
 * caller. The search field's editor action only shows a toast.
 */
package com.lannetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lannetro.R;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.Ability;
import com.lannetro.http.bean.HotAbility;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.widget.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class AddAbilityActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.tags_panel)
    FlowLayout tagsPanel;
    @BindView(R.id.hot_tags_panel)
    FlowLayout hotTagsPanel;
    @BindView(R.id.search)
    DrawableCenterTextView searchView;

    private TitleBar mTitleBar;

    /**
     * Both lists decide what the panels show; change them and then call configTags, or the panels
     * fall out of step.
     */
    private List<Ability> tagList = new ArrayList<>();
    private List<Ability> hotTagList = new ArrayList<>();

    /**
     * Opens the screen with request code 1000; after a successful save the caller's
     * onActivityResult receives result code 1001.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, AddAbilityActivity.class);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Moves a selected tag back to the candidates; the contains check, which relies on
     * Ability.equals, keeps hotTagList from getting the same tag twice.
     */
    private View.OnClickListener onTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ability tag = (Ability) v.getTag();
            tagList.remove(tag);
            if (!hotTagList.contains(tag)) {
                hotTagList.add(tag);
            }
            configTags();
        }
    };

    /**
     * Moves a candidate into the selection; unlike the opposite move, the tag is appended to
     * tagList with no contains check.
     */
    private View.OnClickListener onCandidateTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ability tag = (Ability) v.getTag();
            tagList.add(tag);
            hotTagList.remove(tag);
            configTags();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ability);
        // Binding must run before anything touches tagsPanel, hotTagsPanel or searchView,
        // including the configTags call that loadData's callback makes.
        ButterKnife.bind(this);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setmCenterTextView("技能");
        mTitleBar.setmRightLayout("保存", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the whole current tagList, serialized by Gson, under the logged-in memid;
                // getUserInfo returns null until setUserInfo has run. onFail is empty, so a failed
                // save leaves the screen open with no message.
                HttpClient.getInstance().reserveAbilityInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        setResult(1001);
                        finish();
                    }

                    @Override
                    public void onFail() {

                    }
                }, AddAbilityActivity.this), LannetroApplication.getUserInfo().memid, new Gson().toJson(tagList));

            }
        });
        loadData();

        searchView.setOnEditorActionListener(this);
    }

    private void loadData() {
        HttpClient.getInstance().getAbilityInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<HotAbility>() {
            @Override
            public void onNext(HotAbility result) {
                // A null or empty list from the server is skipped. Results are appended to the
                // lists, not swapped in.
                if (result.info.alreadyhave != null && result.info.alreadyhave.size() > 0)
                    tagList.addAll(result.info.alreadyhave);

                if (result.info.nothave != null && result.info.nothave.size() > 0)
                    hotTagList.addAll(result.info.nothave);
                configTags();

            }

            @Override
            public void onFail() {

            }
        }, this), LannetroApplication.getUserInfo().memid);
    }

    private void configTags() {
        // Clearing first makes each call show exactly the current lists rather than adding to the
        // old views.
        tagsPanel.removeAllViews();
        for (Ability tag : tagList) {
            // Inflating with attachToRoot false keeps the panel's layout params on the view while
            // it is added explicitly on the next line.
            TextView tagView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.experience_tag_view, tagsPanel, false);
            tagsPanel.addView(tagView);
            setTag(tagView, tag);
            tagView.setOnClickListener(onTagClickListener);

        }

        hotTagsPanel.removeAllViews();
        for (Ability tag : hotTagList) {
            TextView tagView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.experience_tag_view, hotTagsPanel, false);
            hotTagsPanel.addView(tagView);
            setTag(tagView, tag);
            // Candidate views get the listener that moves them into the selection; selected views
            // get the one that moves them out.
            tagView.setOnClickListener(onCandidateTagClickListener);


        }
    }

    private void setTag(TextView tagView, Ability tag) {
        // mutate() gives this view its own drawable state, so the per-tag stroke colour does not
        // spread to other tags inflated from the same background. Color.parseColor throws
        // IllegalArgumentException if tag.color cannot be parsed.
        GradientDrawable gradientDrawable = (GradientDrawable) tagView.getBackground().mutate();
        gradientDrawable.setStroke(3, Color.parseColor(tag.color));
        tagView.setText(tag.abname);
        tagView.setTextColor(Color.parseColor(tag.color));
        // The click listeners read this Ability back through getTag to learn which tag was
        // pressed.
        tagView.setTag(tag);
        tagView.setTextColor(Color.parseColor(tag.color));

    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // && binds tighter than ||, so this matches SEND, DONE, or a non-null Enter key-down
        // event. Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || event != null
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Toast.makeText(this, "搜索", Toast.LENGTH_SHORT).show();
            handled = true;

        }
        return handled;
    }
}
