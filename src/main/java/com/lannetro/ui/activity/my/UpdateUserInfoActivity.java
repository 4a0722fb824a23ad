/*
 * Edits one field of the signed-in user's profile, picked by the "filed" intent extra, and sends
 * the new value to the server. For "avatar" the screen shows the current photo. Tapping it opens a
 * popup to take a picture or pick one from the gallery, and either result is passed through a
 * square crop whose bitmap lands in bitmap. For any other field the text box is prefilled from
 * "oldData". The title bar's save button calls save(), which encodes or reads the value and posts
 * it; on response code 0 it sets result 1001 and finishes, which the caller uses to reload.
 */
package com.lannetro.ui.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.R;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.UpdateUserInfo;
import com.lannetro.http.bean.UserInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.ui.view.popupwindow.PopupButtonWindow;
import com.lannetro.utils.FormatTools;
import com.lannetro.utils.ImageLoader;
import com.lannetro.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateUserInfoActivity extends BaseTitleActivity implements View.OnClickListener {
    private SimpleDraweeView mAvatar;
    private EditText editData;
    private String title;
    /**
     * Server field name sent with the update; "avatar" switches the screen to photo mode, "gender"
     * turns on text-to-code mapping, and "nickname" also updates the cached user info on success.
     */
    private String filed;
    /**
     * Value actually posted; kept as a field so the success callback can copy it into the cached
     * nickname.
     */
    private String data;
    private String oldInfo;
    /**
     * Round cropped avatar set by handleCropPicture; while it is null, saving an avatar just
     * closes the screen.
     */
    private Bitmap bitmap;

    private PopupButtonWindow mPopupWindow;
    private File mCurrentPhotoFile;
    private String mCurrentFileName;
    private Bitmap photoBmp;
    private byte[] photoData;
    private SubscriberOnNextListener saveListener;

    /**
     * These two values serve as the popup buttons' view ids, so the popup's clicks come back to
     * onClick under these cases.
     */
    private static final int CAMERA_ID = 0x2014;// 拍照
    private static final int PHOTO_ID = 0x2015;// 相册
    /**
     * Parallel to the label array built in onClick: index 0 is the camera button, index 1 the
     * album button.
     */
    private int[] ids = {CAMERA_ID, PHOTO_ID};
    private int[] images = {R.drawable.photo_graph_selector, R.drawable.photo_album_selector};
    private String photoFileName = Environment.getExternalStorageDirectory() + "/com.dvn.mpcare/IMAGE";
    private final File PHOTO_DIR = new File(photoFileName);
    /**
     * Request codes for the camera, gallery and crop steps, 1001 to 1003, checked in
     * onActivityResult.
     */
    private final int TAKE_PHOTO_CODE = 1001;
    private final int SELECT_PICTURE_COED = TAKE_PHOTO_CODE + 1;
    private final int GET_CROP_PICTURE_COED = TAKE_PHOTO_CODE + 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_inifo);
        title = getIntent().getStringExtra("title");
        filed = getIntent().getStringExtra("filed");
        oldInfo = getIntent().getStringExtra("oldData");
        editData = (EditText) findViewById(R.id.data);
        mAvatar = (SimpleDraweeView) findViewById(R.id.user_photo);
        // The cached avatar is loaded for every field; the view is then hidden when a text field
        // is being edited.
        ImageLoader.loadImageAsync(mAvatar, LannetroApplication.getUserInfo().avatar);
        mAvatar.setOnClickListener(this);
        if ("avatar".equals(filed)) {
            mAvatar.setVisibility(View.VISIBLE);
            editData.setVisibility(View.GONE);
        } else {
            mAvatar.setVisibility(View.GONE);
            editData.setVisibility(View.VISIBLE);
            // Prefill only when the caller passed a non-empty old value, so a new field starts
            // blank.
            if (StringUtils.isNotEmpty(oldInfo)) {
                editData.setText(oldInfo);
            }
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setmCenterTextView(title);
        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden from the edit box's window before closing so it does not
                // stay on screen.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // 从控件所在的窗口中隐藏
                if(imm.isActive()) {//如果开启
                    imm.hideSoftInputFromWindow(editData.getWindowToken(), 0);
                }
                finish();
            }
        });

        // The save button hides the keyboard the same way and then runs save().
        mTitleBar.setmRightLayout("保存", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // 从控件所在的窗口中隐藏
                if(imm.isActive()) {//如果开启
                    imm.hideSoftInputFromWindow(editData.getWindowToken(), 0);
                }
                save();
            }
        });
    }

    private void save() {
        if ("avatar".equals(filed)) {
            // No new picture was cropped, so nothing is sent and the screen closes.
            if (bitmap == null) {
                finish();
                return;
            }
            data = Bitmap2StrByBase64(bitmap);
        } else {
            data = editData.getText().toString();
            // Unchanged text closes the screen without a request; for gender this compares the raw
            // text such as "男" before it is mapped to a code.
            if (data.equals(oldInfo)){
                finish();
                return;
            }
            // Gender text is mapped before sending: "男" becomes "0", "女" becomes "1", and anything
            // else shows a toast and returns without a request, leaving the screen open.
            if ("gender".equals(filed)){
                if (data.equals("男")){
                    data = "0";
                } else if (data.equals("女")){
                    data = "1";
                } else {
                    Toast.makeText(this, "性别请填男，女", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // A new listener is built on each save so that it reads the current filed and data.
        saveListener = new SubscriberOnNextListener<UpdateUserInfo>() {
            @Override
            public void onNext(UpdateUserInfo subjects) {
                Toast.makeText(getApplicationContext(), subjects.message, Toast.LENGTH_SHORT).show();

                // Only code 0 counts as success; other codes still show the server's message but
                // keep the screen open for another try.
                if (subjects.code == 0){
                    // Result 1001 is what UserInfoActivity checks, with request code 1000, before
                    // reloading the profile.
                    setResult(1001);
                    // Only the nickname is written into the cached user info here; the caller
                    // refetches the other fields.
                    if ("nickname".equals(filed)){
                        UserInfo.InfoBean info = LannetroApplication.getUserInfo();
                        info.nickname = data;
                        LannetroApplication.setUserInfo(info);
                    }
                    finish();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(getApplicationContext(), "修改信息失败", Toast.LENGTH_SHORT).show();
            }
        };
        // Posts the field name, the member id from the cached user info and the value, with this
        // activity as the progress subscriber's context.
        HttpClient.getInstance().setUserInfo(new ProgressSubscriber<UpdateUserInfo>(saveListener, this), filed, LannetroApplication.getUserInfo().memid, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_photo:// 点击修改头像
                // The popup gets this activity as its listener, so its two buttons are delivered
                // back to this method as CAMERA_ID and PHOTO_ID.
                mPopupWindow = new PopupButtonWindow(UpdateUserInfoActivity.this, getString(R.string.replace_avatar),
                        getString(R.string.cancel), ids, new String[]{getResources()
                        .getString(R.string.text_base_info_take_picture), getResources().getString(
                        R.string.text_base_info_select_from)}, images, this);
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case CAMERA_ID:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                takePhoto();
                break;
            case PHOTO_ID:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                getPicFromContent();
                break;

            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step returns here, so no crop is started and bitmap keeps its
        // previous value.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO_CODE://拍照
                // takePhoto set this file and told the camera to write into it, so the crop reads
                // the photo from that path.
                if (mCurrentPhotoFile != null) {
                    Intent intent = getCropImageIntent(Uri.fromFile(mCurrentPhotoFile));
                    startActivityForResult(intent, GET_CROP_PICTURE_COED);
                } else {
                    Toast.makeText(this, getString(R.string.get_photo_fail), Toast.LENGTH_SHORT)
                    .show();
                }
                break;
            case SELECT_PICTURE_COED://从相册选择
                // The gallery returns the chosen image's URI in data.getData(), which is fed
                // straight into the crop.
                if (data != null && !"".equals(data)) {
                    Intent intent = getCropImageIntent(data.getData());
                    startActivityForResult(intent, GET_CROP_PICTURE_COED);
                }
                break;
            case GET_CROP_PICTURE_COED://裁剪
                handleCropPicture(data);
                break;
            default:
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The photo directory on external storage is created on first use, before the camera
        // writes into it.
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }
        // The file name is stored so the crop step can find the same file once the camera returns.
        mCurrentFileName = getPhotoFileName();
        mCurrentPhotoFile = new File(PHOTO_DIR, mCurrentFileName);
        Intent itent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        itent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
        startActivityForResult(itent, TAKE_PHOTO_CODE);
    }

    /**
     * 相册
     */
    private void getPicFromContent() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
            startActivityForResult(intent, SELECT_PICTURE_COED);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.get_photo_fail), Toast.LENGTH_LONG).show();
        }
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern gives names like IMG_yyyyMMddHHmm.jpg at minute precision, so photos taken
        // in the same minute get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmm");
        return dateFormat.format(date) + ".jpg";

    }

    // 获取截图的方法
    private Intent getCropImageIntent(Uri photoUri) {
        // Builds the crop request: 1:1 aspect, 180 by 180 pixel output, and return-data true so
        // the bitmap comes back in the "data" extra that handleCropPicture reads.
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

    // 获得截取后的图片
    private void handleCropPicture(Intent picdata) {
        if (picdata != null) {
            // The cropped bitmap arrives inline in the result's "data" extra because return-data
            // was requested.
            photoBmp = picdata.getParcelableExtra("data");
            if (photoBmp != null) {
                // The round version is what save() later encodes and uploads.
                bitmap = FormatTools.toRoundBitmap(photoBmp);
                mAvatar.setImageBitmap(bitmap);
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                if (byteOutputStream != null) {
                    // The uncropped-shape bitmap is also compressed as JPEG at quality 60 into
                    // photoData before it is recycled.
                    photoBmp.compress(Bitmap.CompressFormat.JPEG, 60, byteOutputStream);
                    photoData = byteOutputStream.toByteArray();// 将photoBmp转为数组赋值给photoData
                    mAvatar.setImageBitmap(FormatTools.toRoundBitmap(photoBmp));
                    photoBmp.recycle();
                }
            }
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 40 and returns it as Base64 with the DEFAULT flag,
     * which wraps the text with line breaks.
     */
    public String Bitmap2StrByBase64(Bitmap bit){
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] bytes=bos.toByteArray();
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
