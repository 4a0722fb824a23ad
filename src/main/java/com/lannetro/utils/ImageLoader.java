/*
 * Static helper that sets a Fresco drawee view's image from a URL string; null and zero-length
 * strings both count as empty.
 */
package com.lannetro.utils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {

    /**
     * 用 Fresco 加载网络图片, 地址为空时清空图片 (复用的列表行不留上一行的图)
     */
    public static void loadImageAsync(SimpleDraweeView view, String url) {
        view.setImageURI(StringUtils.isNotEmpty(url) ? Uri.parse(url) : null);
    }
}
