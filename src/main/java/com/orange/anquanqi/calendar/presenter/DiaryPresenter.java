/*
 * Runs the diary editing screen. loadDiary takes an existing entry from the intent or builds a new
 * one, fills formatting from stored preferences, starts a location lookup when the address is
 * empty, and passes the entry to the view. saveDiary writes an entry to the database and remembers
 * its size, color and skin for the next new entry. saveDraft stops location updates and stores the
 * font and, for unsaved entries, the draft HTML. The date picker opens a time picker, and the
 * combined choice goes to the view as a Date. insertImage turns the cropped picture into a span in
 * the editor text.
 */
package com.orange.anquanqi.calendar.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.orange.anquanqi.bean.DiaryBean;
import com.orange.anquanqi.mvp.contract.DiaryView;
import com.orange.anquanqi.mvp.contract.TextPresenterContract;
import com.orange.anquanqi.util.ImagePickerUtil;
import com.orange.base.BaseApplication;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.SPUtil;
import com.orange.base.utils.ToastUtils;
import com.orange.base.view.datepicker.UIDatePicker;
import com.orange.base.view.datepicker.UITimePicker;

import java.util.Date;
import java.util.HashMap;

public class DiaryPresenter extends BasePresenter<DiaryView> implements TextPresenterContract<DiaryView> {
    private DiaryView view;
    private DiaryBean diary;
    private UIDatePicker datePicker;
    private UITimePicker timePicker;
    /**
     * Created in loadDiary. saveDraft calls stop on it, so loadDiary must run before saveDraft.
     */
    private LocationClient locationClient = null;
    /**
     * Writes the resolved address into the diary field and then stops the client. The 1000 ms scan
     * span set in loadDiary therefore yields one address per start. loadDiary assigns diary before
     * it starts the client.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            diary.address = bdLocation.getAddress().address;
            locationClient.stop();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    public DiaryPresenter(DiaryView view) {
        this.view = view;
    }

    /**
     * 加载记录
     */
    public void loadDiary(Activity activity) {
        Intent intent = activity.getIntent();
        // An existing entry arrives as the "diary" extra. A text color of 0 on such an entry is
        // replaced with a fixed default.
        if (intent.getExtras() != null && intent.getExtras().get("diary") != null) {
            diary = (DiaryBean) intent.getExtras().get("diary");
            if (diary.textColor == 0) {
                diary.textColor = -9013642;
            }
        } else {
            // Without a "_date" extra the time defaults to now. A value of 0 or less leaves the
            // bean's own time, and saveDiary sets the current time if that is still 0.
            long initDate = intent.getLongExtra("_date", System.currentTimeMillis());
            diary = new DiaryBean();
            if (initDate > 0) {
                diary.time = initDate;
            }
        }
        String lastSize = SPUtil.getInstance().getString("DIARY_LAST_TEXT_SIZE");
        String lastColor = SPUtil.getInstance().getString("DIARY_LAST_TEXT_COLOR");
        String lastSkin = SPUtil.getInstance().getString("DIARY_LAST_SKIN");
        String lastFont = SPUtil.getInstance().getString("DIARY_LAST_FONT");
        // Last-used formatting applies to a new entry only; an entry passed in keeps its own.
        // saveDiary stores these as int + "", so parseInt sees numbers.
        if (diary._id == 0) {
            if (!TextUtils.isEmpty(lastSize)) {
                diary.textSize = Integer.parseInt(lastSize);
            }
            if (!TextUtils.isEmpty(lastColor)) {
                diary.textColor = Integer.parseInt(lastColor);
            }
            if (!TextUtils.isEmpty(lastSkin)) {
                diary.skin = Integer.parseInt(lastSkin);
            }
            if (!TextUtils.isEmpty(lastFont)) {
                diary.font = Integer.parseInt(lastFont);
            }
        }

        // The client is configured for high accuracy with GPS, the bd09ll coordinate type and
        // address details. It starts only when the entry has no address, so a saved address is
        // never overwritten.
        locationClient = new LocationClient(BaseApplication.getInstance());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        if (TextUtils.isEmpty(diary.address)) {
            locationClient.start();
        }

        if (view != null) {
            view.showDiary(diary);
        }
    }

