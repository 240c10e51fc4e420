/*
 * Builds the user panel of the floating window and routes its buttons to other windows and tools.
 * The constructor registers this class as the click handler for the listed view ids, starts
 * getData, and hides the account-switch and fl_off controls based on the cloud runtime and
 * UConstants.yunshow. getData fills the name and UID labels and stores the response in resp, which
 * the pay button reads later. The settings and quick-pay windows call getData again when they
 * close or report a change. onClick finds the clicked view by comparing it with the view for each
 * id, then opens a window, calls Util.toBox with a code, or opens a GMTBOX panel.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;

import com.bytedance.vemsgchannel.api.VeMessageChannelClient;
import com.ssy185.app.sdk.GMTBOX;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.ui.TipDialog;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.BaseWindow;
import com.valnonor.sdk.window.PurchaseWindow;
import com.valnonor.sdk.window.QuickPayWindow;
import com.valnonor.sdk.window.QuickSWindow;
import com.valnonor.sdk.window.SettingWindow;
import com.valnonor.sdk.window.TrumpetWindow;

public class WindowUserView extends BaseView implements View.OnClickListener {
    /**
     * Last successful main-window response, and null until the first getData succeeds, so tapping
     * tv_pay before then does nothing.
     */
    WindowResult resp;
    /**
     * Listener supplied by the caller; it is notified after a successful account switch and
     * whenever the trumpet window reports a change.
     */
    OnDataChangeListener onDataChangeListener;

    @Override
    protected String getLayoutId() {
        return "valnonor_user_view";
    }

    public WindowUserView(Activity mContext, OnDataChangeListener onDataChangeListener) {
        super(mContext);
        this.onDataChangeListener = onDataChangeListener;
        setOnClickListener(this, "tv_gz", "tv_mp", "tv_pip", "iv_yun", "fl_off", "fl_click", "fl_apeed", "tv_tr_manager", "tv_app", "tv_server", "tv_money", "tv_switch", "tv_setting", "tv_pay");
        // getData is asynchronous, so the constructor returns before the labels and resp are set.
        getData();
        if (VeMessageChannelClient.getInstance().isCloudRuntime()) {
            // INVISIBLE rather than GONE, so the hidden switch button still takes up its space in
            // the layout.
            findViewById("tv_switch").setVisibility(View.INVISIBLE);
        }
        // fl_off is shown only when UConstants.yunshow is true.
        findViewById("fl_off").setVisibility(!UConstants.yunshow?View.GONE:View.VISIBLE);
    }

    /**
     * The nickname comes from the response, but the UID label comes from UConstants.UID. On
     * failure resp keeps its previous value.
     */
    private void getData() {
        NetWork.getInstance().getMainWindowData(new ValnonorCallback<WindowResult>() {
            @Override
            public void onSuccess(WindowResult response) {
                setText("tv_name", response.getC().getUinfo().getNicename());
                setText("tv_id", "UID: " + UConstants.UID);
                resp = response;
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch compares v by reference with the view found for one id.
        if (v == findViewById("tv_app")) {
            //手游
            Util.toBox(mContext, null);
        } else if (v == findViewById("tv_switch")) {
            //切换账号
            new TipDialog(mContext).setTitle("切换账号").setTip("确定切换账号吗").setClickListener(new BaseDialog.DialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog, View v) {
                    //切换账号
                    NetWork.getInstance().setDefTrumpet("", new ValnonorCallback<AbResult>() {
                        @Override
                        public void onSuccess(AbResult response) {
                            // The order is listener, then dismiss, then logout. On failure the
                            // dialog stays open and no logout happens.
                            onDataChangeListener.onChange();
                            dialog.dismiss();
                            ValnonorSDKManager.getInstance().logout();
                        }

                        @Override
                        public void onFail(Exception e) {
                            netFail(e);
                        }
                    });
                }
            }).show();
        } else if (v == findViewById("tv_setting")) {
            // The user data is reloaded when the settings window closes, since settings may have
            // changed it.
            new SettingWindow(mContext).setDismissListener(new BaseWindow.DismissListener() {
                @Override
                public void onDismiss() {
                    getData();
                }
            });
        } else if (v == findViewById("tv_pay")) {
            if (resp != null) {
                // A quick-pay flag of 1 opens QuickSWindow. Any other value opens QuickPayWindow,
                // which reloads on both change and dismiss, so getData can run twice.
                if (resp.getC().getQuickpayInfo().getIsQuickPay() == 1) {
                    new QuickSWindow(mContext);
                } else {
                    new QuickPayWindow(mContext, new OnDataChangeListener() {
                        @Override
                        public void onChange() {
                            getData();
                        }
                    }).setDismissListener(new BaseWindow.DismissListener() {
                        @Override
                        public void onDismiss() {
                            getData();
                        }
                    });
                }
            }

        } else if (v == findViewById("tv_server")) {
            //客服
            Util.toBox(mContext, 9);
        } else if (v == findViewById("tv_money")) {
            //钱包
            new PurchaseWindow(mContext);
        } else if (v == findViewById("tv_tr_manager")) {
            //小号管理
            new TrumpetWindow(mContext, new OnDataChangeListener() {
                @Override
                public void onChange() {
                    onDataChangeListener.onChange();
                }
            });
        } else if (v == findViewById("fl_apeed")) {
            GMTBOX.openSpeedPanel();
        } else if (v == findViewById("fl_click")) {
            GMTBOX.openSimulateClickPanel();
        } else if (v == findViewById("iv_yun")) {
            Util.toBox(mContext, 13);
        } else if (v == findViewById("tv_pip")) {
            GMTBOX.openPipPanel();
        } else if (v == findViewById("tv_mp")) {
            GMTBOX.openScreenRecordPanel();
        } else if (v == findViewById("tv_gz")) {
            GMTBOX.openCloudSimulateClickPlansPanel(mContext);
        }
    }

}
