package com.orange.anquanqi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.orange.base.k.DownloadListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.DisplayUtil;
import com.orange.base.utils.DownLoadUtils;
import com.orange.base.utils.SPUtil;
import com.orange.base.utils.ThreadPool;
import com.orange.base.utils.ToastUtils;
import com.orange.rl.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 提供图片选择、拍照、裁剪、HTML 富文本图片加载及本地文件管理的静态工具方法集合。
 */
public class ImagePickerUtil {

    /**
     * Folder for cached downloads, saved bitmaps and the camera and crop temp files. launchCamera
     * recomputes it, and saveBitmapWithQuality relies on it already existing.
     */
    public static String diaryPicDir = CommonData.ALBUM_PATH + "diary/pic/";

    /** 相机拍照临时 URI */
    public static Uri cameraUri;
    /** 裁剪后输出 URI */
    public static Uri cropUri;

    /**
     * Item order matters: the dialog maps index 0 to the camera and index 1 to the gallery.
     */
    private static final String[] pickerOptionsWithCamera = {"拍照", "图库"};
    private static final String[] pickerOptionsGalleryOnly = {"图库"};

    /**
     * HTML 富文本中第一张本地图片路径回调接口
     */
    public interface FirstImagePathCallback {
        void onResult(String path);
    }

