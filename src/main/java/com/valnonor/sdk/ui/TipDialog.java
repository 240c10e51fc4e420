/*
 * Confirmation dialog built from the valnonor_dialog_tip layout. The setters only store texts and
 * the listener; show binds them into the views each time it is called, so changes made before the
 * next show take effect.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

/**
 * A question with a confirm and a cancel button. Confirm calls the listener, which decides
 * whether to dismiss; cancel dismisses.
 */
public class TipDialog extends BaseDialog {
    private String title = "";
    private String tip = "";
    private String btnStr = "确定";
    private String canBtnStr = "取消";
    private DialogClickListener clickListener;

    public TipDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android requires window features to be
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MResource.getLayoutId(context, "valnonor_dialog_tip"));
    }

    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public TipDialog setBtnStr(String btnStr) {
        this.btnStr = btnStr;
        return this;
    }

    public TipDialog setCancelBtnStr(String canBtnStr) {
        this.canBtnStr = canBtnStr;
        return this;
    }

    public TipDialog setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void show() {
        TextView tvTitle = find("tv_title");
        tvTitle.setText(title);
        // An empty or null title hides the title view instead of leaving a blank line.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) find("tv_tip")).setText(tip);
        TextView ok = find("btn_ok");
        ok.setText(btnStr);
        // Confirm does not dismiss: the listener must call dismiss on the dialog it receives, and
        // with no listener the button does nothing.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(TipDialog.this, v);
                }
            }
        });
        TextView cancel = find("btn_cancel");
        cancel.setText(canBtnStr);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // super.show comes last so the views are filled before the dialog appears.
        super.show();
    }

    /**
     * Resolves the id name through the dialog's context, like the SDK's other lookups.
     */
    private <T extends View> T find(String id) {
        return findViewById(MResource.getViewId(getContext(), id));
    }
}
