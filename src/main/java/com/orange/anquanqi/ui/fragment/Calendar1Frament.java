/*
 * Drives a month calendar of menstruation records plus a panel of shortcut tiles. initData
 * registers with EventBus, builds a MenstruationDao and presenter and asks for the current month.
 * The presenter answers through the MenstruationView callbacks, which redraw MonthDateView,
 * animate its height and refresh the header texts. The year and month fields remember the shown
 * month, so an EventBus message with code 3 can reload it. The picker, the today button and every
 * tile route through one debounced ClickHandler, which dispatches by view identity or by the tags
 * set in setListeners.
 */
package com.orange.anquanqi.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.mvp.contract.MenstruationView;
import com.orange.anquanqi.calendar.presenter.MenstruationCalendarPresenter;
import com.orange.anquanqi.ui.activity.AdDetailActivity;
import com.orange.anquanqi.ui.activity.MenstruationAnalyzeActivity;
import com.orange.anquanqi.ui.activity.MoreItemActivity;
import com.orange.anquanqi.ui.activity.PairListActivity;
import com.orange.anquanqi.ui.activity.ReduceDetailActivity;
import com.orange.anquanqi.ui.activity.ReduceListActivity;
import com.orange.anquanqi.ui.activity.TeachListActivity;
import com.orange.anquanqi.ui.activity.shopping.CareActivity;
import com.orange.anquanqi.ui.activity.shopping.ShopMainActivity;
import com.orange.anquanqi.view.MonthDateView;
import com.orange.anquanqi.view.YearMonthPicker;
import com.orange.base.BaseFragment;
import com.orange.base.j.Message2;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.SPUtil;
import com.orange.base.view.anim.HeightAnimation;
import com.orange.rl.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Calendar1Frament extends BaseFragment implements MenstruationView {
    @BindView(R.id.imgAnalyze)
    ImageView imgAnalyze;
    @BindView(R.id.tvToday)
    TextView tvToday;
    @BindView(R.id.layoutTitle)
    RelativeLayout layoutTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.tvMonthEn)
    TextView tvMonthEn;
    @BindView(R.id.tvMonthCh)
    TextView tvMonthCh;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.monthDateView)
    MonthDateView monthDateView;
    @BindView(R.id.layoutMore)
    FrameLayout layoutMore;
    /**
     * Created by inflating view_reduce_page1 in initViews rather than bound by ButterKnife, so
     * they stay null until initViews has run.
     */
    private LinearLayout reduceLayout1, reduceLayout2, reduceLayout3;
    private Resources resources;
    private MenstruationCalendarPresenter presenter;
    private MenstruationDao dataSource;
    /**
     * Month currently on screen, or -1/-1 meaning the current month; both values are always set
     * together, in showCurrentMonth, showMenstruationPage and the today click.
     */
    private int year, month;
    /**
     * One debounced listener is shared by every clickable view here, so a new view needs either
     * its own branch in ClickHandler or tags that the final branch can dispatch on.
     */
    private ClickHandler clickHandler = new ClickHandler();
    /**
     * Row 0 holds the icons for reduceLayout1's children and row 1 those for reduceLayout2's, each
     * indexed by child position.
     */
    private Drawable[][] iconDrawables;

    /**
     * String resource ids stored as click tags: row 0 serves the middle children of reduceLayout1
     * (child i uses index i-1), and row 1 serves the children of reduceLayout3 (child i uses index
     * i).
     */
    private int[][] reduceTitleIds={
            {R.string.fengxiong,R.string.shoutun,R.string.majiaxian},
            {R.string.ershitianshoushenjihua,R.string.shitianshoushenjihua,R.string.yinshiwuqu,R.string.yundongwuqu,R.string.jianfeiyaowuqu}
    };

    /**
     * Read with the same row and index as reduceTitleIds, so the two arrays must stay aligned
     * whenever entries change.
     */
    private String[][] reduceTitles={
            {"丰胸","翘臀","马甲线","瘦身操"},
            {"20天瘦身计划","30天瘦身计划","饮食误区","运动误区","减肥药误区"}
    };

    public Calendar1Frament() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment1_calendar;
    }

    @Override
    public void initParams() {
        int width = CommonData.screenWidth;
        ViewGroup.LayoutParams layoutParams = bg.getLayoutParams();
        layoutParams.width = width;
        // Keeps a 3:2 banner across the full screen width; 2d forces floating-point division
        // before truncation, so a 1080-pixel width gives a height of 720.
        layoutParams.height = (int) (width * 2d / 3);
        bg.setLayoutParams(layoutParams);
        // resources is assigned only in initData, so initData must have run before this method.
        iconDrawables = new Drawable[][]{
                {
                        resources.getDrawable(R.drawable.icon_teach),
                        resources.getDrawable(R.drawable.fengxiong),
                        resources.getDrawable(R.drawable.qiaotun),
                        resources.getDrawable(R.drawable.majiaxian),
                        resources.getDrawable(R.drawable.icon_shoushen)
                },
                {
                        resources.getDrawable(R.drawable.icon_care),
                        resources.getDrawable(R.drawable.icon_economical),
                        resources.getDrawable(R.drawable.icon_pair),
                        resources.getDrawable(R.drawable.icon_nsjz)
                }
        };
        for (int i = 0; i < iconDrawables.length; i++) {
            for (int j = 0; j < iconDrawables[i].length; j++) {
                // setCompoundDrawables draws with each drawable's own bounds, so the bounds are
                // set here at half the minimum size; for example, 96x96 becomes 48x48.
                iconDrawables[i][j].setBounds(0, 0, iconDrawables[i][j].getMinimumWidth() / 2, iconDrawables[i][j].getMinimumHeight() / 2);
            }
        }
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        String checkInfo = SPUtil.getInstance().getString("check_info");
        // The second tile row is shown only when the saved check_info string is non-empty and
        // contains this build's channel id; otherwise it is removed from layout.
        if (!TextUtils.isEmpty(checkInfo) && checkInfo.contains(CommonData.channelId)) {
            reduceLayout2.setVisibility(View.VISIBLE);
        } else {
            reduceLayout2.setVisibility(View.GONE);
        }
        resources = getResources();
        dataSource = new MenstruationDao(context);
        presenter = new MenstruationCalendarPresenter(this, dataSource);
        // Starting at -1/-1 asks the presenter for the current month.
        year = -1;
        month = -1;
        presenter.loadMonth(year, month);
    }

    @Override
    public void setListeners() {
        tvToday.setOnClickListener(clickHandler);
        layoutTitle.setOnClickListener(clickHandler);
        imgAnalyze.setOnClickListener(clickHandler);
        // The first child opens the teach list and the last opens the reduce list; each child in
        // between carries a string id and a title, so child 1 gets reduceTitleIds[0][0] and
        // reduceTitles[0][0]. Icons come from row 0 by child position, so this row can hold at
        // most five children.
        for (int i = 0; i < reduceLayout1.getChildCount(); i++) {
            TextView view = (TextView) reduceLayout1.getChildAt(i);
            if(i==0){
                view.setTag(R.id.reduce_first_tag,"teach_list");
            }else if(i==reduceLayout1.getChildCount()-1){
                view.setTag(R.id.reduce_first_tag,"reduce_list");
            }else{
                view.setTag(R.id.reduce_first_tag,reduceTitleIds[0][i-1]);
                view.setTag(R.id.reduce_second_tag,reduceTitles[0][i-1]);
            }
            view.setOnClickListener(clickHandler);
            view.setCompoundDrawables(null, iconDrawables[0][i], null, null);
        }
        for (int i = 0; i < reduceLayout2.getChildCount(); i++) {
            // Skipped children still use up their icon slot, because the icon index is the raw
            // child position.
            if (!(reduceLayout2.getChildAt(i) instanceof TextView)) continue;
            TextView view = (TextView) reduceLayout2.getChildAt(i);
            view.setOnClickListener(clickHandler);
            view.setCompoundDrawables(null, iconDrawables[1][i], null, null);
        }

        // A child that is not a LinearLayout, or an index past row 1's five entries, throws; the
        // exception is caught and printed, leaving that child and any later ones without
        // listeners.
        try {
            for (int i = 0; i < reduceLayout3.getChildCount(); i++) {
                LinearLayout view = (LinearLayout) reduceLayout3.getChildAt(i);
                view.setTag(R.id.reduce_first_tag,reduceTitleIds[1][i]);
                view.setTag(R.id.reduce_second_tag,reduceTitles[1][i]);
                view.setOnClickListener(clickHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each "more" shortcut opens the MoreItemActivity page its tag names.
        ViewGroup moreItems = rootView.findViewById(R.id.layoutMoreItems);
        // The tag is read with toString only at click time, so each child must carry a tag from
        // the layout or its click throws.
        for (int i = 0; i < moreItems.getChildCount(); i++) {
            moreItems.getChildAt(i).setOnClickListener(v -> startActivity(new Intent(context, MoreItemActivity.class).putExtra("more_item_type", v.getTag().toString())));
        }
    }

    @Override
    public void initViews() {
        // With a null parent the attachToRoot flag has no effect, so the inflated root comes back
        // unattached and is then added to layoutMore by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.view_reduce_page1, null, true);
        reduceLayout1 = view.findViewById(R.id.layoutReduce1);
        reduceLayout2 = view.findViewById(R.id.layoutReduce2);
        reduceLayout3 = view.findViewById(R.id.layoutReduce3);
        layoutMore.addView(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(Message2 msg) {
        // Code 3 reloads whatever month is currently on screen; with -1/-1 that is the current
        // month.
        if (msg.getCode() == 3) {
            presenter.loadMonth(year, month);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops code 3 messages from reloading the calendar once the view is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void showCurrentMonth(List<MenstruationBean> menstruationBeanList) {
        // Resetting to -1 makes a later code 3 message reload the current month rather than a
        // previously picked one.
        year = -1;
        month = -1;
        monthDateView.showCurrentMonth(menstruationBeanList);
        // 高度变化动画
        HeightAnimation animation = new HeightAnimation(
                monthDateView,
                monthDateView.getLayoutParams().height,
                (int) monthDateView.getVisiableHenght()
        );
        // Animates the calendar from its current layout height to the visible height reported for
        // the newly shown month, so the grid grows or shrinks smoothly as its row count changes.
        monthDateView.startAnimation(animation);
        // The header texts are read back from MonthDateView after it has changed month, so they
        // describe the month it now holds.
        tvYear.setText(monthDateView.getYear());
        tvMonthCh.setText(monthDateView.getMonthName("ch"));
        tvMonthEn.setText(monthDateView.getMonthName("en"));
        tvDate.setText(monthDateView.getYearAndmonth());
    }

    @Override
    public void showPreviousMonth(List<MenstruationBean> menstruationBeanList) {

    }

    @Override
    public void showMessage(String title, String content) {

    }

    @Override
    public void showRefreshedMonth(List<MenstruationBean> menstruationBeanList) {

    }

    @Override
    public void showNextMonth(List<MenstruationBean> menstruationBeanList) {

    }

    @Override
    public void showMenstruationPage(List<MenstruationBean> menstruationBeanList, int year, int month) {
        // Storing the presenter's year and month lets a code 3 message reload this same month
        // later.
        this.year = year;
        this.month = month;
        monthDateView.showMonth(menstruationBeanList, year, month);
        // 高度变化动画
        HeightAnimation animation = new HeightAnimation(
                monthDateView,
                monthDateView.getLayoutParams().height,
                (int) monthDateView.getVisiableHenght()
        );
        monthDateView.startAnimation(animation);
        tvYear.setText(monthDateView.getYear());
        tvMonthCh.setText(monthDateView.getMonthName("ch"));
        tvMonthEn.setText(monthDateView.getMonthName("en"));
        tvDate.setText(monthDateView.getYearAndmonth());
    }

    /**
     * Checks run in order: the analyze icon, the title bar, the today button, the four
     * reduceLayout2 tiles by position, and finally the tagged tiles from reduceLayout1 and
     * reduceLayout3.
     */
    private final class ClickHandler extends DebouncedClickListener {

        @Override
        public void onDebouncedClick(View v) {
            if (v == imgAnalyze) {
                startActivity(new Intent(context, MenstruationAnalyzeActivity.class));
            } else if (v == layoutTitle) {
                YearMonthPicker.getInstance().show(layoutTitle, context, new YearMonthPicker.OnYearMonthSelectedListener() {
                    @Override
                    public void onDateChanged(int selectedYear, int selectedMonth) {
                        // The chosen month is not stored here; year and month change only when the
                        // presenter answers through showMenstruationPage or showCurrentMonth.
                        presenter.loadMonth(selectedYear, selectedMonth);
                    }
                });
            } else if (v == tvToday) {
                // Cleared before the reset, so the fields already mark the current month when the
                // presenter responds.
                year = -1;
                month = -1;
                presenter.resetToCurrentMonth();
            } else if (v == imgAnalyze) {
                startActivity(new Intent(context, MenstruationAnalyzeActivity.class));
            }else if(v==reduceLayout2.getChildAt(0)){
                Intent intent = new Intent(context, CareActivity.class);
                startActivity(intent);
            }else if (v == reduceLayout2.getChildAt(1)) {
                Intent intent = new Intent(context, ShopMainActivity.class);
                startActivity(intent);
            } else if (v == reduceLayout2.getChildAt(2)) {
                Intent intent = new Intent(context, PairListActivity.class);
                startActivity(intent);
            } else if (v == reduceLayout2.getChildAt(3)) {
                MobclickAgent.onEvent(context, "nsjz_ad");
                Intent intent = new Intent(context, AdDetailActivity.class);
                intent.putExtra("AD_TAG", "1");
                startActivity(intent);

            } else {
                // Every view that reaches this branch must carry reduce_first_tag, or toString
                // throws.
                String firstTag = v.getTag(R.id.reduce_first_tag).toString();
                if("teach_list".equals(firstTag)){
                    MobclickAgent.onEvent(context, "teachlist_activity");
                    Intent intent = new Intent(context, TeachListActivity.class);
                    context.startActivity(intent);
                }else if("reduce_list".equals(firstTag)){
                    Intent intent = new Intent(context, ReduceListActivity.class);
                    startActivity(intent);
                }else{
                    // For the middle tiles the tag is a resource id stored as an Integer; toString
                    // gives its decimal text, and parseInt turns it back into the same int for the
                    // tag extra.
                    int id=Integer.parseInt(firstTag);
                    String title=v.getTag(R.id.reduce_second_tag).toString();
                    Intent intent = new Intent(context, ReduceDetailActivity.class);
                    intent.putExtra("tag",id);
                    intent.putExtra("title",title);
                    startActivity(intent);
                }
            }
        }
    }
}
