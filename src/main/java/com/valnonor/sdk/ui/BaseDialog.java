/*
 * Plain Dialog base whose listener receives the dialog itself, so a button handler can dismiss it
 * or keep it open.
 */
package com.valnonor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog of the SDK whose buttons report to a DialogClickListener.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public interface DialogClickListener {
        void onClick(BaseDialog dialog, View v);
    }
}
