/*
 * Shows one diary entry and lets the user edit it, switching between a read-only TextView and an
 * editable ScrollEditText, and styling the entry through a bottom panel of skin, font, emoji,
 * image and weather tools. The presenter loads the entry into the diary field through showDiary,
 * and initToolbar reads that field, so the entry must be delivered before the views are filled.
 * Edits change the shared diary object in place. Saving hands the editor text and that object to
 * the presenter, whose showDiaryUpdated callback marks the entry saved and closes the screen.
 * Closing always passes the editor text and the saved flag to the presenter's saveDraft.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orange.anquanqi.bean.DiaryBean;
import com.orange.anquanqi.ui.adapter.EmojiPanelAdapter;
import com.orange.anquanqi.calendar.presenter.DiaryPresenter;
import com.orange.anquanqi.mvp.contract.DiaryView;
import com.orange.anquanqi.util.FontManager;
import com.orange.anquanqi.util.ImagePickerUtil;
import com.orange.anquanqi.view.ScrollEditText;
import com.orange.base.BaseActivity;
import com.orange.base.j.Message2;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.k.DownloadListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.DisplayUtil;
import com.orange.base.utils.DownLoadUtils;
import com.orange.base.utils.SPUtil;
import com.orange.base.utils.ToastUtils;
import com.orange.base.view.anim.HeightAnimation;
import com.orange.rl.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's DiaryView and as the DownloadListener passed to loadHtmlImagesAsync,
 * so finished downloads lead to the shown text being rendered again.
 */