    /**
     * 日期时间选择
     */
    public void showDateTimePicker(Activity activity) {
        // Both pickers are built on first use and reused after that. Choosing a date opens the
        // time picker, and choosing a time reads both pickers' string values.
        if (datePicker == null) {
            datePicker = new UIDatePicker(activity);
            datePicker.setOnPickerSelectListener((itemView, itemIndex) -> {
                if (timePicker == null) {
                    timePicker = new UITimePicker(activity);
                    timePicker.setOnPickerSelectListener((itemView1, itemIndex1) -> {
                        int year = Integer.parseInt(datePicker.getYear());
                        int month = Integer.parseInt(datePicker.getMonth());
                        int date = Integer.parseInt(datePicker.getDay());
                        int hour = Integer.parseInt(timePicker.getHour());
                        int minute = Integer.parseInt(timePicker.getMinute());
                        // The deprecated constructor takes the year minus 1900 and a zero-based
                        // month, so a picked month of 3 becomes 2.
                        @SuppressWarnings("deprecation") Date time = new Date(year - 1900, month - 1, date, hour, minute);
                        if (view != null) {
                            view.showDiaryDate(time);
                        }
                    });
                }
                timePicker.show();
            });
        }
        datePicker.show();
    }

    /**
     * 保存日记
     */
    public void saveDiary(final String htmlContent, DiaryBean diary) {
        // Works on the diary passed in, not on the presenter's field.
        if (diary.time == 0) {
            diary.time = System.currentTimeMillis();
        }
        diary.content = htmlContent;
        diary.hasUpLoaded = false;
        // Empty content stores nothing and only shows a message. The font preference is saved by
        // saveDraft, not here.
        if (!TextUtils.isEmpty(diary.content)) {
            // Any exception from the preference writes or the database call is printed, and the
            // view then gets no showDiaryUpdated call.
            try {
                SPUtil.getInstance().putString("DIARY_LAST_TEXT_SIZE", diary.textSize + "");
                SPUtil.getInstance().putString("DIARY_LAST_TEXT_COLOR", diary.textColor + "");
                SPUtil.getInstance().putString("DIARY_LAST_SKIN", diary.skin + "");
                diary.hasUpLoaded = false;

                HashMap<String, Object> map = new HashMap<>();
                // The entry's _id goes to createOrUpdate in a map alongside the entry.
                map.put("_id", diary._id);
                ModelDbUtils.createOrUpdate(diary, map);
                if (view != null) {
                    view.showDiaryUpdated(diary);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //内容为空时提示
            if (view != null) {
                view.showDiaryText("还没有记录内容");
            }
        }
    }

    /**
     * Reads the bitmap from ImagePickerUtil.cropUri, so a crop must have finished first. A read
     * failure shows the exception message in a toast and returns.
     */
    public void insertImage(Context context, Editable editable, int where) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), ImagePickerUtil.cropUri);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("错误：" + e.getMessage());
            return;
        }
        // A compressed copy is written to a file. A null path stops the insert after a toast.
        String filePath = ImagePickerUtil.saveCompressedBitmap(bitmap);
        if (filePath == null) {
            ToastUtils.showToast("图片保存失败");
            return;
        }
        ImagePickerUtil.loadImageIntoSpan(context, filePath, (span -> {
            // The Editable is changed only inside runOnUI.
            AppUtils.runOnUI(() -> {
                // A position outside 0 to length - 1 appends at the end. A newline follows the
                // image either way.
                if (where >= 0 && where < editable.length()) {
                    editable.insert(where, span);
                    editable.insert(where + span.length(), "\n");
                } else {
                    editable.append(span);
                    editable.append("\n");
                }
            });
        }));
    }

    /**
     * 保存草稿
     */
    public void saveDraft(boolean force, String html) {
        // Stops location updates and records the font for the next new entry.
        locationClient.stop();
        SPUtil.getInstance().putString("DIARY_LAST_FONT", diary.font + "");
        // The HTML is kept as a draft only when the save is not forced and the entry has never
        // been stored (_id is 0).
        if (!force & diary._id == 0) {
            SPUtil.getInstance().putString("DIARY_LAST_CONTENT", html);
        }
    }
}
