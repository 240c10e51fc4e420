/*
 * Gives every SDK window the same dialog shell and view helpers that look views up by resource
 * name. Subclasses name their layout and wire their views in init(), which runs inside this
 * constructor before the dialog shows. Subclass constructor code and field initializers run only
 * after that. So fields set in init must not have initializers, and constructor arguments are not
 * yet stored while init runs. closeOnSuccess builds the usual server callback for forms that close
 * once an action succeeds.
 */
package com.valnonor.sdk.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * A window of the SDK shown over the game: a dialog with the layout named by getLayoutId(). The
 * constructor builds the layout, runs init() and shows the window; tv_close closes it.
 */
public abstract class BaseWindow {
    protected Context mContext;
    private final Dialog dialog;
    private final View rootView;
    private DismissListener dismissListener;

    public BaseWindow(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(MResource.getLayoutId(context, getLayoutId()), null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        // One listener slot, read at dismissal time, so a DismissListener set after construction
        // is still called.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Every layout used with this class must contain tv_close; otherwise the lookup yields
        // null and construction fails here.
        findViewById("tv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        init();
        dialog.show();
        // Applied after show: the dialog takes the full screen width, and its height follows the
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract String getLayoutId();

    protected abstract void init();

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException at
     * the caller's assignment. An unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(String id) {
        return (T) rootView.findViewById(MResource.getViewId(mContext, id));
    }

    public void setText(String id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setGone(String id, boolean gone) {
        // GONE takes the view out of layout entirely, not just out of sight.
        findViewById(id).setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void toast(CharSequence msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the server's message; when the action went through, then (if any) is told and the
     * window closes.
     */
    protected ValnonorCallback<Result> closeOnSuccess(final OnDataChangeListener then) {
        return new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                // The server's message is shown whatever the outcome; z == 1 marks success.
                toast(response.getD());
                if (response.getZ() == 1) {
                    if (then != null) {
                        // then runs before dismiss, while the window is still showing.
                        then.onChange();
                    }
                    dismiss();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Connection errors leave the window open so the player can try again.
                toast("连接异常，请稍后再试");
            }
        };
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        // Replaces any earlier listener; null turns it off.
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
