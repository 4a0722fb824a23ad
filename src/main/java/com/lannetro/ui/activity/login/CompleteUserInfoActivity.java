/*
 * Collects the profile for a new account (nickname, password, invite code, gender and a cropped
 * avatar) and sends it with the phone number that started this screen. Tapping the avatar opens a
 * popup whose camera and album buttons come back through onClick. Either choice returns in
 * onActivityResult, which always hands the image on to a crop request. The crop result is rounded
 * and kept in bitmap. complete() checks the fields in order, Base64-encodes the avatar and calls
 * register. On success it stores the user, writes phone and password to the "loginInfo"
 * preferences and opens MainActivity.
 */
package com.lannetro.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannetro.R;
import com.lannetro.activity.MainActivity;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.UserInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.ui.view.popupwindow.PopupButtonWindow;
import com.lannetro.utils.DebugUtil;
import com.lannetro.utils.FormatTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CompleteUserInfoActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * These are the ids of the popup's two buttons, so onClick can tell them apart from layout
     * views by v.getId(); PHOTO_ID is CAMERA_ID plus one.
     */
    private static final int CAMERA_ID = 0x2014;
    private static final int PHOTO_ID = CAMERA_ID + 1;

    @BindView(R.id.photo)
    ImageView mAvatar;

    private PopupButtonWindow mPopupWindow;
    /**
     * ids, images and the label array in initView line up by index: 0 is the camera and 1 is the
     * album.
     */
    private int[] ids = {CAMERA_ID, PHOTO_ID};
    private int[] images = {R.drawable.photo_graph_selector,
            R.drawable.photo_album_selector};

    private Bitmap photoBmp;
    private byte[] photoData;
    private String photoFileName = Environment.getExternalStorageDirectory() + "/com.dvn.mpcare/IMAGE";
    private final File PHOTO_DIR = new File(photoFileName);

    private String mCurrentFileName;
    /**
     * Request codes 1001, 1002 and 1003 let onActivityResult tell camera, album and crop results
     * apart.
     */
    private final int TAKE_PHOTO_CODE = 1001;
    private final int SELECT_PICTURE_COED = TAKE_PHOTO_CODE + 1;
    private final int GET_CROP_PICTURE_COED = TAKE_PHOTO_CODE + 2;

    private File mCurrentPhotoFile;

    private boolean isEditComplete = true;

    /**
     * 0 means male (the default) and 1 means female; the value is sent to register as it is.
     */
    private int sex = 0;
    private Button complete;
    private String nickName;
    private EditText editNickName;
    private EditText editCode;
    private EditText editPswm;
    private String inviteCode;
    private String psw;
    private SubscriberOnNextListener finishListener;
    /**
     * Holds the rounded, cropped avatar; complete() refuses to submit while it is null.
     */
    private Bitmap bitmap;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_userinfo);
        ButterKnife.bind(this);
        // Null if the launching intent has no "phone" extra, and then passed to register as null.
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setmCenterTextView("完善信息");
    }

    private ImageView female;
    private ImageView male;
    public void initView() {
        mAvatar.setOnClickListener(this);
        // Built once here; its buttons report back to this activity's onClick with the ids from
        // the ids array.
        mPopupWindow = new PopupButtonWindow(
                this,
                getString(R.string.replace_avatar),
                getString(R.string.cancel),
                ids,
                new String[]{
                        getResources().getString(R.string.text_base_info_take_picture),
                        getResources().getString(R.string.text_base_info_select_from)
                }, images, this);
        female = (ImageView) findViewById(R.id.img_female);
        male = (ImageView) findViewById(R.id.img_male);
        female.setOnClickListener(this);
        male.setOnClickListener(this);

        editNickName = (EditText) findViewById(R.id.nickName);
        editCode = (EditText) findViewById(R.id.invite_code);
        editPswm = (EditText) findViewById(R.id.psw);
        complete = (Button) findViewById(R.id.complete);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // One handler serves the popup buttons, the avatar, the two gender toggles and the
        // complete button.
        switch (v.getId()){
            case CAMERA_ID:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                takePhoto();
                break;
            case PHOTO_ID:
                if (mPopupWindow != null){
                    mPopupWindow.dismiss();
                }
                getPicFromContent();
                break;
            case R.id.photo:
                hideKeybord();
                // The keyboard is hidden first so it does not cover the popup shown at the bottom.
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.img_female:
                male.setImageResource(R.mipmap.btn_off);
                female.setImageResource(R.mipmap.btn_on);
                sex = 1;
                break;
            case R.id.img_male:
                male.setImageResource(R.mipmap.btn_on);
                female.setImageResource(R.mipmap.btn_off);
                sex = 0;
                break;
            case R.id.complete:
                complete();
                break;
        }
    }

    /**
     * Checks run in order (nickname, password, invite code, avatar), and only the first failure is
     * shown as a toast, so a request goes out only when all four are present.
     */
    private void complete() {
        nickName = editNickName.getText().toString();
        psw = editPswm.getText().toString();
        inviteCode = editCode.getText().toString();

        if (nickName.isEmpty()) {
            Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else if (psw.isEmpty()) {
            Toast.makeText(getApplicationContext(), "账号密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (inviteCode.isEmpty()) {
            Toast.makeText(getApplicationContext(), "邀请码不能为空", Toast.LENGTH_SHORT).show();
        } else if (bitmap != null) {
            if (Bitmap2StrByBase64(bitmap).isEmpty()) {
                Toast.makeText(getApplicationContext(), "头像不能为空", Toast.LENGTH_SHORT).show();
            } else {
                finishListener = new SubscriberOnNextListener<UserInfo>() {
                    @Override
                    public void onNext(UserInfo subjects) {
                        // The server message is shown as a toast whether or not code is 0; only
                        // code 0 stores the user and moves to MainActivity.
                        if (subjects.code==0){
                            LannetroApplication.setUserInfo(subjects.info);
                            saveInfo(subjects.info);
                            finish();
                            startActivity(new Intent(CompleteUserInfoActivity.this, MainActivity.class));
                        }
                        Toast.makeText(getApplicationContext(), subjects.message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail() {

                    }
                };
                // ProgressSubscriber wraps finishListener; the avatar is re-encoded for this call
                // as JPEG at quality 40 in Base64.
                HttpClient.getInstance().register(new ProgressSubscriber(finishListener, this), nickName, sex, Bitmap2StrByBase64(bitmap), psw, inviteCode, phone);
                DebugUtil.printInfo("Bitmap2StrByBase64(bitmap)",Bitmap2StrByBase64(bitmap));
                DebugUtil.printInfo("------------>","nickName = "+nickName+", sex = "+sex+", inviteCode = "+inviteCode);
            }
        } else {
            Toast.makeText(getApplicationContext(), "头像不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stores the mobile number returned by the server and the password typed here under
     * "loginInfo", which LoginActivity reads to prefill its fields; commit() writes synchronously.
     */
    private void saveInfo(UserInfo.InfoBean info) {
        SharedPreferences mySharedPreferences= getSharedPreferences("loginInfo",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("phone", info.mobile);
        editor.putString("psw", psw);
        editor.commit();
    }

    private void hideKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()){
           imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The directory is created on first use. EXTRA_OUTPUT makes the camera write the full image to
     * mCurrentPhotoFile, which onActivityResult later passes to the crop step.
     */
    private void takePhoto(){
        if (!PHOTO_DIR.exists()){
            PHOTO_DIR.mkdirs();
        }

        mCurrentFileName = getPhotoFileName();
        mCurrentPhotoFile = new File(PHOTO_DIR, mCurrentFileName);
        Intent itent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        itent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
        startActivityForResult(itent, TAKE_PHOTO_CODE);

    }
    private void getPicFromContent(){
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
            startActivityForResult(intent, SELECT_PICTURE_COED);
        } catch (Exception e) {
            Toast.makeText(CompleteUserInfoActivity.this, getString(R.string.get_photo_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The pattern gives "IMG_" plus twelve digits of year to minute, then ".jpg". Two photos taken
     * in the same minute get the same name, and the second overwrites the first.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat( "'IMG'_yyyyMMddHHmm");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Asks for a square crop (aspect 1:1) scaled to 180 by 180 pixels. return-data true makes the
     * crop come back as a bitmap in the "data" extra, which handleCropPicture reads.
     */
    private Intent getCropImageIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        return intent;
    }
    /**
     * A null intent or a missing "data" extra leaves the current avatar unchanged. Otherwise the
     * rounded copy becomes bitmap and is shown. The source is then compressed as JPEG at quality
     * 60 into photoData and recycled, so after this step only the rounded copies are used.
     */
    private void handleCropPicture(Intent intent){
        if (intent != null){
            photoBmp = intent.getParcelableExtra("data");
            if(photoBmp != null){
                Bitmap photo = FormatTools.toRoundBitmap(photoBmp);
                bitmap = photo;
                mAvatar.setImageBitmap(photo);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if(stream != null){
                    photoBmp.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    photoData = stream.toByteArray();
                    mAvatar.setImageBitmap(FormatTools.toRoundBitmap(photoBmp));
                    photoBmp.recycle();
                    isEditComplete = false;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result of any of the three requests is ignored, which keeps the
        // previous avatar.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Camera and album results both lead to a crop request: the camera uses the file it saved,
        // the album uses the returned URI. Only the crop result updates the avatar.
        switch(requestCode){
            case TAKE_PHOTO_CODE:
                if (mCurrentPhotoFile != null){
                    Intent intent = getCropImageIntent(Uri.fromFile(mCurrentPhotoFile));
                    startActivityForResult(intent, GET_CROP_PICTURE_COED);
                }else{
                    Toast.makeText(CompleteUserInfoActivity.this,getString(R.string.get_photo_fail),Toast.LENGTH_SHORT).show();
                }
                break;
            case SELECT_PICTURE_COED:
                if (data != null && !"".equals(data)){
                    Intent intent = getCropImageIntent(data.getData());
                    startActivityForResult(intent, GET_CROP_PICTURE_COED);
                }
                break;
            case GET_CROP_PICTURE_COED:
                handleCropPicture(data);
                break;
            default:
                break;
        }
    }

    /**
     * Compresses to JPEG at quality 40 in memory. Base64.DEFAULT inserts line breaks into long
     * output, so the result is a multi-line string.
     */
    public String Bitmap2StrByBase64(Bitmap bit){
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos); // 将图片压缩到流中
        byte[] bytes=bos.toByteArray(); // 将流转换为byte数组
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT); // 加Base64编码，转换为Base string
    }

}
