/*
 * Entry point of the SDK. One shared manager keeps the host activity, stores the server address
 * and asks the server for its config, then opens the login window whether or not the config
 * arrives. logout later clears the player and reopens that window on the same activity.
 */
package com.valnonor.sdk;

import android.app.Activity;

import com.valnonor.sdk.domain.WConfigResult;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.LoginWindow;

/**
 * The SDK's entry: the game calls init from its Activity with the server's address from its
 * setting; the config is fetched, then the login window shows.
 */
public class ValnonorSDKManager {
    private static ValnonorSDKManager instance;
    /**
     * Set by init and reused by logout, so logout needs init to have run first.
     */
    private Activity activity;

    public static synchronized ValnonorSDKManager getInstance() {
        if (instance == null) {
            instance = new ValnonorSDKManager();
        }
        return instance;
    }

    public void init(final Activity activity, String server) {
        this.activity = activity;
        UConstants.setServer(server);
        NetWork.getInstance().getConfig(new ValnonorCallback<WConfigResult>() {
            @Override
            public void onSuccess(WConfigResult response) {
                // Only a trade value of 1 turns trading on; on failure the flag keeps whatever
                // value it had before.
                UConstants.trade = response.getC().getTrade() == 1;
                new LoginWindow(activity);
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg("获取配置失败：" + e.getLocalizedMessage());
                new LoginWindow(activity);
            }
        });
    }

    /**
     * Forgets the player and shows the login window again.
     */
    public void logout() {
        UConstants.UID = "";
        UConstants.SUB_NAME = "";
        new LoginWindow(activity);
    }
}
