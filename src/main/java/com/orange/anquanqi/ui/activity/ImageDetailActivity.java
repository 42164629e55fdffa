/*
 * Shows one image with its text and a formatted date, but only once write-storage permission is
 * granted. When it is denied, initToolbar shows a notice dialog whose confirm button opens
 * PermissionsActivity with request code 0, and onActivityResult then fills the same content that
 * initToolbar fills on the granted path. Long-pressing the picture opens a context menu whose
 * single item saves a snapshot of layoutImage as a PNG. The Calendar and typeface set up in
 * initParams are shared by updateDate and the text views.
 */
package com.orange.anquanqi.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.orange.anquanqi.bean.ImageBean;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.permission.PermissionsActivity;
import com.orange.base.permission.PermissionChecker;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.DisplayUtil;
import com.orange.base.utils.FileUtils;
import com.orange.base.utils.ToastUtils;
import com.orange.rl.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 图片详情页
 */

public class ImageDetailActivity extends BaseActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgPicture)
    ImageView imgPicture;
    @BindView(R.id.tvOneDetail)
    TextView tvOneDetail;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.layoutImage)
    RelativeLayout layoutImage;

    /**
     * Kept so showNoticeDialog can dismiss an earlier dialog before building a new one, and so the
     * button listeners can close it.
     */
    private Dialog noticeDialog;
    private PermissionChecker permissionChecker;
    private ImageBean imageBean;
    private Typeface typeface;
    /**
     * Indexed by DAY_OF_WEEK - 1, because Calendar numbers the days 1 to 7 starting at Sunday.
     */
    private String[] weekNames = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    /**
     * Indexed directly by Calendar.MONTH, which runs from 0 to 11.
     */
    private String[] monthNames = {"JAN.", "FEB.", "MAR.", "APR.", "MAY.", "JUN.", "JUL.", "AUG.", "SEP.", "OCT.", "NOV.", "DEC."};
    /**
     * Shared by updateDate; initParams fixes its zone so the day shown does not depend on the
     * device's zone.
     */
    private final Calendar calendar = Calendar.getInstance();
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_detail;
    }

    @Override
    public void initToolbar() {
        // Uses permissionChecker from initParams, so initParams must run before this. On the
        // denied path only the pink back icon is set, and the content stays empty until
        // onActivityResult.
        if (permissionChecker.hasDeniedPermission(storagePermissions)) {
            imgBack.setImageResource(R.drawable.back_pink);
            showNoticeDialog();
        } else {
            imgBack.setImageResource(R.drawable.back);
            Glide.with(context).load(imageBean.url).into(imgPicture);
            updateDate();
            tvOneDetail.setText(imageBean.text);
            tvOneDetail.setTypeface(typeface);
            tvOneDetail.setPaintFlags(tvOneDetail.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            // Enables the long-press menu that onCreateContextMenu builds.
            registerForContextMenu(imgPicture);
        }
    }

    @Override
    public void initParams() {
        permissionChecker = new PermissionChecker(this);
        // Only Lollipop and later get a transparent status bar with content drawn beneath it;
        // older versions leave the window unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // A fixed UTC+8 zone, so every device shows the same calendar day for imageBean.time.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Callers must put an ImageBean under "image_detail"; initToolbar, onActivityResult and
        // updateDate read it without a null check.
        imageBean = (ImageBean) getIntent().getSerializableExtra("image_detail");
        File fontFile = new File(CommonData.FONT_PATH + "/方正兰亭黑_GBK.TTF");
        // Falls back to the default typeface when the font file is not present at FONT_PATH.
        if (fontFile.exists()) {
            typeface = Typeface.createFromFile(fontFile);
        } else {
            typeface = Typeface.DEFAULT;
        }
    }

    @Override
    public void setListeners() {
        //返回
        imgBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds two lines of HTML. For month index 0, day 5 and DAY_OF_WEEK 1 this gives "<year> 年 1
     * 月 5 日", with the 5 enlarged by seven nested big tags, and then "JAN.SUNDAY".
     */
    private void updateDate() {
        calendar.setTimeInMillis(imageBean.time);
        int year = calendar.get(Calendar.YEAR);
        // MONTH is zero-based, so the text adds 1 while monthNames uses the raw value.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, -1);
        tvDate.setText(Html.fromHtml(year + " 年 " + (month + 1) + " 月 " + "<big><big><big><big><big><big><big>" + day + "</big></big></big></big></big></big></big>" + " 日<br>" + monthNames[month] + weekNames[week - 1]));
        tvDate.setTypeface(typeface);
        tvDate.setPaintFlags(tvDate.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one showNoticeDialog passes to startWithPermissions. Any
        // other outcome leaves the page without content. The root directory is created before
        // anything else.
        if (requestCode == 0 && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            MobclickAgent.onEvent(context, "file_sure");
            FileUtils.getInstance().createRootFile(context);
            imgBack.setImageResource(R.drawable.back);
            Glide.with(context).load(imageBean.url).into(imgPicture);
            updateDate();
            tvOneDetail.setText(imageBean.text);
            tvOneDetail.setTypeface(typeface);
            tvOneDetail.setPaintFlags(tvOneDetail.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            registerForContextMenu(imgPicture);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // 0x01 is the item id added in onCreateContextMenu.
        if (item.getItemId() == 0x01) {
            // 保存截图
            saveScreenshot();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group, item id and order are all 0x01; onContextItemSelected checks only the id.
        menu.add(0x01, 0x01, 0x01, "下载");
    }

    /**
     * Captures layoutImage and names the file after the hash of the date text, so two images with
     * the same displayed date map to one file. An existing file is not rewritten, but the toast
     * still reports the path.
     */
    private void saveScreenshot() {
        Bitmap bitmap = DisplayUtil.myShot(layoutImage);
        int fileName = tvDate.getText().toString().hashCode();
        File file = new File(CommonData.IMAGE_PATH, fileName + ".png");
        if (!file.exists()) {
            // Writes an immutable copy of the captured bitmap, not the capture itself.
            bitmap = bitmap.copy(bitmap.getConfig(), false);
            DisplayUtil.writeBitmap(CommonData.IMAGE_PATH, fileName + ".png", bitmap);
        }
        ToastUtils.showToast("下载完成，路径：" + CommonData.IMAGE_PATH + fileName + ".png");
    }

    private void showNoticeDialog() {
        // Drops any earlier dialog so two notices never stack.
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        MobclickAgent.onEvent(context, "notice_file");
        noticeDialog = new Dialog(this, R.style.MyDialog);
        noticeDialog.setContentView(R.layout.view_notice_dialog);
        TextView tvNoticeContent = noticeDialog.findViewById(R.id.tvNoticeContent);
        TextView tvOk = noticeDialog.findViewById(R.id.tvSettingsOk);
        TextView tvCancel = noticeDialog.findViewById(R.id.tvSettingsCancel);
        tvNoticeContent.append("为了存储图片，降低流量消耗，提供给用户最优质的体验，需要您授权开启存储权限！");
        tvCancel.setText("再想想");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "file_cancel");
                noticeDialog.dismiss();
            }
        });
        tvOk.setText("同意并继续");
        tvOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MobclickAgent.onEvent(context, "file_ok");
                noticeDialog.dismiss();
                PermissionsActivity.startWithPermissions(ImageDetailActivity.this, 0, null, storagePermissions);
            }
        });
        // Back and outside taps cannot close the dialog; the user has to pick one of the two
        // buttons.
        noticeDialog.setCancelable(false);
        // The isFinishing check keeps the dialog from being shown on an activity that is closing.
        if (!noticeDialog.isShowing() && !isFinishing()) {
            noticeDialog.show();
        }
    }

}
