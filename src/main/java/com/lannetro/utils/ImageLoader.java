package com.lannetro.utils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {

    /**
     * 用 Fresco 加载网络图片, 地址为空时保留占位图
     */
    public static void loadImageAsync(SimpleDraweeView view, String url) {
        if (StringUtils.isNotEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }
}
