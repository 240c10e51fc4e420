/*
 * Base of the SDK's screen parts: the constructor inflates a layout named by the subclass. Helpers
 * look views up by resource name, show toasts, hide the keyboard, report network failures and
 * throttle clicks across all views.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;

/**
 * A screen part built from the layout named by getLayoutId(); its views are found by id name.
 */
public abstract class BaseView {
    /** A second click within this time is taken as a double tap. */
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Static, so the throttle is shared by every view: a click in one view blocks clicks in all
     * the others for a second.
     */
    private static long lastClick;
    protected Activity mContext;
    private View rootView;

    public BaseView(Activity mContext) {
        this.mContext = mContext;
        // getLayoutId runs here, inside the base constructor and before subclass fields are set,
        // so it must return a constant. With a null parent, the root's layout parameters are not
        // applied.
        rootView = LayoutInflater.from(mContext).inflate(MResource.getLayoutId(mContext, getLayoutId()), null);
    }

    protected abstract String getLayoutId();

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(String id) {
        return (T) rootView.findViewById(MResource.getViewId(mContext, id));
    }

    public void setOnClickListener(View.OnClickListener listener, String... ids) {
        for (String id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void setText(String id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setGone(String id, boolean gone) {
        findViewById(id).setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void toast(CharSequence msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the root's window token, so it only acts once the root is attached to a window.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * True when the last click was too recent; otherwise this click is taken and counted.
     */
    public boolean checkClick() {
        long now = SystemClock.uptimeMillis();
        // Example: a click at 5000 ms is taken. One at 5600 gives 600 < 1000 and is refused
        // without moving lastClick, so one at 6000 is taken.
        if (now - lastClick < CLICK_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public void netFail(Exception e) {
        toast("网络连接失败，请稍后再试");
        Logger.msg(e.getLocalizedMessage());
    }
}
