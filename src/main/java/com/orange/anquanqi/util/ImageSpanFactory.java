/*
 * Loads an image file through Glide as a bitmap, blocking the caller, and wraps it in a
 * DrawableImageSpan sized for text. Wide images are stretched to the screen width less a margin,
 * and small ones keep their size. renderHtmlImages calls it from a pool thread.
 */
package com.orange.anquanqi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.orange.base.utils.DisplayUtil;

import java.io.File;

/**
 * 创建基于图片缩放的 ImageSpan 工具类
 * <p>
 * 封装了加载缩略图并根据屏幕宽度进行缩放、返回合适的 DrawableImageSpan。
 */
public class ImageSpanFactory {

    /**
     * 同步加载图片并创建按屏幕宽度缩放后的 ImageSpan。
     * <p>注意：此方法会阻塞调用线程，建议在子线程中调用。
     *
     * @param context    上下文
     * @param screenWidth 屏幕宽度，用于超大图等比缩放
     * @param imagePath  图片本地绝对路径
     * @return 缩放后的 DrawableImageSpan；加载失败时返回空 ColorDrawable 的 Span
     */
    public static DrawableImageSpan createThumbnailSpan(Context context, int screenWidth, String imagePath) {
        try {
            File imageFile = new File(imagePath);
            // Requests a 100x100 target and blocks on get(), so it must not run on the main
            // thread. Any error falls back to a span with an empty ColorDrawable.
            Bitmap thumbnail = com.bumptech.glide.Glide.with(context)
                    .load(imageFile)
                    .asBitmap()
                    .into(100, 100)
                    .get();

            Drawable drawable = new BitmapDrawable(context.getResources(), thumbnail);

            // Same rule as loadImageIntoSpan: wider than a quarter screen less 5 dp means fitting
            // to the screen width less 20 dp, keeping the aspect ratio.
            if (drawable.getIntrinsicWidth() > screenWidth / 4 - DisplayUtil.dip2px(5)) {
                float scale = (float) (screenWidth - DisplayUtil.dip2px(20)) / drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, screenWidth - DisplayUtil.dip2px(20),
                        (int) (drawable.getIntrinsicHeight() * scale));
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return new DrawableImageSpan(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            return new DrawableImageSpan(new ColorDrawable());
        }
    }
}
