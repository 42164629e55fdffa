/*
 * Validates two typed names and, if both pass, shows them as the animated title and reports a
 * computed integer difference once the animation finishes. matchNames trims both fields and checks
 * them in a fixed order: both non-empty, then each length, then each name's characters. At the
 * first failure it focuses the failing field and shows a toast. The difference is computed on a
 * ThreadPool worker, which then polls the paint view's finished flag each second.
 */
package app.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.contract.NameMatchModel;
import app.contract.NameMatchPresenter;
import app.contract.NameMatchView;
import app.model.NameMatchModelImpl;

import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.HanDict;
import com.orange.base.utils.ThreadPool;
import com.orange.base.utils.ToastUtils;
import com.orange.base.view.PathAnimTextView;

import java.util.regex.Pattern;

public class NameMatchPresenterImpl extends BasePresenter<NameMatchView> implements NameMatchPresenter<NameMatchView> {

    private NameMatchView view;
    private NameMatchModel model;

    public NameMatchPresenterImpl(NameMatchView view) {
        this.view = view;
        this.model = new NameMatchModelImpl();
    }

    @Override
    public void matchNames(EditText etMineName, EditText etTaName, PathAnimTextView paintView) {
        String name1 = etMineName.getText().toString().trim();
        String name2 = etTaName.getText().toString().trim();
        // Length bounds are 2 to 6 inclusive, counted in UTF-16 units after trimming; name1 is
        // checked fully before name2, so only the first problem is reported.
        if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
            if (name1.length() >= 2 && name1.length() <= 6) {
                if (name2.length() >= 2 && name2.length() <= 6) {
                    if (!this.isAllChinese(name1)) {
                        etMineName.requestFocus();
                        ToastUtils.showToast("您输入的不是汉字...");
                    } else if (!this.isAllChinese(name2)) {
                        etTaName.requestFocus();
                        ToastUtils.showToast("您输入的不是汉字...");
                    } else {
                        this.model.setFirstName(name1);
                        this.model.setSecondName(name2);
                        paintView.setVisibility(View.VISIBLE);
                        paintView.updateText(name1 + " VS " + name2);
                        view.setButtonEnable(false);
                        // poll until the path animation has finished, then show the result
                        ThreadPool.execute(() -> {
                            // Computed before polling starts, so the value is ready when the flag
                            // is seen; if the view detaches first, the loop ends and
                            // showMatchResult is never called.
                            int strokeNumDiff = calculateStrokeDifference(name1, name2);
                            while (paintView.isAttachedToWindow()) {
                                try {
                                    Thread.sleep(1000L);
                                    if (paintView.finished) {
                                        view.showMatchResult(name1, name2, strokeNumDiff);
                                        break;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    etTaName.requestFocus();
                    ToastUtils.showToast("请输入ta的正确姓名...");
                }
            } else {
                etMineName.requestFocus();
                ToastUtils.showToast("请输入你的正确姓名...");
            }
        } else {
            ToastUtils.showToast("请输入姓名...");
        }
    }


    /**
     * Tests one UTF-16 code unit at a time against a single-character range from 一 to 龥 and
     * returns false at the first miss; an empty name would pass, but matchNames rejects empty
     * names earlier.
     */
    private boolean isAllChinese(String name) {
        Pattern pattern = Pattern.compile("[一-龥]");
        for (int i = 0; i < name.length(); i++) {
            if (!pattern.matcher(name.substring(i, i + 1)).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums, for each character, the length of the string HanDict.getBH returns, then takes the
     * absolute difference, so argument order does not matter; for sums of 12 and 17 the result is
     * 5.
     */
    private int calculateStrokeDifference(String name1, String name2) {
        int strokeSum1 = 0;
        int strokeSum2 = 0;

        for (int i = 0; i < name1.length(); i++) {
            strokeSum1 += HanDict.getBH(name1.substring(i, i + 1)).length();
        }

        for (int i = 0; i < name2.length(); i++) {
            strokeSum2 += HanDict.getBH(name2.substring(i, i + 1)).length();
        }
        return Math.abs(strokeSum1 - strokeSum2);
    }
}
