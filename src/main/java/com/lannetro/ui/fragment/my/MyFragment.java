/*
 * Builds the "my" tab: a user header (nickname, rank, avatar) and four entry rows, each of which
 * opens its own activity. onCreate keeps the context, onCreateView inflates the layout and fills
 * the header from LannetroApplication.getUserInfo(), and onResume fills nickname and avatar again.
 * The fragment itself is the click listener for every clickable view, and onClick picks the target
 * activity by view id.
 */
package com.lannetro.ui.fragment.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.R;
import com.lannetro.base.LannetroApplication;
import com.lannetro.ui.activity.my.AboutUsActivity;
import com.lannetro.ui.activity.my.MyInvitationActivity;
import com.lannetro.ui.activity.my.ProjectListActivity;
import com.lannetro.ui.activity.my.UserInfoActivity;
import com.lannetro.ui.activity.my.WalletActivity;
import com.lannetro.ui.fragment.base.BaseFragment;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.ImageLoader;

public class MyFragment extends BaseFragment implements View.OnClickListener{
    private TitleBar mTitleBar;
    private RelativeLayout mWallet;
    private RelativeLayout mInvitation;
    private RelativeLayout mProject;
    private RelativeLayout mAboutUs;
    /**
     * Set in onCreate, which runs before onCreateView, so it is already assigned when onClick
     * builds the invitation and project intents.
     */
    private Context context;
    private TextView userName;
    private TextView rank;
    private SimpleDraweeView mUserPhoto;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context =getContext();

    }

    @Override
    public void onResume() {
        // Runs after onCreateView, so userName and mUserPhoto are already found here. Only the
        // nickname and avatar are set again on each return to this tab; rank keeps the text set in
        // onCreateView.
        super.onResume();
        userName.setText(LannetroApplication.getUserInfo().nickname);
        ImageLoader.loadImageAsync(mUserPhoto, LannetroApplication.getUserInfo().avatar);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_my, container, false);

        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setmLeftBack(View.INVISIBLE, null);
        mTitleBar.setmCenterTextView("我的");

        mWallet = (RelativeLayout) view.findViewById(R.id.my_wallet);
        mInvitation = (RelativeLayout) view.findViewById(R.id.my_invitation);
        mProject = (RelativeLayout) view.findViewById(R.id.my_project);
        mAboutUs = (RelativeLayout) view.findViewById(R.id.my_about_us);

        userName= (TextView) view.findViewById(R.id.my_user_name);
        rank = (TextView) view.findViewById(R.id.my_user_level);
        // The header is filled here as well, so it is populated the moment the view is created,
        // before onResume runs.
        userName.setText(LannetroApplication.getUserInfo().nickname);
        rank.setText(LannetroApplication.getUserInfo().rank);
        mUserPhoto= (SimpleDraweeView) view.findViewById(R.id.my_user_photo);

        // The photo and all four rows share this fragment as their listener, so a new clickable
        // row needs its id added as a case in onClick.
        mUserPhoto.setOnClickListener(this);
        mWallet.setOnClickListener(this);
        mInvitation.setOnClickListener(this);
        mProject.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);

        ImageLoader.loadImageAsync(mUserPhoto, LannetroApplication.getUserInfo().avatar);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The ids checked here are the same five that got this listener in onCreateView; a click
        // from any other view falls through to default and does nothing.
        switch (v.getId()){
            case R.id.my_user_photo:
                Intent userInfoIntent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(userInfoIntent);
                break;
            case R.id.my_wallet:
                Intent walletIntent = new Intent(getActivity(), WalletActivity.class);
                startActivity(walletIntent);
                break;
            case R.id.my_invitation:
                // The invitation and project cases build their intents from the context kept in
                // onCreate, while the other three use getActivity(); both refer to the same host.
                Intent invitationIntent = new Intent(context, MyInvitationActivity.class);
                startActivity(invitationIntent);
                break;
            case R.id.my_project:
                Intent intent =  new Intent(context, ProjectListActivity.class);
                startActivity(intent);
                break;
            case R.id.my_about_us:
                Intent aboutIntent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                break;
        }
    }
}
