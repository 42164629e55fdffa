/*
 * Presents a consent screen: a welcome line with the app name, a text with two tappable titles
 * that open bundled HTML pages in WebH5Activity, an agree button and an exit link. Agreeing
 * records an analytics event, stores "agreement" as "success" through SPUtil and calls onAgree on
 * the registered listener. Exiting opens a non-cancelable confirmation dialog whose cancel button
 * calls onRefuse, while its confirm button only closes the dialog and leaves this screen showing.
 * Neither handler checks for null, so setCallback must run before the user can tap.
 */
package com.orange.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.orange.base.BaseUIView;
import com.orange.base.R;
import com.orange.base.R2;
import com.orange.base.activity.WebH5Activity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

public class PrivacyView extends BaseUIView {

    @BindView(R2.id.btn_ok)
    Button btnOk;

    @BindView(R2.id.tv_exit)
    TextView tvExit;

    @BindView(R2.id.tv_privacy)
    TextView tvPrivacy;

    @BindView(R2.id.tv_welcome)
    TextView tvWelcome;

    /**
     * Receives the final choice; it is read only inside click handlers.
     */
    PrivacyListener callback;

    private Dialog dialog;

    public interface PrivacyListener {
        void onAgree();

        void onRefuse();
    }

    public PrivacyView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_privacy;
    }

    @Override
    public void initViews() {

    }

    /**
     * 弹出退出提示框
     */
    private void showExitDialog() {
        // Dismisses any dialog still open, so repeated exit taps never stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.view_notice_dialog);
        TextView tvContent = dialog.findViewById(R.id.tvNoticeContent);
        TextView confirm = dialog.findViewById(R.id.tvSettingsOk);
        TextView cancel = dialog.findViewById(R.id.tvSettingsCancel);
        tvContent.append("若您不同意《隐私政策》和《用户使用协议》，将无法使用我们的产品和服务，并将退出应用。");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onRefuse();
            }
        });
        confirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        // Back presses and outside touches cannot close it, so the user must pick one of its two
        // buttons.
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setCallback(PrivacyListener callback) {
        this.callback = callback;
    }

    @Override
    public void setListeners() {
        btnOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The analytics event and the stored flag are written before onAgree, so both
                // exist even if the listener closes this view.
                MobclickAgent.onEvent(context, "agreement");
                //记下用户有过同意的结果
                SPUtil.getInstance().putString("agreement", "success");
                callback.onAgree();
            }
        });
        tvExit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MobclickAgent.onEvent(context, "exit");
                showExitDialog();
            }
        });
    }

    @Override
    public void initData() {
        tvWelcome.append(getResources().getString(R.string.app_name));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A transparent highlight hides the default tap background on the clickable titles.
        tvPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));
        //第一部分
        builder.append(getResources().getString(R.string.privacy1));

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebH5Activity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "file:////android_asset/privacy.htm");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is switched off; the colour comes from the
                // ForegroundColorSpan applied to the same range.
                ds.setUnderlineText(false);
            }
        }, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebH5Activity.class);
                intent.putExtra("title", "用户使用协议");
                intent.putExtra("url", "file:////android_asset/protocol.htm");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 44, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each colour span covers the same range as its ClickableSpan, so the tappable text is the
        // coloured text.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9fc2")), 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9fc2")), 44, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan clicks are delivered only through a LinkMovementMethod, so without it the
        // titles would not respond.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(builder);
    }

    @Override
    public void setChannelId(String channelId) {

    }
}
