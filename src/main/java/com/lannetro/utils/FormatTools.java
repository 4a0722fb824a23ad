/*
 * Static bitmap helper for circular crops.
 */
package com.lannetro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class FormatTools {

    /**
     * 把图片裁成圆形(边长取宽高中较小者)
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        // The circle is drawn first; SRC_IN then keeps the bitmap's pixels only where the circle
        // is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Negative offsets center the longer side: a 200x100 bitmap gives side 100 and is drawn at
        // x -50, y 0.
        canvas.drawBitmap(bitmap, (side - width) / 2f, (side - height) / 2f, paint);
        return output;
    }
}
