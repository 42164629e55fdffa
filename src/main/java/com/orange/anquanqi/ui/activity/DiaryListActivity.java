/*
 * Lists the diary entries stored for one day, sets a background image chosen by a cloud query, and
 * opens the diary editor for new or existing entries. The day comes from the _date extra and is
 * kept in date. setupList queries the local database for that window, binds the adapter, loads the
 * background and calls presenter.prepareFonts. reloadDiaries refreshes the same adapter when an
 * event with code 2 arrives or an entry is deleted. imageBytes, filled by the background download,
 * travels to the editor with each open. The presenter gets this activity as its ProgressView2,
 * whose methods at the end drive the download overlay.
 */
package com.orange.anquanqi.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.adapter.recycler.OnItemClickListener;
import lib.ui.adapter.recycler.OnItemLongClickListener;

import butterknife.BindView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.bumptech.glide.Glide;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.orange.anquanqi.bean.DiaryBean;
import com.orange.anquanqi.ui.adapter.DiaryAdapter;
import com.orange.anquanqi.mvp.contract.ProgressView2;
import com.orange.anquanqi.calendar.presenter.FontDownloadPresenter;
import com.orange.anquanqi.view.DividerItemDecoration;
import com.orange.base.BaseActivity;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.j.Message2;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.DisplayUtil;
import com.orange.base.utils.ThreadPool;
import com.orange.rl.R;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiaryListActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener<DiaryBean>, OnItemLongClickListener<DiaryBean>, ProgressView2 {

    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.write_sth)
    TextView writeSth;
    @BindView(R.id.rvDiary)
    RecyclerView rvDiary;
    @BindView(R.id.title_diary)
    TextView title_diary;
    @BindView(R.id.empty_bg)
    ImageView emptyBg;
    @BindView(R.id.timeline)
    View timeLine;
    @BindView(R.id.layoutDiaryList)
    RelativeLayout layoutDiaryList;
    @BindView(R.id.layoutProgress)
    RelativeLayout layoutProgress;
    @BindView(R.id.pbDownload)
    ProgressBar pbDownload;
    @BindView(R.id.tvPrecent)
    TextView tvPrecent;

    /**
     * Created by setupList and refilled in place by reloadDiaries. updateEmptyState reads its item
     * count.
     */
    private DiaryAdapter diaryAdapter;
    /**
     * Start of the shown 24-hour window in milliseconds. Queries cover date to date + 86400000.
     */
    private long date;
    /**
     * PNG bytes of the downloaded background, written on a pool thread by loadBackground. They
     * stay null until that download succeeds and are passed to the editor as they are.
     */
    private byte[] imageBytes;
    private FontDownloadPresenter presenter;

    @Override
    public int getLayoutId() {

        return R.layout.activity_diary_list;
    }

    @Override
    public void initToolbar() {
        rvDiary.setHasFixedSize(true);
        rvDiary.setLayoutManager(new LinearLayoutManager(context));
        rvDiary.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL, true));
        // setupList calls presenter.prepareFonts, so initParams must already have created the
        // presenter.
        setupList();
    }

    @Override
    public void setListeners() {
        title_diary.setOnClickListener(this);
        writeSth.setOnClickListener(this);
        emptyBg.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // layoutProgress has no branch in onClick, so its taps are consumed there and don't reach
        // the views under the overlay.
        layoutProgress.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // On Lollipop and later the content is laid out under a transparent status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        presenter = new FontDownloadPresenter(this);
        // Registered here and unregistered in onDestroy, so events reach onEventBusReceive only
        // while the screen exists.
        EventBus.getDefault().register(this);
        // Keeps the header at a 530:1080 ratio of screen width. A 1080 px screen gives 530 px, and
        // a 720 px screen gives 720 * 530 / 1080 = 353 after integer division.
        topLayout.getLayoutParams().height = CommonData.screenWidth * 530 / 1080;
    }

    private void setupList() {

        writeSth.setHint("写点什么。。。");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) writeSth.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtil.dip2px(35.0F);
        // Without the extra, the window starts at the current moment rather than at a day
        // boundary.
        date = getIntent().getLongExtra("_date", System.currentTimeMillis());
        List<DiaryBean> diaryList = null;
        try {
            QueryBuilder diaryQuery = ModelDbUtils.queryBuilder(DiaryBean.class);
            diaryQuery.orderBy("time", false);
            // between is inclusive at both ends, so an entry exactly at date + 86400000 also falls
            // in the next day's window. Rows come newest first.
            Where where = diaryQuery.where();
            where.between("time", date, date + 86400000L);
            diaryList = where.query();
        } catch (SQLException e) {
            // On failure diaryList stays null and is still handed to the adapter.
            e.printStackTrace();
        }
        // Each call, such as from a title tap, binds a new adapter over the new query result.
        diaryAdapter = new DiaryAdapter(context, diaryList, this, this);
        rvDiary.setAdapter(diaryAdapter);
        updateEmptyState();
        loadBackground(date);

        presenter.prepareFonts();
    }

    private void updateEmptyState() {
        // An empty day shows only the empty_bg picture, which also opens the editor on tap.
        // Otherwise the timeline and list are shown.
        if (diaryAdapter.getItemCount() == 0) {
            emptyBg.setVisibility(View.VISIBLE);
            timeLine.setVisibility(View.GONE);
            rvDiary.setVisibility(View.GONE);
        } else {
            emptyBg.setVisibility(View.GONE);
            timeLine.setVisibility(View.VISIBLE);
            rvDiary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == title_diary) {
            // Repeats the query, the background load and font preparation for the same date.
            setupList();
        } else if (v == writeSth || v == emptyBg) {
            Intent writeDiary = new Intent(this, WriteDiaryActivity.class);
            // Example: if date is D and now is D + 3 days + 10 h, the offset is 10 h, so the
            // result is D + 10 h. If date is after now, the remainder is negative and a day is
            // added to it, so the result stays on date's day.
            long now = System.currentTimeMillis();
            // selected day with the current time of day
            writeDiary.putExtra("_date", date + ((now - date) % 86400000L + 86400000L) % 86400000L);
            // Null if the background download has not finished or has failed.
            writeDiary.putExtra("_byteArray", imageBytes);
            startActivity(writeDiary);
        } else if (v == imgBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initParams. Without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the adapter and views can be touched directly. Only code 2
     * causes a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceive(Message2 msg) {
        if (msg.getCode() == 2) {
            reloadDiaries();
        }
    }

    private void reloadDiaries() {
        List<DiaryBean> diaryList = null;
        try {
            QueryBuilder diaryQuery = ModelDbUtils.queryBuilder(DiaryBean.class);
            diaryQuery.orderBy("time", false);
            Where where = diaryQuery.where();
            where.between("time", date, date + 86400000L);
            diaryList = where.query();
            // The data is replaced in the existing adapter instead of binding a new one.
            diaryAdapter.clearData();
            diaryAdapter.addData(diaryList);
            // Reports the day's entry count as a string under code 4. Because this screen reacts
            // only to code 2, its own post doesn't start another reload.
            EventBus.getDefault().post(new Message2(4, diaryList == null ? "0" : String.valueOf(diaryList.size())));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        updateEmptyState();
    }

    @Override
    public void onItemLongClick(View view, final int position, DiaryBean item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The single item deletes the entry at the long-pressed position.
        builder.setItems(new String[]{"删除"}, (dialog, which) -> {
            DiaryBean diary = diaryAdapter.getItem(position);
            ModelDbUtils.delete(diary);
            // The local row is deleted first. The cloud copy is removed only for entries that
            // carry an objectId, and that removal is not awaited before the list reloads from the
            // local database.
            if (!TextUtils.isEmpty(diary.objectId)) {
                // CloudSync keeps the diaries in the cloud class "xiyou_diary".
                AVObject.createWithoutData("xiyou_diary", diary.objectId).deleteInBackground();
            }
            reloadDiaries();
        });
        builder.create();
        builder.show();
    }

    private void loadBackground(long date) {
        // Asks for the earliest ImageModel whose time is after date, at most one row.
        AVQuery<AVObject> q = new AVQuery<>("ImageModel");
        q.whereGreaterThan("time", date);
        q.orderByAscending("time");
        q.limit(1);
        q.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        AVObject o = list.get(0);
                        // Glide's get() blocks until the 100 x 100 bitmap is ready, so the
                        // download runs on a pool thread. Only the background change is posted to
                        // the UI thread.
                        ThreadPool.execute(() -> {
                            try {
                                Bitmap bmp = Glide.with(context).load(o.getString("url")).asBitmap().into(100, 100).get();
                                Drawable drawable = new BitmapDrawable(context.getResources(), bmp);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality argument of 100 does not change
                                // the bytes.
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                imageBytes = baos.toByteArray();
                                // Skips view changes once the activity is finishing.
                                if (!isFinishing()) {
                                    AppUtils.runOnUI(() -> {
                                        layoutDiaryList.setBackground(drawable);
                                    });
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // A download failure falls back to the gray background and the
                                // default header image, as the no-result and query-error branches
                                // below do.
                                if (!isFinishing()) {
                                    AppUtils.runOnUI(() -> {
                                        layoutDiaryList.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
                                        topLayout.setBackgroundResource(R.drawable.module_diary_topbg);
                                    });
                                }
                            }
                        });
                    } else {
                        if (!isFinishing()) {
                            layoutDiaryList.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
                            topLayout.setBackgroundResource(R.drawable.module_diary_topbg);
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        layoutDiaryList.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
                        topLayout.setBackgroundResource(R.drawable.module_diary_topbg);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, DiaryBean item) {
        Intent writeDiary = new Intent(this, WriteDiaryActivity.class);
        // Opens the editor with the tapped entry and the same background bytes that a new entry
        // gets.
        writeDiary.putExtra("diary", diaryAdapter.getItem(position));
        writeDiary.putExtra("_byteArray", imageBytes);
        startActivity(writeDiary);
    }

    @Override
    public void updateProgress(int percent) {
        // Posted to the UI thread so the presenter may report from any thread.
        runOnUiThread(() -> {
            // A download that reports after the screen is gone finds its views unbound.
            if (layoutProgress == null) return;
            layoutProgress.setVisibility(View.VISIBLE);
            pbDownload.setProgress(percent);
            tvPrecent.setText(Html.fromHtml("更新字体包<font color=#FE6895><small>  " + percent + "%</small></font>"));

            // At 100 the overlay made visible just above is hidden again in the same pass.
            if (percent == 100) layoutProgress.setVisibility(View.GONE);
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(() -> {
            // Null-checked like updateProgress, since the views may already be unbound.
            if (layoutProgress != null) layoutProgress.setVisibility(View.GONE);
        });
    }

    @Override
    public void showError() {
        runOnUiThread(() -> {
            // Only the text changes to a failure message, and the overlay's visibility is left as
            // it was.
            if (tvPrecent != null) tvPrecent.setText("更新字体包失败");
        });
    }
}
