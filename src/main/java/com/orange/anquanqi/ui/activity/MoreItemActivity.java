/*
 * Builds one of three content pages inside one host layout, chosen by the "more_item_type" extra:
 * "0" a slimming page of tappable lists, "1" a beauty list and "2" a pregnancy view. initParams
 * reads the extra and inflates the page's views. initToolbar attaches the page and loads its
 * drawables. setListeners then tags each entry and wires it to one shared click listener. Each
 * step uses what the step before it stored, so they must run in that order, and a tapped entry
 * opens ReduceDetailActivity with the string resource id and title read back from its view tags.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.orange.anquanqi.ui.view.PregnantView;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.view.NorthernScrollView;
import com.orange.rl.R;

public class MoreItemActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;

    @BindView(R.id.layoutMoreItem)
    FrameLayout layoutMoreItem;

    // 美容皮肤
    private Drawable[] cosmetologyDrawables = null;
    /**
     * Its rows match the first two rows of reduceTagIds and reduceTitles by length, so list one
     * uses row 0 and list two uses row 1; it is filled in initToolbar only for type "0".
     */
    private Drawable[][] reduceDrawables = null;

    /**
     * initParams replaces this default with the intent extra. If the extra is absent the value
     * becomes null, no branch matches anywhere, and only the toolbar logo and the toolbar click
     * are set up.
     */
    private String itemType = "0";
    // 美容皮肤
    private LinearLayout cosmetologyList;

    /**
     * Runs parallel to cosmetologyTitles and cosmetologyDrawables by index, and entry i of the
     * beauty list takes from all three, so that list must have no more than eight children.
     */
    private int[] cosmetologyTitleIds = {R.string.dabaidoudou,
            R.string.douyinzoukai, R.string.gaobieheitou,
            R.string.hufubibei, R.string.meibaimiaozhao,
            R.string.meizhuangtieshi, R.string.qubandaren,
            R.string.shuichengmeiren};
    private String[] cosmetologyTitles = {"打败痘痘", "痘印走开", "告别黑头", "护肤必备",
            "美白妙招", "美妆贴士", "祛斑达人", "睡成美人"};

    /**
     * Each row feeds one list of the slimming page: row 0 the first list and its floating copy,
     * row 1 the second list and row 2 the third list. A list's children are matched to the row by
     * position.
     */
    private int[][] reduceTagIds = {
            {R.string.fengxiong, R.string.shoutun, R.string.majiaxian,
                    R.string.shoutuicao, R.string.shoufucao},
            {R.string.shouyaocao, R.string.shouliancao, R.string.shouhudiebi,
                    R.string.shouquanshen},
            {R.string.ershitianshoushenjihua, R.string.shitianshoushenjihua,
                    R.string.yinshiwuqu, R.string.yundongwuqu,
                    R.string.jianfeiyaowuqu}};
    private String[][] reduceTitles = {{"丰胸", "翘臀", "马甲线", "瘦腿操", "瘦腹操"},
            {"瘦腰操", "瘦脸操", "瘦手臂", "瘦全身"},
            {"20天瘦身计划", "30天瘦身计划", "饮食误区", "运动误区", "减肥药误区"}};

    /**
     * One instance serves the toolbar and every entry, and it tells them apart by identity and by
     * the two view tags.
     */
    private ItemClickListener clickListener = new ItemClickListener();

    private View reducePageView;
    private View cosmetologyPageView;
    private LinearLayout reduceSubList;
    private LinearLayout reduceListOne;
    private LinearLayout reduceListTwo;
    private LinearLayout reduceListThree;
    private NorthernScrollView scrollView;

    /**
     * Each global layout pass stores the first list's current height in listTopOffset and installs
     * the scroll listener again, so the threshold follows the list if its height changes. With a
     * 600 px list, a scroll offset of y = 600 keeps reduceSubList hidden and y = 601 shows it.
     */
    private void setupScrollListener() {
        //获取list高度
        reduceListOne.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            listTopOffset = reduceListOne.getHeight();
            scrollView.setScrollViewListener((view, x, y, oldX, oldY) -> {

                if (y <= listTopOffset) {//未滑过列表，隐藏悬浮条
                    reduceSubList.setVisibility(View.GONE);
                } else {//已滑过列表，显示悬浮条
                    reduceSubList.setVisibility(View.VISIBLE);
                }
            });
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_item;
    }

    @Override
    public void initToolbar() {
        // Needs the page views that initParams inflated; reducePageView is attached to the host
        // frame only in this branch.
        if ("0".equals(itemType)) {
            toolbar.setTitle("减肥计划");
            layoutMoreItem.addView(reducePageView);
            reduceDrawables = new Drawable[][]{{
                    getResources().getDrawable(R.drawable.fengxiong),
                    getResources().getDrawable(R.drawable.qiaotun),
                    getResources().getDrawable(R.drawable.majiaxian),
                    getResources().getDrawable(R.drawable.shoutui),
                    getResources().getDrawable(R.drawable.shoufu),}, {
                    getResources().getDrawable(R.drawable.shouyao),
                    getResources().getDrawable(R.drawable.shoulian),
                    getResources().getDrawable(R.drawable.shoushoubi),
                    getResources().getDrawable(R.drawable.shouquanshen),}};
            // Bounds must be set here because setCompoundDrawables in setListeners draws with
            // whatever bounds a drawable already has. Each icon is shown at half its minimum size
            // by integer division, so 96 × 96 becomes 48 × 48 and 97 gives 48.
            for (int i = 0; i < reduceDrawables.length; i++) {
                for (int j = 0; j < reduceDrawables[i].length; j++) {
                    reduceDrawables[i][j]
                            .setBounds(0, 0,
                                    reduceDrawables[i][j]
                                            .getMinimumWidth() / 2,
                                    reduceDrawables[i][j]
                                            .getMinimumHeight() / 2);
                }
            }
            // Only the slimming page has the floating list that depends on the scroll position.
            setupScrollListener();
        } else if ("1".equals(itemType)) {
            toolbar.setTitle("美容护肤");
            layoutMoreItem.addView(cosmetologyPageView);
            cosmetologyDrawables = new Drawable[]{
                    getResources().getDrawable(R.drawable.meirong1),
                    getResources().getDrawable(R.drawable.meirong2),
                    getResources().getDrawable(R.drawable.meirong3),
                    getResources().getDrawable(R.drawable.meirong4),
                    getResources().getDrawable(R.drawable.meirong5),
                    getResources().getDrawable(R.drawable.meirong6),
                    getResources().getDrawable(R.drawable.meirong7),
                    getResources().getDrawable(R.drawable.meirong8),};
            // Same halving as the slimming icons, but setListeners places these icons to the left
            // of the text rather than above it.
            for (int i = 0; i < cosmetologyDrawables.length; i++) {
                cosmetologyDrawables[i].setBounds(
                        0,
                        0,
                        cosmetologyDrawables[i].getMinimumWidth() / 2,
                        cosmetologyDrawables[i].getMinimumHeight() / 2);
            }
        } else if ("2".equals(itemType)) {
            toolbar.setTitle("科学备孕");
            // The pregnancy page is added as one view and gets no tags, drawables or click wiring
            // here.
            layoutMoreItem.addView(new PregnantView(this));
        }
        toolbar.setLogo(R.drawable.back);
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        // Any value other than "0" or "1" inflates nothing here; the "2" page is created later, in
        // initToolbar.
        itemType = intent.getStringExtra("more_item_type");
        if ("0".equals(itemType)) {
            // Inflated without a parent, so the tree stays detached until initToolbar adds it to
            // layoutMoreItem; the lookups below still work because they search inside the inflated
            // tree.
            reducePageView = LayoutInflater.from(context).inflate(R.layout.view_reduce_page1, null, true);
            reduceSubList = reducePageView.findViewById(R.id.layoutReduce1_1);
            scrollView = reducePageView.findViewById(R.id.nsv);
            reduceListOne = reducePageView
                    .findViewById(R.id.layoutReduce1);
            reduceListTwo = reducePageView
                    .findViewById(R.id.layoutReduce2);
            reduceListThree = reducePageView
                    .findViewById(R.id.layoutReduce3);
        } else if ("1".equals(itemType)) {
            cosmetologyPageView = LayoutInflater.from(context).inflate(R.layout.view_page_cosmetology, null, true);
            cosmetologyList = cosmetologyPageView
                    .findViewById(R.id.layoutCosmetology);
        }
    }

    @Override
    public void setListeners() {
        // The toolbar works as the back control: the listener finishes the activity when the
        // toolbar is the clicked view.
        toolbar.setOnClickListener(clickListener);
        if ("0".equals(itemType)) {
            // Children are cast to TextView in order, and child i takes its tag, title, text and
            // top icon from row 0, so this list must hold at most five children.
            for (int i = 0; i < reduceListOne.getChildCount(); i++) {
                TextView textViewReduce = (TextView) reduceListOne.getChildAt(
                        i);
                textViewReduce.setTag(R.id.reduce_first_tag, reduceTagIds[0][i]);
                textViewReduce.setTag(R.id.reduce_second_tag, reduceTitles[0][i]);
                // The home page shares this layout under its own labels.
                textViewReduce.setText(reduceTitles[0][i]);
                textViewReduce.setOnClickListener(clickListener);
                textViewReduce.setCompoundDrawables(null,
                        reduceDrawables[0][i], null, null);

            }
            // Copies the first list's tags and icons, so a tap on the floating copy opens the same
            // detail page as the entry it mirrors; its text stays as laid out.
            for (int i = 0; i < reduceSubList.getChildCount(); i++) {
                TextView textViewReduce = (TextView) reduceSubList.getChildAt(
                        i);
                textViewReduce.setTag(R.id.reduce_first_tag, reduceTagIds[0][i]);
                textViewReduce.setTag(R.id.reduce_second_tag, reduceTitles[0][i]);
                textViewReduce.setOnClickListener(clickListener);
                textViewReduce.setCompoundDrawables(null,
                        reduceDrawables[0][i], null, null);

            }
            for (int i = 0; i < reduceListTwo.getChildCount(); i++) {
                // Index i counts every child, so a child that is not a TextView is skipped but
                // still uses up its slot. With a divider at position 1, the TextView at position 2
                // gets the third title of row 1.
                if (reduceListTwo.getChildAt(i) instanceof TextView) {
                    TextView textViewReduce = (TextView) reduceListTwo
                            .getChildAt(i);
                    textViewReduce.setTag(R.id.reduce_first_tag,
                            reduceTagIds[1][i]);
                    textViewReduce.setTag(R.id.reduce_second_tag, reduceTitles[1][i]);
                    textViewReduce.setText(reduceTitles[1][i]);
                    textViewReduce.setOnClickListener(clickListener);
                    textViewReduce.setCompoundDrawables(null,
                            reduceDrawables[1][i], null, null);
                }
            }
            // Entries of the third list are LinearLayouts that get only the tags and the listener,
            // with no icons. Any exception while wiring them is printed, and the children after it
            // stay unwired.
            try {
                for (int i = 0; i < reduceListThree.getChildCount(); i++) {
                    LinearLayout linearLayout = (LinearLayout) reduceListThree
                            .getChildAt(i);
                    linearLayout.setTag(R.id.reduce_first_tag,
                            reduceTagIds[2][i]);
                    linearLayout.setTag(R.id.reduce_second_tag,
                            reduceTitles[2][i]);
                    linearLayout.setOnClickListener(clickListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("1".equals(itemType)) {
            // Each beauty entry takes its tag, title and left icon by position from the three
            // parallel arrays.
            for (int i = 0; i < cosmetologyList.getChildCount(); i++) {
                TextView textViewReduce = (TextView) cosmetologyList.getChildAt(
                        i);
                textViewReduce.setTag(R.id.reduce_first_tag, cosmetologyTitleIds[i]);
                textViewReduce.setTag(R.id.reduce_second_tag, cosmetologyTitles[i]);
                textViewReduce.setOnClickListener(clickListener);
                textViewReduce.setCompoundDrawables(
                        cosmetologyDrawables[i], null, null,
                        null);
            }
        }
    }

    /**
     * Written by the layout listener in setupScrollListener and read by the scroll listener. It
     * holds 0 only until the first layout pass of list one.
     */
    int listTopOffset = 0;

    private class ItemClickListener extends DebouncedClickListener {

        @Override
        public void onDebouncedClick(View v) {
            // The toolbar carries no tags, so it has to be handled before the tags are read.
            if (v == toolbar) {
                finish();
                return;
            }
            // The first tag holds an int resource id stored on the view; toString and parseInt
            // turn it back into an int. Every view given this listener, other than the toolbar,
            // must carry both tags.
            int tagId = Integer
                    .parseInt(v.getTag(R.id.reduce_first_tag).toString());
            String title = v.getTag(R.id.reduce_second_tag).toString();
            // ReduceDetailActivity receives the resource id under "tag" and the display title
            // under "title".
            Intent intentContent = new Intent(context, ReduceDetailActivity.class);
            intentContent.putExtra("tag", tagId);
            intentContent.putExtra("title", title);
            startActivity(intentContent);
        }
    }

}
