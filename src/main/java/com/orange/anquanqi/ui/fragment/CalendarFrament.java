/*
 * Shows one month in a DateView and, for the tapped day, a panel of that day's record: start and
 * end buttons, flow, pain, weight, temperature, illness, mood, habits, love and diary count.
 * initData registers the fragment on the EventBus, creates a MenstruationDao and a
 * MenstruationCalendarPresenter over it, and asks for the month given by the optional selectYear
 * and selectMonth arguments. The presenter answers through the show* callbacks, which redraw the
 * date view and the month label. Taps go to the presenter together with selectedDate, the day last
 * tapped. Messages from other pages arrive in onReceiveMsg, and a refreshed month is announced to
 * them with the shared UPDATE message.
 */
package com.orange.anquanqi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.orange.anquanqi.account.AccountManager;
import com.orange.anquanqi.bean.DateCardBean;
import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.mvp.contract.MenstruationView;
import com.orange.anquanqi.calendar.presenter.MenstruationCalendarPresenter;
import com.orange.anquanqi.ui.activity.DiaryListActivity;
import com.orange.anquanqi.ui.activity.IllActivity;
import com.orange.anquanqi.ui.activity.IntroductActivity;
import com.orange.anquanqi.ui.activity.MenstruationAnalyzeActivity;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.anquanqi.view.DateView;
import com.orange.anquanqi.view.DegreeView;
import com.orange.anquanqi.view.ProgressView;
import com.orange.base.BaseFragment;
import com.orange.base.j.Message2;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.rl.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarFrament extends BaseFragment implements MenstruationView {

    @BindView(R.id.cbLove)
    CheckBox cbLove;

    @BindView(R.id.date_view)
    DateView dateView;

    @BindView(R.id.dv_flow)
    ProgressView dvFlow;

    @BindView(R.id.dvHabit)
    DegreeView dvHabit;

    @BindView(R.id.dvMood)
    DegreeView dvMood;

    @BindView(R.id.dv_pain)
    ProgressView dvPain;

    @BindView(R.id.imgAnalyze)
    ImageView imgAnalyze;

    @BindView(R.id.iv_click_left_month)
    ImageView imgLeftMonth;

    @BindView(R.id.img_mt_back)
    ImageView imgMTBack;

    @BindView(R.id.img_mt_come)
    ImageView imgMTCome;

    @BindView(R.id.iv_click_right_month)
    ImageView imgRightMonth;

    @BindView(R.id.layoutDiary)
    LinearLayout layoutDiary;

    @BindView(R.id.layoutEmpty)
    RelativeLayout layoutEmpty;

    @BindView(R.id.layoutIll)
    LinearLayout layoutIll;

    @BindView(R.id.layoutMore)
    LinearLayout layoutMore;

    @BindView(R.id.layoutTemp)
    LinearLayout layoutTemp;

    @BindView(R.id.layoutWeight)
    LinearLayout layoutWeight;

    @BindView(R.id.ll_mt_back)
    LinearLayout llMtBack;

    @BindView(R.id.ll_mt_come)
    LinearLayout llMtCome;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tvDiaryCount)
    TextView tvDiaryCount;

    @BindView(R.id.tvGoToday)
    TextView tvGoToday;

    @BindView(R.id.tvIll)
    TextView tvIll;

    @BindView(R.id.tvTemp)
    TextView tvTemp;

    @BindView(R.id.tv_today)
    TextView tvToday;

    @BindView(R.id.tvWeight)
    TextView tvWeight;

    @BindView(R.id.vfDes)
    ViewFlipper vfDes;

    /**
     * Millis of the day last tapped, as handed over by the date view. It stays 0 until the first
     * tap, and every presenter call from the click and number listeners writes against this value.
     */
    private long selectedDate = 0;
    /** The code 3 "update" every record page posts after a redraw; one reaching them is skipped. */
    private static final Message2 UPDATE = new Message2(3, "update");
    /**
     * Card of the tapped day; only its type is read, to choose which buttons the panel shows.
     */
    private DateCardBean selectedDateCard;
    /**
     * The same DAO instance is handed to the presenter, and it is also queried directly for the
     * days since the last end.
     */
    private MenstruationDao dataStore;
    private MenstruationCalendarPresenter presenter;
    /**
     * One instance serves every bound button; onDebouncedClick tells them apart by comparing view
     * references.
     */
    private ClickListener clickListener = new ClickListener();

    /**
     * Taps are debounced by the base class. Views not matched below are ignored, so a new button
     * needs both a branch here and a setOnClickListener call in setListeners.
     */
    private final class ClickListener extends DebouncedClickListener {

        @Override
        public void onDebouncedClick(View v) {
            if (v == imgLeftMonth) {
                presenter.previousMonth();
            } else if (v == imgRightMonth) {
                presenter.nextMonth();
            } else if (v == tvToday || v == tvGoToday) {
                presenter.resetToCurrentMonth();
            } else if (v == imgMTCome) { // 姨妈来了;
                presenter.togglePeriod(selectedDate);
            } else if (v == imgMTBack) { // 姨妈走了;
                presenter.clearPeriodDay(selectedDate);
            } else if (v == layoutWeight) {
                presenter.pickWeight(selectedDate, context);
            } else if (v == layoutTemp) {
                presenter.pickTemperature(selectedDate, context);
            } else if (v == layoutIll) {
                // The ill and diary pages both get the selected day under the "_date" extra key.
                Intent intent = new Intent(context, IllActivity.class);
                intent.putExtra("_date", selectedDate);
                context.startActivity(intent);
            } else if (v == cbLove) {
                // A CheckBox toggles itself before its click listener runs, so isChecked() already
                // holds the new state that gets stored.
                presenter.setLove(selectedDate, cbLove.isChecked());
            } else if (v == imgAnalyze) {
                startActivity(new Intent(context, MenstruationAnalyzeActivity.class));
            } else if (v == layoutDiary) {
                Intent intent = new Intent(context, DiaryListActivity.class);
                intent.putExtra("_date", selectedDate);
                startActivity(intent);
            }
        }
    }

    /**
     * Delivered on the main thread because the handlers touch views. Codes other than 1, 3, 4 and
     * 6 are ignored, and so is UPDATE, the 3 record pages post themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(Message2 msg) {
        // Code 1 carries illness text. Every "self_" and every "-" is stripped before display, so
        // "self_a-b" is shown as "ab"; the month is then redrawn.
        if (msg.getCode() == 1) {
            tvIll.setText(msg.getMessage().replaceAll("self_", "").replaceAll("-", ""));
            presenter.refreshCalendar();
        } else if (msg.getCode() == 4) { // diary
            // The message text must be an integer count, or parseInt throws NumberFormatException.
            // The count is applied to the currently selected day, with the message's time passed
            // alongside.
            presenter.addDiaryCount(selectedDate, Integer.parseInt(msg.getMessage()), msg.getTime());
        } else if (msg.getCode() == 6) {
            // Code 6 reruns initParams, which rebuilds the description flipper for the current
            // login state.
            initParams();
        } else if (msg.getCode() == 3 && msg != UPDATE) {
            // Data changed elsewhere (a restore from the cloud): the month is redrawn.
            presenter.refreshCalendar();
        }
    }

    @Override
    public void showNextMonth(List<MenstruationBean> records) {
        // nextMonth both moves the view and returns the new year-month label that is shown.
        tvDate.setText(dateView.nextMonth(records));
        // As on a new page, the month is applied again 300 ms later, so rows it shows are laid out.
        AppUtils.runOnUIDelayed(() -> { if (dateView != null) dateView.refresh(records); }, 300);
    }

    @Override
    public void setListeners() {
        // Day tap: a future day shows only the empty layout; a past day or today shows the start
        // or end controls plus its record fields, which are filled from the stored record, or
        // cleared when there is none.
        dateView.setOnItemClickListener((time, dateCard) -> {

            selectedDate = time;
            selectedDateCard = dateCard;

            MenstruationMt mt = presenter.findMtByDate(selectedDate);

            // Only days strictly after today's start count as future, so today itself gets the
            // full panel.
            if (time > DateFormatUtil.getTodayStartMillis()) {
                MobclickAgent.onEvent(context, "show_future");
                hideViews(layoutMore, llMtCome, llMtBack, dvFlow, dvPain);
                layoutEmpty.setVisibility(View.VISIBLE);
            } else {
                // A type 1 card shows the end button together with the flow and pain bars; bars
                // with no stored record reset to 0.
                if (selectedDateCard.type == 1) {
                    layoutEmpty.setVisibility(View.GONE);
                    llMtCome.setVisibility(View.GONE);
                    showViews(llMtBack, dvFlow, dvPain, layoutMore);
                    if (mt != null) {
                        dvFlow.setNumber(mt.quantity);
                        dvPain.setNumber(mt.pain);
                    } else {
                        dvFlow.setNumber(0);
                        dvPain.setNumber(0);
                    }
                } else {
                    // Fewer than 6 days since the last end shows only the end button: 5 days gives
                    // the end button, 6 gives the start button.
                    if (dataStore.getDaysSinceLastEnd(this.selectedDate) < 6) {
                        layoutEmpty.setVisibility(View.GONE);
                        llMtBack.setVisibility(View.VISIBLE);
                        layoutMore.setVisibility(View.VISIBLE);
                        hideViews(llMtCome, dvFlow, dvPain);
                    } else {
                        if (selectedDateCard.type != 1) {
                            layoutEmpty.setVisibility(View.GONE);
                            llMtCome.setVisibility(View.VISIBLE);
                            layoutMore.setVisibility(View.VISIBLE);
                            hideViews(llMtBack, dvFlow, dvPain);
                        }
                    }
                }

                // Every field is set or blanked on each tap, so no value from the previously
                // tapped day stays on screen.
                if (mt != null) {
                    if (!TextUtils.isEmpty(mt.temperature)) {
                        tvTemp.setText(mt.temperature);
                    } else {
                        tvTemp.setText("");
                    }
                    if (!TextUtils.isEmpty(mt.weight)) {
                        tvWeight.setText(mt.weight);
                    } else {
                        tvWeight.setText("");
                    }
                    if (!TextUtils.isEmpty(mt.ill)) {
                        tvIll.setText(mt.ill.replaceAll("self_", "").replaceAll("-", ""));
                    } else {
                        tvIll.setText("");
                    }
                    // Any negative mood is shown as -1, which is passed for no selection.
                    if (mt.mood >= 0) {
                        dvMood.setSingleSelect(mt.mood);
                    } else {
                        dvMood.setSingleSelect(-1);
                    }
                    if (!TextUtils.isEmpty(mt.habit)) {
                        dvHabit.setMultipleSelect(mt.habit);
                    } else {
                        dvHabit.setMultipleSelect("");
                    }
                    // The box is checked only when love is 2; a value of 0, 1 or any negative
                    // leaves it unchecked.
                    if (mt.love > 0) {
                        cbLove.setChecked(mt.love == 2);
                    } else {
                        cbLove.setChecked(false);
                    }
                    if (mt.diaryCount > 0) {
                        // For example a count of 3 shows "日记 X 3"; 0 or less shows nothing.
                        tvDiaryCount.setText("日记 X " + mt.diaryCount);
                    } else {
                        tvDiaryCount.setText("");
                    }
                } else {
                    tvTemp.setText("");
                    tvWeight.setText("");
                    tvIll.setText("");
                    dvMood.setSingleSelect(-1);
                    dvHabit.setMultipleSelect("");
                    cbLove.setChecked(false);
                    tvDiaryCount.setText("");
                }
            }
        });

        imgLeftMonth.setOnClickListener(clickListener);
        imgRightMonth.setOnClickListener(clickListener);
        tvToday.setOnClickListener(clickListener);
        tvGoToday.setOnClickListener(clickListener);
        imgAnalyze.setOnClickListener(clickListener);
        imgMTCome.setOnClickListener(clickListener);
        imgMTBack.setOnClickListener(clickListener);
        layoutWeight.setOnClickListener(clickListener);
        layoutTemp.setOnClickListener(clickListener);
        layoutIll.setOnClickListener(clickListener);
        // Each number listener stores its value against whichever day is selected when the value
        // changes.
        dvFlow.setOnNumberListener((number, item) -> {
            presenter.setQuantity(number, selectedDate);
        });
        dvPain.setOnNumberListener((number, item) -> {
            presenter.setPain(number, selectedDate);
        });
        dvMood.setOnNumberListener((number, item) -> {
            presenter.setMood(number, selectedDate);
        });
        dvHabit.setOnNumberListener((number, item) -> {
            presenter.toggleHabit(number, item, selectedDate);
        });

        // Not debounced: every tap toggles the box, so every tap must store its state.
        cbLove.setOnClickListener(v -> clickListener.onDebouncedClick(v));
        layoutDiary.setOnClickListener(clickListener);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initParams() {
        // The label comes from the month the date view currently shows.
        tvDate.setText(dateView.getYearAndmonth());
        // A logged-in user sees only the description page; otherwise a second page is added and
        // the flipper cycles.
        if (AccountManager.getInstance().isLoggedIn()) {
            setupDescriptionFlipper(vfDes, true);
        } else {
            setupDescriptionFlipper(vfDes, false);
        }
    }

    /**
     * Both stay -1 when the argument is absent and are passed to loadMonth as they are.
     */
    private int selectYear = -1;
    private int selectMonth = -1;

    @Override
    public void initData() {
        // Paired with the unregister in onDestroyView; EventBus refuses to register the same
        // subscriber twice.
        EventBus.getDefault().register(this);
        dataStore = new MenstruationDao(context);
        // The presenter holds this fragment as its view and writes through the same DAO.
        presenter = new MenstruationCalendarPresenter(this, dataStore);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("selectYear")) {
                selectYear = bundle.getInt("selectYear");
            }
        }

        if (bundle != null) {
            if (bundle.containsKey("selectMonth")) {
                selectMonth = bundle.getInt("selectMonth");
            }
        }

        presenter.loadMonth(selectYear, selectMonth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the base class runs its own teardown, so no posted message reaches
        // this fragment after its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void showCurrentMonth(List<MenstruationBean> records) {
        // goToToday moves the view back to the current month and returns its label.
        tvDate.setText(dateView.goToToday(records));
    }

    @Override
    public void showRefreshedMonth(List<MenstruationBean> records) {
        // The redraw happens first, then UPDATE is posted. This fragment receives it too, and
        // onReceiveMsg skips it so the refresh does not loop.
        dateView.refresh(records);
        EventBus.getDefault().post(UPDATE);
    }

    /**
     * Rebuilds the flipper from scratch each time, so repeated calls through code 6 do not stack
     * pages; it returns early if the flipper is null.
     */
    private void setupDescriptionFlipper(ViewFlipper vfDes, boolean isLogin) {
        if (vfDes == null) {
            return;
        }

        vfDes.removeAllViews();
        vfDes.stopFlipping();

        // Inflated with no parent so the flipper becomes its parent through addView.
        View rhythmDesi = LayoutInflater.from(context).inflate(R.layout.view_rhythm_des, null);
        rhythmDesi.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MobclickAgent.onEvent(context, "introduct_activity");
                Intent intent = new Intent(context, IntroductActivity.class);
                context.startActivity(intent);
            }
        });
        vfDes.addView(rhythmDesi);

        if (!isLogin) {
            View rhythmTeach = LayoutInflater.from(context).inflate(R.layout.view_rhythm_teach, null);
            rhythmTeach.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Tapping the teaching page posts a code 5 "login" message on the bus and
                    // starts nothing itself.
                    EventBus.getDefault().post(new Message2(5, "login"));
                }
            });
            vfDes.addView(rhythmTeach);
            // Flipping starts only here, when there are two pages; for a logged-in user
            // stopFlipping above leaves the single page still.
            vfDes.startFlipping();
        }

    }

    @Override
    public void showMessage(String msg, String type) {
        // Only the "weight" and "temperature" types are shown; a message of any other type is
        // dropped.
        if ("weight".equals(type)) {
            tvWeight.setText(msg);
        } else if ("temperature".equals(type)) {
            tvTemp.setText(msg);
        }
    }

    @Override
    public void showMenstruationPage(List<MenstruationBean> records, int year, int month) {
        // Null once the view bindings have been cleared, since the presenter may answer after the
        // view is gone.
        if (dateView == null) {
            return;
        }
        this.dateView.setMonth(records, year, month);
        // The same records are applied again 300 ms later on the UI thread, unless unbind has
        // nulled the views by then.
        AppUtils.runOnUIDelayed(() -> { if (dateView != null) dateView.refresh(records); }, 300);
    }

    @Override
    public void showPreviousMonth(List<MenstruationBean> records) {
        // prevMonth returns the label of the month it moves to; the delayed second refresh matches
        // the one in showNextMonth.
        tvDate.setText(dateView.prevMonth(records));
        AppUtils.runOnUIDelayed(() -> { if (dateView != null) dateView.refresh(records); }, 300);
    }
}
