/*
 * Static helpers the windows call: screen width and dp conversion for layout, a background image
 * loader, and two ways out of the game, the SDK's web window and the box app. None of them keep
 * state of their own; toBox takes the box package from UConstants.
 */
package com.valnonor.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnonor.sdk.window.WebWindow;

import java.io.InputStream;
import java.net.URL;

public class Util {

    public static int getWidth(Context context) {
        // Physical pixels of the current display metrics, so the value follows the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 1.5 is
        // 4.5, plus 0.5 is 5.0, giving 5 where a plain cast gives 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Downloads the image off the main thread and sets it on the main thread. placeholder, when
     * not 0, shows until then.
     */
    public static void loadImage(final String url, final ImageView imageView, int placeholder) {
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        // Network I/O may not run on the main thread, so each call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // BitmapFactory returns null for data it cannot decode, and that null is then
                    // set, which clears the placeholder.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may only be touched on the main thread, hence the post to a handler on
                    // the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including a malformed url, is only logged; the placeholder, if
                    // one was set, stays.
                    Logger.msg("图片加载失败：" + url);
                }
            }
        }).start();
    }

    public static void openWeb(Context context, String title, String url) {
        // context must be an Activity or the cast throws. The window shows itself from its
        // constructor, so the instance need not be kept.
        new WebWindow((Activity) context, title, url);
    }

    /**
     * Opens the box app on the given page (activitytype), marked as coming from the SDK.
     */
    public static void toBox(Context context, int activitytype) {
        Bundle bundle = new Bundle();
        bundle.putInt("activitytype", activitytype);
        bundle.putBoolean("issdk", true);
        toBox(context, bundle);
    }

    /**
     * Starts the box app with the extras, or with none for null. Where no app takes the intent,
     * a toast says so.
     */
    public static void toBox(Context context, Bundle bundle) {
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited by setPackage, resolves to the box app's
        // launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(UConstants.BOX_PACKAGE);
        // NEW_TASK lets a context that is not an Activity start it as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装盒子", Toast.LENGTH_SHORT).show();
        }
    }
}