public class WriteDiaryActivity extends BaseActivity implements DownloadListener, DiaryView {
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.content_layout)
    RelativeLayout content_layout;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.bottom_content)
    RelativeLayout bottom_content;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tvDayOfMonth)
    TextView tvDayOfMonth;
    @BindView(R.id.etSaveContent)
    ScrollEditText etSaveContent;
    @BindView(R.id.tvSaveContent)
    TextView tvSaveContent;
    @BindView(R.id.btnWheather)
    ImageView btnWheather;

    /**
     * One debounced listener serves every clickable view, and onDebouncedClick tells the views
     * apart by identity.
     */
    private ViewClickListener clickListener = new ViewClickListener();
    private InputMethodManager inputMethodManager;

    /**
     * Set by showDiary and replaced by showDiaryUpdated; every styling control writes its choice
     * straight into this object.
     */
    private DiaryBean diary;
    /**
     * Becomes true only in showDiaryUpdated, just before finish, and is passed to saveDraft so
     * that call receives whether the close followed a successful save.
     */
    private boolean saved = false;
    /**
     * Built on the first emoji-panel open and reused, so later opens only attach it to
     * bottom_content again.
     */
    private ListView emojiList;
    /**
     * Shared by initToolbar and showDiaryDate so both label the entry time the same way, to the
     * minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Created in initParams; loading, saving, date picking, image insertion and drafts for this
     * screen all go through it.
     */
    private DiaryPresenter presenter;
    /**
     * Puts the cursor at the end once the asynchronously loaded text is in the editor: it is posted
     * after the text.
     */
    private final ImagePickerUtil.FirstImagePathCallback cursorAtEnd = path -> AppUtils.runOnUI(() -> {
        if (etSaveContent != null) etSaveContent.setSelection(etSaveContent.getText().length());
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_diary;
    }

    @Override
    public void initToolbar() {

        // Lets the read-only view scroll its own text when the entry is longer than the view.
        tvSaveContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        img5.setVisibility(View.INVISIBLE);
        etSaveContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);
        // A custom background arrives as encoded image bytes in the launching intent and is used
        // only when the skin index is 0; otherwise skin 0 maps to drawable diary_skin_0 like any
        // other index.
        final byte[] bitmapByteArray = getIntent().getByteArrayExtra("_byteArray");
        if (diary.skin == 0 && bitmapByteArray != null) {// 自定义背景
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                    BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length));
            content_layout.setBackground(drawable);
        } else {
            // Skin index n resolves by name to drawable diary_skin_n, so skin 3 gives
            // diary_skin_3.
            content_layout.setBackgroundResource(getResources().getIdentifier("diary_skin_" + diary.skin, "drawable",
                    getPackageName()));
        }
        tvTitle.setText("写点滴");
        // The tag records the mode, "0" while reading and "1" while editing, and the click handler
        // branches on it.
        tvEdit.setTag("0");
        Date date = new Date(diary.time);
        tvDayOfMonth.setText(dateFormat.format(date));
        // An empty entry opens straight in edit mode, while one with content opens read-only in
        // tvSaveContent.
        if (TextUtils.isEmpty(diary.content)) {
            etSaveContent.setVisibility(View.VISIBLE);
            tvSaveContent.setVisibility(View.GONE);
            etSaveContent.requestFocus();
            tvEdit.setTag("1");
            tvEdit.setText("保存");
            // The leftover draft is read and cleared at once, so it is restored a single time;
            // cursorAtEnd moves the cursor to its end after the asynchronous load.
            String content = SPUtil.getInstance().getString("DIARY_LAST_CONTENT");
            SPUtil.getInstance().putString("DIARY_LAST_CONTENT", "");
            if (content != null) {
                ImagePickerUtil.loadHtmlImagesAsync(etSaveContent, content, true, this, cursorAtEnd);
            }
        } else {
            // No cursor callback is passed because this text goes to the read-only view.
            ImagePickerUtil.loadHtmlImagesAsync(tvSaveContent, diary.content, true, this, null);
        }
        // Size and color are applied to both views, so switching modes keeps the same look.
        etSaveContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);
        tvSaveContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);
        etSaveContent.setTextColor(diary.textColor);
        tvSaveContent.setTextColor(diary.textColor);
        // Weather index n shows drawable weather_n; onActivityResult uses the same naming when a
        // new weather is picked.
        btnWheather.setImageResource(getResources().getIdentifier("weather_" + diary.weather, "drawable",
                getPackageName()));
        updateFont();
    }

    /**
     * Font 0 means the system default; any other value n picks FontManager typeface n − 1, so font
     * 2 gives typeface 1.
     */
    private void updateFont() {
        if (diary.font == 0) {
            tvSaveContent.setTypeface(Typeface.DEFAULT);
            etSaveContent.setTypeface(Typeface.DEFAULT);
        } else {
            tvSaveContent.setTypeface(FontManager.getTypeface(diary.font - 1));
            etSaveContent.setTypeface(FontManager.getTypeface(diary.font - 1));
        }
    }

    @Override
    public void initParams() {
        // loadDiary is given this view and answers through showDiary, which fills the diary field
        // that initToolbar reads.
        presenter = new DiaryPresenter(this);
        presenter.loadDiary(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 监听器
     */
    private class ViewClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            // Back hides the keyboard first; finish then runs and passes the editor text to
            // saveDraft.
            if (v == imgBack) {
                inputMethodManager.hideSoftInputFromWindow(etSaveContent.getWindowToken(), 0);
                WriteDiaryActivity.this.finish();
            } else if (v == tvEdit) {
                // Tag "0" means reading, so the tap enters edit mode with the keyboard; otherwise
                // the tap saves. The tag goes back to "0" before the presenter answers, and a
                // successful save closes the screen through showDiaryUpdated.
                if ("0".equals(tvEdit.getTag().toString())) {
                    enterEditMode(true);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(etSaveContent.getWindowToken(), 0);
                    tvEdit.setTag("0");
                    tvEdit.setText("编辑");
                    presenter.saveDiary(etSaveContent.getText().toString(),diary);
                }
            } else if (v == tvDayOfMonth) {
                // The picker reports through showDiaryDate; changing the date also switches to
                // edit mode, without the keyboard.
                presenter.showDateTimePicker(WriteDiaryActivity.this);
                enterEditMode(false);
            } else if (v == content_layout || v == etSaveContent) {
                // The collapsed bar is 60dp and the expanded bar is 3 × 60dp. This branch acts
                // only while the bar is taller than 60dp, and collapses it.
                int bottomBarHeight = DisplayUtil.dip2px(60);
                if (bottom_layout.getLayoutParams().height > bottomBarHeight) {// 之前已经展开
                    // Clearing the tag means the next tap on any tool button, even the one last
                    // open, fills the panel afresh instead of collapsing it; the old child views
                    // stay until then.
                    bottom_content.setTag(null);
                    HeightAnimation animation = new HeightAnimation(bottom_layout, 3 * bottomBarHeight,
                            bottomBarHeight);
                    bottom_layout.startAnimation(animation);
                    return;
                }
            } else {
                // Each tool button first leaves reading mode and hides the keyboard before its own
                // action.
                if ("0".equals(tvEdit.getTag().toString())) {
                    enterEditMode(false);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (v == img1) {// 打开皮肤
                    final int bottomBarHeight = DisplayUtil.dip2px(60);
                    // The tag names the open panel, so tapping the same button again collapses the
                    // bar from 3 × 60dp to 60dp. The panel is emptied only when the animation
                    // ends, so its content stays visible while the bar shrinks.
                    if (bottom_content.getTag() != null && "img1".equals(bottom_content.getTag().toString())) {
                        bottom_content.setTag(null);
                        HeightAnimation animation = new HeightAnimation(bottom_layout, 3 * bottomBarHeight, bottomBarHeight);
                        bottom_layout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                bottom_content.removeAllViews();
                            }
                        });
                    } else {
                        bottom_content.removeAllViews();
                        getLayoutInflater().inflate(R.layout.write_diary_skin_bottom, bottom_content);
                        bottom_content.setTag("img1");
                        // When another panel is already open at full height, only the content is
                        // swapped and the bar is not animated again.
                        if (bottom_layout.getLayoutParams().height == bottomBarHeight) {
                            HeightAnimation animation = new HeightAnimation(bottom_layout, bottomBarHeight, 3 * bottomBarHeight);
                            bottom_layout.startAnimation(animation);
                        }
                        // 初始化皮肤按钮和点击监听器
                        LinearLayout skinlayout = bottom_content.findViewById(R.id.skinlayout);
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                // A button's view id is its skin index, set in the loop below, so
                                // tapping button 4 sets diary.skin to 4 and shows diary_skin_4;
                                // this also replaces a custom background taken from the intent.
                                diary.skin = v.getId();
                                content_layout.setBackgroundResource(getResources().getIdentifier(
                                        "diary_skin_" + diary.skin, "drawable", getPackageName()));
                            }
                        };
                        // Builds ten 60dp thumbnails with ids 0 to 9 from drawables
                        // diary_skin_small_0 to diary_skin_small_9; each has a 10dp left margin
                        // and the last one also a 10dp right margin.
                        for (int i = 0; i < 10; i++) {
                            View btn = new View(WriteDiaryActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(60),
                                    DisplayUtil.dip2px(60));
                            if (i == 9) {
                                layoutParams.setMargins(DisplayUtil.dip2px(10), 0, DisplayUtil.dip2px(10), 0);
                            } else {
                                layoutParams.setMargins(DisplayUtil.dip2px(10), 0, 0, 0);
                            }
                            skinlayout.addView(btn, layoutParams);
                            btn.setId(i);
                            btn.setBackgroundResource(getResources().getIdentifier("diary_skin_small_" + i,
                                    "drawable", getPackageName()));
                            btn.setOnClickListener(clickListener);
                        }
                    }
                } else if (v == img2) {
                    final int bottomBarHeight = DisplayUtil.dip2px(60);
                    if (bottom_content.getTag() != null && "img2".equals(bottom_content.getTag().toString())) {
                        bottom_content.setTag(null);
                        HeightAnimation animation = new HeightAnimation(bottom_layout, 3 * bottomBarHeight, bottomBarHeight);
                        bottom_layout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                bottom_content.removeAllViews();
                            }
                        });
                    } else {
                        bottom_content.removeAllViews();
                        getLayoutInflater().inflate(R.layout.write_diary_font_bottom, bottom_content);
                        bottom_content.setTag("img2");
                        if (bottom_layout.getLayoutParams().height == bottomBarHeight) {
                            HeightAnimation animation = new HeightAnimation(bottom_layout, bottomBarHeight, 3 * bottomBarHeight);
                            bottom_layout.startAnimation(animation);
                        }
                        // Three groups of buttons are wired (size, color and typeface), and each
                        // writes into diary and restyles both views at once.
                        View.OnClickListener textSizeListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                Button btn = ((Button) v);
                                // The size is read from the button's own label, so each size
                                // button must show a plain integer such as 16; any other label
                                // makes parseInt throw NumberFormatException.
                                diary.textSize = Integer.parseInt(btn.getText().toString());
                                tvSaveContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);
                                etSaveContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);
                            }
                        };
                        bottom_content.findViewById(R.id.textSize12).setOnClickListener(textSizeListener);
                        bottom_content.findViewById(R.id.textSize14).setOnClickListener(textSizeListener);
                        bottom_content.findViewById(R.id.textSize16).setOnClickListener(textSizeListener);
                        bottom_content.findViewById(R.id.textSize18).setOnClickListener(textSizeListener);
                        bottom_content.findViewById(R.id.textSize20).setOnClickListener(textSizeListener);
                        bottom_content.findViewById(R.id.textSize22).setOnClickListener(textSizeListener);
                        View.OnClickListener textColorListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                // Each color button carries its color string as a tag, which
                                // Color.parseColor turns into an int, so "#FF0000" becomes opaque
                                // red; a tag it cannot parse throws IllegalArgumentException.
                                diary.textColor = Color.parseColor((String) v.getTag());
                                tvSaveContent.setTextColor(diary.textColor);
                                etSaveContent.setTextColor(diary.textColor);
                            }
                        };
                        bottom_content.findViewById(R.id.color0).setOnClickListener(textColorListener);
                        bottom_content.findViewById(R.id.color1).setOnClickListener(textColorListener);
                        bottom_content.findViewById(R.id.color2).setOnClickListener(textColorListener);
                        bottom_content.findViewById(R.id.color3).setOnClickListener(textColorListener);
                        bottom_content.findViewById(R.id.color4).setOnClickListener(textColorListener);
                        bottom_content.findViewById(R.id.color5).setOnClickListener(textColorListener);
                        View.OnClickListener fontListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                // Font buttons carry their index as a string tag; updateFont maps
                                // 0 to the default typeface and n to FontManager typeface n − 1.
                                diary.font = Integer.parseInt((String) v.getTag());
                                updateFont();
                            }
                        };
                        bottom_content.findViewById(R.id.font0).setOnClickListener(fontListener);
                        bottom_content.findViewById(R.id.font1).setOnClickListener(fontListener);
                        bottom_content.findViewById(R.id.font2).setOnClickListener(fontListener);
                        bottom_content.findViewById(R.id.font3).setOnClickListener(fontListener);
                    }

                } else if (v == img3) {
                    ImagePickerUtil.showImagePickerDialog(WriteDiaryActivity.this);
                } else if (v == img4) {
                    final int bottomBarHeight = DisplayUtil.dip2px(60);
                    if (bottom_content.getTag() != null && "img4".equals(bottom_content.getTag().toString())) {
                        bottom_content.setTag(null);
                        HeightAnimation animation = new HeightAnimation(bottom_layout, 3 * bottomBarHeight, bottomBarHeight);
                        bottom_layout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                bottom_content.removeAllViews();
                            }
                        });
                    } else {
                        bottom_content.removeAllViews();
                        bottom_content.setTag("img4");
                        if (bottom_layout.getLayoutParams().height == bottomBarHeight) {
                            HeightAnimation animation = new HeightAnimation(bottom_layout, bottomBarHeight, 3 * bottomBarHeight);
                            bottom_layout.startAnimation(animation);
                        }

                        // The adapter starts with an empty list, and each emoji view's id names
                        // its drawable, so id 7 inserts emoji_7.
                        if (emojiList == null) {
                            emojiList = new ListView(WriteDiaryActivity.this);
                            emojiList.setDivider(null);
                            EmojiPanelAdapter adapter = new EmojiPanelAdapter(WriteDiaryActivity.this, new ArrayList<>(), new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View view) {
                                    String emojiName = "emoji_" + view.getId();
                                    insertEmoji(emojiName);
                                }
                            });
                            emojiList.setAdapter(adapter);
                        }
                        // removeAllViews above detached the reused list, which addView needs
                        // because a view can have only one parent.
                        bottom_content.addView(emojiList);

                    }
                } else if (v == btnWheather) {
                    Intent intent = new Intent(WriteDiaryActivity.this,
                            ChooseWeatherActivity.class);
                    // Request code 100 is matched in onActivityResult, which reads the chosen
                    // index from the "weather" extra.
                    startActivityForResult(intent, 100);
                }
            }
        }
    }

    /**
     * 进入编辑模式
     *
     * @param showKeyboard 显示键盘开关
     */
    private void enterEditMode(boolean showKeyboard) {
        // Captured before the visibility swap, so text is copied over only when leaving read mode;
        // a date tap while already editing keeps the unsaved editor text.
        boolean wasReading = tvSaveContent.getVisibility() == View.VISIBLE;
        etSaveContent.setVisibility(View.VISIBLE);
        tvSaveContent.setVisibility(View.GONE);
        if (showKeyboard) {
            etSaveContent.requestFocus();
            inputMethodManager.showSoftInput(etSaveContent, InputMethodManager.SHOW_FORCED);
        }
        // 将内容传入编辑控件、光标定位在文章最后; an editor already shown keeps its text.
        if (wasReading) {
            ImagePickerUtil.loadHtmlImagesAsync(etSaveContent, tvSaveContent.getText().toString(), true, this, cursorAtEnd);
        }
        // Marks edit mode so the next tap on tvEdit saves.
        tvEdit.setTag("1");
        tvEdit.setText("保存");
    }

    /**
     * 插入表情
     *
     * @param emojiName 表情图片资源名
     */
    private void insertEmoji(String emojiName) {
        // 根据图片名字获取资源ID
        int id = getResources().getIdentifier(emojiName, "drawable", getPackageName());
        // getIdentifier returns 0 for an unknown name, and getDrawable then throws
        // Resources.NotFoundException.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, DisplayUtil.dip2px(25), DisplayUtil.dip2px(25));
        ImageSpan span = new ImageSpan(drawable);
        // The editor keeps this markup as plain characters, and that text is what gets saved; the
        // ImageSpan only draws the 25dp image over the whole markup run.
        String emojiString = "<img src=\"drawable://" + emojiName + "\"/>";
        SpannableString ss = new SpannableString(emojiString);
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 获取可编辑文本
        Editable et = etSaveContent.getEditableText();
        // 获取开始索引
        int startIndex = etSaveContent.getSelectionStart();
        // 判断索引的合法性
        if (startIndex < 0 || startIndex >= et.length()) {
            // A cursor that is negative or at the very end appends; anywhere else the emoji goes
            // in at the cursor, so with text "abc" and the cursor at 1 the markup lands between
            // "a" and "bc".
            et.append(ss);
        } else {
            // 插入
            et.insert(startIndex, ss);
        }
    }

    @Override
    public void setListeners() {
        imgBack.setOnClickListener(clickListener);
        tvEdit.setOnClickListener(clickListener);
        content_layout.setOnClickListener(clickListener);
        etSaveContent.setOnClickListener(clickListener);
        tvDayOfMonth.setOnClickListener(clickListener);

        img1.setOnClickListener(clickListener);
        img2.setOnClickListener(clickListener);
        img3.setOnClickListener(clickListener);
        img4.setOnClickListener(clickListener);
        img5.setOnClickListener(clickListener);
        btnWheather.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0, 1 and 3 pass an image on to ImagePickerUtil.cropImage, code 2 inserts an image
        // into the editor, and code 100 returns from the weather screen.
        switch (requestCode) {
            case 1:
                // Code 1 crops the URI held in ImagePickerUtil.cameraUri rather than one from the
                // returned intent.
                if (resultCode != RESULT_CANCELED) {
                    ImagePickerUtil.cropImage(WriteDiaryActivity.this, ImagePickerUtil.cameraUri);
                }
                break;
            case 0:
            case 3:
                if (resultCode != RESULT_CANCELED) {
                    ImagePickerUtil.cropImage(WriteDiaryActivity.this, data.getData());
                }
                break;
            case 2:
                // The image tool already switched to edit mode, so the presenter inserts the image
                // into the editor at its cursor.
                if (resultCode == RESULT_OK) {
                    presenter.insertImage(this, etSaveContent.getEditableText(),
                            etSaveContent.getSelectionStart());
                }
                break;

            case 100:
                // −1 is the default for a missing extra, so a result without a weather choice
                // leaves the current one unchanged.
                if (data != null && data.getIntExtra("weather", -1) != -1) {
                    diary.weather = data.getIntExtra("weather", -1);
                    btnWheather.setImageResource(getResources().getIdentifier("weather_" + diary.weather, "drawable",
                            getPackageName()));
                }
                break;
        }
    }

    @Override
    public void onSuccess(DownLoadUtils downLoadUtils, Object t) {
        // The re-render is posted through AppUtils.runOnUI because it touches views.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                // Only the visible view is rendered again from its current text, so images fetched
                // after the first load now appear.
                if (etSaveContent.getVisibility() == View.VISIBLE) {
                    ImagePickerUtil.loadHtmlImagesAsync(etSaveContent, etSaveContent.getText().toString(),
                            true, WriteDiaryActivity.this, null);
                } else {
                    ImagePickerUtil.loadHtmlImagesAsync(tvSaveContent, tvSaveContent.getText().toString(), true,
                            WriteDiaryActivity.this, null);
                }
            }
        });
    }

    @Override
    public void onError(DownLoadUtils downLoadUtils, Exception e) {

    }

    @Override
    public void finish() {
        // saveDraft runs after super.finish and gets saved as true only when this close came from
        // showDiaryUpdated.
        super.finish();
        presenter.saveDraft(saved,etSaveContent.getText().toString());
        // Posts a Message2 with code 2 and "finish" on the default EventBus so its subscribers
        // learn this screen closed.
        EventBus.getDefault().post(new Message2(2, "finish"));
    }

    /**
     * mvp接口：保存成功
     */
    @Override
    public void showDiaryUpdated(DiaryBean diary) {
        this.diary = diary;
        // Set before finish so that saveDraft is told the entry was saved.
        saved = true;
        WriteDiaryActivity.this.finish();
    }

    @Override
    public void showDiary(DiaryBean diary) {
        this.diary = diary;
    }

    @Override
    public void showDiaryDate(Date date) {
        // Updates the shared entry's time in milliseconds; the new date is stored with the rest on
        // the next save.
        diary.time = date.getTime();
        tvDayOfMonth.setText(dateFormat.format(date));
    }

    @Override
    public void showDiaryText(String text) {
        ToastUtils.showToast(text);
    }

}
