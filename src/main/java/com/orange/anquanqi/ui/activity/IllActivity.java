/*
 * Lets the user pick symptoms for one day. The picks are built into one comma-separated string
 * that is handed to a presenter for saving. initParams reads the "_date" extra and asks
 * MenstruationPresenter to load that day. The IllnessView callback showIllnesses receives the
 * saved entries and builds one labelled wrapping group per symptom category. Preset checkboxes add
 * or remove "-name-," entries in selectedText. Custom symptoms typed into the last group add
 * "self_name," entries. The save button sends selectedText to the presenter, and onSaved posts it
 * on EventBus before closing.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orange.anquanqi.calendar.presenter.MenstruationPresenter;
import com.orange.anquanqi.mvp.contract.IllnessView;
import com.orange.base.BaseActivity;
import com.orange.base.j.Message2;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.DisplayUtil;
import com.orange.base.view.WarpLinearLayout;
import com.orange.rl.R;

import org.greenrobot.eventbus.EventBus;

public class IllActivity extends BaseActivity implements IllnessView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvEdit)
    TextView tvEdit;

    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;


    private Context context;

    /**
     * Day timestamp taken from the "_date" extra, or 0 when the extra is absent; it is passed to
     * the presenter load.
     */
    private long date;

    /**
     * Previously saved entries from showIllnesses, possibly null. Preset entries carry dashes, as
     * in "-头痛-", and custom ones contain "self_".
     */
    private String[] selectedSymptoms;

    private MenstruationPresenter presenter;

    /**
     * Matched to symptomPart by index, with seven groups each. The last group holds a single entry
     * used only as the hint for the custom input field.
     */
    private String[][] symptoms = {
            {"腹痛明显", "腹痛难忍", "头晕眼花", "坐卧不宁", "冷汗淋漓", "腰部酸痛", "恶心呕吐", "肛门坠胀", "四肢厥冷", "腹泻严重", "面色苍白", "休克"},
            {"头痛", "眩晕", "粉刺", "呕吐", "失眠", "贪冷饮"},
            {"腹泻", "小腹坠胀", "腹痛", "食欲不振"}, {"腰酸", "便秘"}, {"浮肿", "发热", "身体酸痛"}, {"乳房胀痛", "白带异常", "感冒"}, {"自定义症状"}
    };

    private String[] symptomPart = {"经期症状", "头部", "腹部", "腰臀", "全身", "其他", "自定义"};

    /**
     * Shared by every checkbox listener and the custom input. Each entry ends with a comma, which
     * the delete calls rely on to remove the separator too.
     */
    private StringBuffer selectedText = new StringBuffer();

    private ClickHandler clickHandler = new ClickHandler();

    /**
     * Both the back icon and the save text share this handler. Back closes without saving; save
     * hands selectedText to the presenter, and closing waits for onSaved.
     */
    private class ClickHandler extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            if (v == imgBack) {
                IllActivity.this.finish();
            } else if (v == tvEdit) {
                presenter.saveIllness(selectedText);
            }
        }
    }

    /**
     * Called with 0 from showIllnesses, so every category is built. Each category adds a title
     * TextView and a WarpLinearLayout to layoutContent; only the final index builds the
     * custom-symptom area.
     */
    private void addSymptomViews(int typePosition) {
        for (int i = typePosition; i < symptomPart.length; i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(getResources().getColor(R.color.font_color));
            textView.setText(symptomPart[i]);
            layoutContent.addView(textView);
            // The cast only works after addView, because LinearLayout assigns its own default
            // LayoutParams to a child added without any.
            LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textViewLayoutParams.topMargin = DisplayUtil.dip2px(10);
            WarpLinearLayout layout = new WarpLinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(layoutParams);
            // layoutParams is the same object the layout holds, so setting the margin after
            // setLayoutParams still applies.
            layoutParams.topMargin = DisplayUtil.dip2px(10);
            layout.setHorizontal_Space(DisplayUtil.dip2px(10));
            layout.setVertical_Space(DisplayUtil.dip2px(10));
            layout.setGrivate(1);
            layoutContent.addView(layout);
            for (int j = 0; j < symptoms[i].length; j++) {
                // The last category is the custom one; every earlier one gets one checkbox per
                // preset name.
                if (i != symptomPart.length - 1) {//非自定义
                    View view = LayoutInflater.from(context).inflate(R.layout.view_checkbox, null);
                    CheckBox cbIll = view.findViewById(R.id.cbIll);
                    cbIll.setText(symptoms[i][j]);
                    layout.addView(cbIll);
                    String symptom = symptoms[i][j];
                    // The listener is attached before the saved state is restored below.
                    // setChecked(true) therefore fires it, and that is how restored presets enter
                    // selectedText.
                    cbIll.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            // The dashes keep names from matching inside longer ones, e.g. "-腹痛-"
                            // is not found in "-腹痛明显-,".
                            selectedText.append("-" + symptom + "-").append(",");
                        } else {
                            try {
                                // Removes the entry and its trailing comma: in "-头痛-,-失眠-,"
                                // unchecking 头痛 deletes indices 0 to 5, leaving "-失眠-,". If the
                                // entry is missing, indexOf gives -1 and the delete throws, which
                                // is caught.
                                selectedText.delete(selectedText.indexOf("-" + symptom + "-"),
                                        selectedText.indexOf("-" + symptom + "-") + ("-" + symptom + "-").length() + 1);
                            } catch (StringIndexOutOfBoundsException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    if (selectedSymptoms != null && selectedSymptoms.length > 0) {
                        for (int k = 0; k < selectedSymptoms.length; k++) {
                            // Saved entries are compared with all dashes stripped. The loop stops
                            // at the first match, and setChecked(false) on a box that is already
                            // unchecked does not fire the listener.
                            if (selectedSymptoms[k].replaceAll("-", "").equals(symptoms[i][j])) {
                                cbIll.setChecked(true);
                                break;
                            }else {
                                cbIll.setChecked(false);
                            }
                        }
                    }
                } else {//自定义
                    // Restores each saved custom entry as a checked box labelled without the
                    // "self_" prefix.
                    if(selectedSymptoms != null && selectedSymptoms.length > 0) {
                        for (int k = 0; k < selectedSymptoms.length; k++) {
                            if (selectedSymptoms[k].contains("self_")) {
                                String symptom = selectedSymptoms[k];
                                RelativeLayout customIllLayout = new RelativeLayout(context);
                                View customView = LayoutInflater.from(context).inflate(R.layout.view_checkbox, null);
                                CheckBox customCbIll = customView.findViewById(R.id.cbIll);
                                customCbIll.setChecked(true);
                                customCbIll.setText(symptom.replace("self_",""));
                                customIllLayout.addView(customCbIll);
                                // The input field is added after these, so each restored box is appended in order.
                                layout.addView(customIllLayout);
                                // Appended directly because setChecked(true) ran before any
                                // listener was attached, so nothing else would record this entry.
                                selectedText.append( symptom).append(",");
                                // Unchecking overlays a delete icon aligned to the box's right
                                // edge. Tapping again re-checks the box, and the click handler
                                // then removes it.
                                customCbIll.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                    if (!isChecked) {
                                        ImageView checkbox_delete = new ImageView(context);
                                        checkbox_delete.setImageResource(R.drawable.icon_checkbox_delete);
                                        checkbox_delete.setScaleType(ImageView.ScaleType.CENTER);
                                        customIllLayout.addView(checkbox_delete);
                                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        rl.addRule(RelativeLayout.CENTER_VERTICAL);
                                        rl.addRule(RelativeLayout.ALIGN_RIGHT, R.id.cbIll);
                                        checkbox_delete.setLayoutParams(rl);
                                    }
                                });

                                // onClick runs after the box has toggled, so removeSelfSymptom
                                // sees the new state.
                                customCbIll.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        removeSelfSymptom(customCbIll, layout, customIllLayout, symptom, v);
                                    }
                                });
                            }
                        }
                    }
                    // Added after any restored boxes, so it stays the last child of the group,
                    // which the insert below relies on. Input is limited to one line of at most
                    // four characters.
                    EditText editText = new EditText(context);
                    editText.setBackgroundResource(R.drawable.cb_ill);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    editText.setTextColor(getResources().getColor(R.color.font_color_black));
                    editText.setHint(symptoms[i][j]);
                    editText.setHintTextColor(0xffe0e0e0);
                    editText.setLines(1);
                    InputFilter[] filters = {new InputFilter.LengthFilter(4)};
                    editText.setFilters(filters);
                    editText.setPadding(DisplayUtil.dip2px(20), DisplayUtil.dip2px(10), DisplayUtil.dip2px(20), DisplayUtil.dip2px(10));
                    layout.addView(editText);
                    editText.setOnEditorActionListener((v, actionId, event) -> {
                        // Only IME_NULL, the action id sent for the Enter key, adds a symptom.
                        // Every action returns true, so the editor event is always consumed.
                        if (actionId == EditorInfo.IME_NULL) {
                            String editTextValue = editText.getText().toString().trim();
                            // Blank or whitespace-only input is ignored and the field keeps its
                            // text.
                            if (TextUtils.isEmpty(editTextValue)) return true;
                            RelativeLayout customIllLayout = new RelativeLayout(context);
                            View customView = LayoutInflater.from(context).inflate(R.layout.view_checkbox, null);
                            CheckBox customCbIll = customView.findViewById(R.id.cbIll);
                            customCbIll.setChecked(true);
                            customCbIll.setText(editText.getText().toString());
                            customIllLayout.addView(customCbIll);
                            // Inserting at getChildCount() - 1 places the new box just before the
                            // input field.
                            layout.addView(customIllLayout, layout.getChildCount() - 1);
                            editText.setText("");

                            // Stored trimmed, e.g. typing "发冷" adds "self_发冷,".
                            selectedText.append("self_" + editTextValue).append(",");

                            customCbIll.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (!isChecked) {
                                    ImageView checkbox_delete = new ImageView(context);
                                    checkbox_delete.setImageResource(R.drawable.icon_checkbox_delete);
                                    checkbox_delete.setScaleType(ImageView.ScaleType.CENTER);
                                    customIllLayout.addView(checkbox_delete);
                                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    rl.addRule(RelativeLayout.CENTER_VERTICAL);
                                    rl.addRule(RelativeLayout.ALIGN_RIGHT, R.id.cbIll);
                                    checkbox_delete.setLayoutParams(rl);
                                }
                            });

                            customCbIll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same two-tap removal as removeSelfSymptom. The first tap
                                    // unchecks and shows the delete icon, and the next tap (now
                                    // checked) removes the view and its entry.
                                    if (customCbIll.isChecked()) {
                                        layout.removeView(customIllLayout);
                                        try {
                                            selectedText.delete(selectedText.indexOf("self_" + editTextValue + ","),
                                                    selectedText.indexOf("self_" + editTextValue + ",") + ("self_" + editTextValue).length() + 1);
                                        } catch (StringIndexOutOfBoundsException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                        return true;
                    });
                }
            }
        }
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setTextColor(getResources().getColor(R.color.font_color));
        textView.setText("按键盘回车键结束编辑");
        layoutContent.addView(textView);
        LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        textViewLayoutParams.topMargin = DisplayUtil.dip2px(10);
    }

    /**
     * Called after the click has already toggled the box. An entry is removed only when it is now
     * checked, meaning the second tap after unchecking. symptom includes "self_" and is found with
     * its comma, which the +1 also removes, so "self_发冷" does not match inside "self_发冷发热".
     */
    public void removeSelfSymptom(CheckBox customCbIll, WarpLinearLayout layout, RelativeLayout customIllLayout, String symptom, View v){
        if (customCbIll.isChecked()) {
            layout.removeView(customIllLayout);
            try {
                // Example: in "-头痛-,self_发冷," with symptom "self_发冷" the match is at 5, and the
                // delete covers 5 to 5+7+1=13, leaving "-头痛-,".
                selectedText.delete(selectedText.indexOf(symptom + ","),
                        selectedText.indexOf(symptom + ",") + symptom.length() + 1);
            } catch (StringIndexOutOfBoundsException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void setListeners() {
        // Listeners are set on views bound from the layout, so this relies on the binding having
        // run.
        imgBack.setOnClickListener(clickHandler);
        tvEdit.setOnClickListener(clickHandler);
    }


    @Override
    public void initToolbar() {

    }

    /**
     * context and presenter are set before loadMenstruation so that the showIllnesses callback can
     * build views with them.
     */
    @Override
    public void initParams() {
        context = this;
        presenter = new MenstruationPresenter(this);
        tvTitle.setText("症状");
        date = getIntent().getLongExtra("_date", 0L);
        presenter.loadMenstruation(context, date);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ill;
    }


    @Override
    public void showIllnesses(String[] symptoms) {
        selectedSymptoms = symptoms;
        addSymptomViews(0);
    }

    @Override
    public void onSaved() {
        EventBus.getDefault().post(new Message2(1, selectedText.toString()));
        finish();
    }
}