    /**
     * 在子线程解析 HTML 内容中的图片标签，加载对应图片并渲染到 TextView。
     *
     * @param targetTextView 目标 TextView
     * @param htmlContent    HTML 格式文本内容
     * @param useImageSpan   为 true 时加载图片渲染；为 false 时图片标签以空白占位
     * @param downloadListener  网络图片下载完成监听器
     * @param firstImagePathCallback 第一张本地图片路径回调
     */
    public static void loadHtmlImagesAsync(final TextView targetTextView,
                                           final String htmlContent,
                                           final boolean useImageSpan,
                                           DownloadListener downloadListener,
                                           FirstImagePathCallback firstImagePathCallback) {
        // Runs the scan on the pool thread because createThumbnailSpan blocks on Glide. The width
        // comes from CommonData.screenWidth.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                renderHtmlImages(targetTextView, CommonData.screenWidth, htmlContent, useImageSpan, downloadListener, firstImagePathCallback);
            }
        });
    }

    /**
     * Matches a photos app's provider authority; for it, getPathFromUri returns the last path
     * segment as the path.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isMediaStoreUri(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Scans htmlContent for image tags and covers each whole tag with an ImageSpan, leaving other
     * text intact. currentIndex only moves forward, past each handled tag or nine characters past
     * a tag it cannot read, so the loop ends. A file scheme uses the path. http or https uses a
     * cache file or starts a download. Any other scheme is looked up as a drawable name.
     */
    public static void renderHtmlImages(TextView targetTextView,
                                        int screenWidthPx,
                                        String htmlContent,
                                        boolean useImageSpan,
                                        DownloadListener downloadListener,
                                        FirstImagePathCallback firstImagePathCallback) {
        SpannableString spannableString = new SpannableString(htmlContent);
        String firstImagePath = null;
        int currentIndex = 0;

        while (htmlContent.indexOf("<img src=", currentIndex) != -1) {
            int imgTagStart = htmlContent.indexOf("<img src=", currentIndex);
            // indexOf from imgTagStart gives a later position or -1, so this branch means no "://"
            // remains. The skip takes two passes when currentIndex is behind the tag: first it
            // jumps to the tag, then nine characters past <img src=.
            int protocolIndex = htmlContent.indexOf("://", imgTagStart);
            if (protocolIndex < imgTagStart) {
                if (currentIndex == imgTagStart) {
                    currentIndex = imgTagStart + 9;
                } else {
                    currentIndex = imgTagStart;
                }
                continue;
            }

            int protocolEnd = imgTagStart + 10;
            // "file" and "http"/"https" get their own branches. Any other scheme is read as a
            // drawable name.
            String protocol = htmlContent.substring(protocolEnd, protocolIndex);

            if (protocol.equals("file")) {
                int pathStart = imgTagStart + 17;
                // The tag must close with "/> after the path. If that end is missing or falls at
                // or before the path start, this tag is skipped.
                int pathEnd = htmlContent.indexOf("\"/>", imgTagStart);
                if (pathEnd <= pathStart || pathEnd >= htmlContent.length() || pathStart > htmlContent.length()) {
                    // 标签不完整时跳过该标签，避免重复匹配同一位置
                    currentIndex = imgTagStart + 9;
                    continue;
                }
                String localPath = htmlContent.substring(pathStart, pathEnd);
                File imageFile = new File(localPath);

                ImageSpan imageSpan;
                // With useImageSpan false, every tag becomes an empty ColorDrawable placeholder. A
                // missing file shows the launcher icon instead.
                if (!useImageSpan) {
                    imageSpan = new ImageSpan(new ColorDrawable());
                } else if (imageFile.exists()) {
                    imageSpan = ImageSpanFactory.createThumbnailSpan(targetTextView.getContext(), screenWidthPx, localPath);
                } else {
                    imageSpan = new ImageSpan(targetTextView.getContext().getResources().getDrawable(R.drawable.ic_launcher));
                }

                // The span ends after the three closing characters, so one image replaces the
                // whole tag.
                spannableString.setSpan(imageSpan, imgTagStart, pathEnd + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentIndex = pathEnd + 3;
                // Only the first local or cached image found is passed to firstImagePathCallback.
                if (firstImagePath == null) {
                    firstImagePath = localPath;
                }

            } else if (protocol.equals("http") || protocol.equals("https")) {
                // Here the end is searched from currentIndex. A stray "/> between the previous tag
                // and this one puts urlEnd before imgTagStart, so the tag is skipped in the same
                // two-step way as when -1 is returned.
                int urlEnd = htmlContent.indexOf("\"/>", currentIndex);
                if (urlEnd < imgTagStart) {
                    if (currentIndex == imgTagStart) {
                        currentIndex = imgTagStart + 9;
                    } else {
                        currentIndex = imgTagStart;
                    }
                    continue;
                }

                String imageUrl = htmlContent.substring(protocolEnd, urlEnd);
                // The host is replaced before hashing, so both the cache name and the download use
                // the new host.
                if (imageUrl.contains("ac-YOUR_APP_ID.clouddn.com")) {
                    imageUrl = imageUrl.replaceAll("ac-YOUR_APP_ID.clouddn.com", "avfile.cdn.example");
                }

                // The cache file is named by the URL's String.hashCode inside diaryPicDir. The
                // hash can be negative, giving a name that starts with a minus sign.
                String cachedPath = diaryPicDir + imageUrl.hashCode();
                File cachedFile = new File(cachedPath);
                if (cachedFile.exists()) {
                    ImageSpan imageSpan;
                    if (!useImageSpan) {
                        imageSpan = new ImageSpan(new ColorDrawable());
                    } else if (cachedFile.exists()) {
                        imageSpan = ImageSpanFactory.createThumbnailSpan(targetTextView.getContext(), screenWidthPx, cachedPath);
                    } else {
                        imageSpan = new ImageSpan(targetTextView.getContext().getResources().getDrawable(R.drawable.ic_launcher));
                    }

                    spannableString.setSpan(imageSpan, imgTagStart, urlEnd + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentIndex = urlEnd + 3;
                    if (firstImagePath == null) {
                        firstImagePath = cachedPath;
                    }
                } else {
                    // Not cached yet: a download reporting to downloadListener starts, and a blank
                    // placeholder is shown for now. This image is never reported as the first
                    // image.
                    DownLoadUtils downloadUtils = new DownLoadUtils();
                    downloadUtils.setListener(downloadListener);
                    downloadUtils.download(imageUrl);
                    spannableString.setSpan(new ImageSpan(new ColorDrawable()), imgTagStart, urlEnd + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentIndex = urlEnd + 3;
                }

            } else {
                // Any other scheme names a drawable resource. Its end is found from currentIndex,
                // as in the http branch.
                int tagEnd = htmlContent.indexOf("\"/>", currentIndex);
                if (tagEnd < imgTagStart) {
                    if (currentIndex == imgTagStart) {
                        currentIndex = imgTagStart + 9;
                    } else {
                        currentIndex = imgTagStart;
                    }
                    continue;
                }

                // The name is read from 21 characters after the tag start. A tag too short for
                // that stops the whole scan, and spans already set are kept.
                int drawableNameStart = imgTagStart + 21;
                if (tagEnd < drawableNameStart) {
                    break;
                }
                String drawableName = htmlContent.substring(drawableNameStart, tagEnd);

                int resId = targetTextView.getContext().getResources().getIdentifier(
                        drawableName, "drawable", targetTextView.getContext().getPackageName());
                // getIdentifier returns 0 for an unknown name. That also ends the whole scan
                // rather than skipping one tag.
                if (resId == 0) {
                    break;
                }

                Drawable drawable = targetTextView.getContext().getResources().getDrawable(resId);
                // Resource images are drawn as 25 dp squares, whatever their own size.
                drawable.setBounds(0, 0, DisplayUtil.dip2px(25), DisplayUtil.dip2px(25));
                ImageSpan imageSpan = new ImageSpan(drawable);
                spannableString.setSpan(imageSpan, imgTagStart, tagEnd + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentIndex = tagEnd + 3;
            }
        }

        // Spans are built on the current thread; only setText is posted to the UI thread.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                targetTextView.setText(spannableString);
            }
        });

        // Runs on the calling thread, possibly before the posted setText. It receives null when no
        // local or cached image was found.
        if (firstImagePathCallback != null) {
            firstImagePathCallback.onResult(firstImagePath);
        }
    }

    /**
     * 图片选择对话框，根据 check_info 配置决定是否展示拍照选项。
     */
    public static void showImagePickerDialog(final Activity activity) {
        // When the check_info preference is empty, only the gallery item is offered; otherwise
        // camera and gallery are both offered.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String checkInfo = SPUtil.getInstance().getString("check_info");
        if (TextUtils.isEmpty(checkInfo)) {
            builder.setItems(pickerOptionsGalleryOnly, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == 0) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        // Gallery results come back with request code 3 on KitKat and later and
                        // with 0 before it, so the result handling has to accept both.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            activity.startActivityForResult(intent, 3);
                        } else {
                            activity.startActivityForResult(intent, 0);
                        }
                    }
                }
            });
        } else {
            builder.setItems(pickerOptionsWithCamera, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == 0) {
                        // launchCamera uses request code 1 and stores the capture target in
                        // cameraUri.
                        launchCamera(activity);
                    } else if (which == 1) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            activity.startActivityForResult(intent, 3);
                        } else {
                            activity.startActivityForResult(intent, 0);
                        }
                    }
                }
            });
        }
        builder.create();
        builder.show();
    }

    public static boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 异步加载本地图片并创建 ImageSpan，通过回调返回 SpannableString。
     *
     * @param context  上下文
     * @param filePath 图片本地绝对路径
     * @param callback 加载完成回调
     */
    public static void loadImageIntoSpan(final Context context, final String filePath, final SpanReadyCallback callback) {
        File imageFile = new File(filePath);
        // Glide loads asynchronously. onLoadFailed is not overridden, so a failed load never
        // reaches callback.
        com.bumptech.glide.Glide.with(context).load(imageFile).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                // Wide images fill the screen width less 20 dp and keep their aspect ratio. For
                // example, on a 1080 px screen with dip2px(5) = 15 and dip2px(20) = 60, the
                // threshold is 270 - 15 = 255. A 600x400 image then gets width 1020, scale 1.7 and
                // height 680.
                if (drawable.getIntrinsicWidth() > CommonData.screenWidth / 4 - DisplayUtil.dip2px(5)) {
                    float scale = (float) (CommonData.screenWidth - DisplayUtil.dip2px(20)) / drawable.getIntrinsicWidth();
                    drawable.setBounds(0, 0, CommonData.screenWidth - DisplayUtil.dip2px(20),
                            (int) (drawable.getIntrinsicHeight() * scale));
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }

                ImageSpan imageSpan = new ImageSpan(drawable);
                // The span's text is the same file tag that renderHtmlImages parses, so the saved
                // text renders the image again.
                String htmlImg = "<img src=\"file://" + filePath + "\"/>";
                SpannableString spannableString = new SpannableString(htmlImg);
                spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (callback != null) {
                    callback.onResult(spannableString);
                }
            }
        });
    }

    /**
     * 图片 Span 创建完成回调接口
     */
    public interface SpanReadyCallback {
        void onResult(SpannableString result);
    }

    /**
     * 唤起系统相机拍照，将图片保存到临时文件。
     */
    public static void launchCamera(Activity activity) {
        // Recomputes the folder from the album path and creates it before the camera writes
        // temp.jpg there.
        diaryPicDir = CommonData.ALBUM_PATH + "diary/pic/";
        File picDir = new File(diaryPicDir);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }

        File tempImage = new File(diaryPicDir + "temp.jpg");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(activity, CommonData.PACKAGENAME + ".fileprovider", tempImage);
            } else {
                cameraUri = Uri.fromFile(tempImage);
            }
            Intent cameraIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Lets the camera app read the content URI; older versions receive a plain file
                // URI instead.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(cameraIntent, 1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将 Bitmap 压缩保存为 JPEG 文件，若文件大小超过 100KB，则改用逐步降低画质的方式重新保存。
     *
     * @param bitmap 待保存的 Bitmap
     * @return 保存后的文件绝对路径；保存失败返回 null
     */
    public static String saveCompressedBitmap(Bitmap bitmap) {
        // Encodes at JPEG quality 100 into a file named by the current millis. A result over
        // 102400 bytes is deleted and redone by saveBitmapWithQuality.
        String fileName = System.currentTimeMillis() + "";
        File picDir = new File(diaryPicDir);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        File outputFile = new File(diaryPicDir, fileName);

        try {
            outputFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(outputFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            long fileSizeBytes = outputFile.length();
            if (fileSizeBytes > 102400) {
                outputFile.delete();
                // Restarting at 100 produces the same size once more before the quality starts to
                // drop.
                return saveBitmapWithQuality(bitmap, 100);
            }
            return outputFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 递归压缩保存 Bitmap：文件超过 100KB 且画质高于 40 时，降低 10 画质重新保存。
     *
     * @param bitmap         待保存的 Bitmap
     * @param initialQuality 初始 JPEG 画质（0-100）
     * @return 保存后的文件绝对路径；保存失败返回 null
     */
    public static String saveBitmapWithQuality(Bitmap bitmap, int initialQuality) {
        // Encodes in memory, writes the bytes, and recurses 10 quality points lower while the file
        // exceeds 102400 bytes and quality is above 40. From 100 it tries 100, 90, 80, 70, 60, 50
        // and 40, and the 40 file is kept whatever its size.
        String fileName = System.currentTimeMillis() + "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Does not create diaryPicDir; saveCompressedBitmap creates it before calling here.
        File outputFile = new File(diaryPicDir, fileName);
        int quality = initialQuality;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
            long fileSizeBytes = outputFile.length();

            if (fileSizeBytes > 102400 && quality > 40) {
                outputFile.delete();
                outputFile.delete();
                // quality -= 10 passes the lowered value; for example, 70 becomes 60 for the next
                // attempt.
                return saveBitmapWithQuality(bitmap, quality -= 10);
            }
            return outputFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 启动系统裁剪界面，裁剪完成后输出至 {@code diaryPicDir + "outTemp.jpg"}。
     */
    public static void cropImage(Activity activity, Uri sourceUri) {
        // A null source only shows a toast and starts nothing.
        if (sourceUri == null) {
            ToastUtils.showToast("错误的图片地址");
            return;
        }
        File picDir = new File(diaryPicDir);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        try {
            String realPath = "";
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // From N on, and before KitKat, the source URI is passed as is. In between, it is
            // first resolved to a file path, and a null path makes new File throw, which ends in
            // the toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropIntent.setDataAndType(sourceUri, "image/*");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                realPath = getPathFromUri(activity, sourceUri);
                cropIntent.setDataAndType(Uri.fromFile(new File(realPath)), "image/*");
            } else {
                cropIntent.setDataAndType(sourceUri, "image/*");
            }
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 0.1);
            cropIntent.putExtra("aspectY", 0.1);
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("scale", true);
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);
            // cropUri keeps the outTemp.jpg target, so the caller can read the crop result after
            // request code 2 returns.
            cropUri = Uri.fromFile(new File(diaryPicDir + "outTemp.jpg"));
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            activity.startActivityForResult(cropIntent, 2);
        } catch (Exception e) {
            ToastUtils.showToast("错误的图片地址");
            e.printStackTrace();
        }
    }

    /**
     * 根据不同 API 版本和 Uri 类型，将 Uri 解析为文件绝对路径。
     *
     * @param context 上下文
     * @param uri     图片 Uri
     * @return 解析后的文件绝对路径；无法解析返回 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // Tries document URIs by provider authority first, then content URIs through the _data
        // column, then file URIs by their path. Anything else returns null.
        boolean isKitKatOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKatOrAbove && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageUri(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] parts = docId.split(":");
                // The document id has the form volume:relative; for example, primary:DCIM/a.jpg
                // gives the external storage root plus /DCIM/a.jpg. Other volumes fall through to
                // null.
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // The document id is used as a numeric row id under the public downloads URI;
                // Long.valueOf throws if it is not numeric.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaStoreUri(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] parts = docId.split(":");
                // An id such as image:42 selects the images table and row 42. An unknown type
                // leaves contentUri null.
                String type = parts[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                String selection = "_id=?";
                String[] selectionArgs = new String[]{parts[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the _data column of the first row the query returns, gives null when there is no row,
     * and closes the cursor in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = new String[]{column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
