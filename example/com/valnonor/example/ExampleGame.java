/*
 * Host side of the example: the activity shows a single button, starts the SDK with the server
 * address from the valnonor.server system property (or a local address if it is unset), and opens
 * the user centre window on each click.
 */
package com.valnonor.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.window.WindowMain;

/**
 * The example game, the host's part only: it starts the SDK with the server's address of its
 * setting (the system property valnonor.server) and has one button that opens the user centre.
 */
public class ExampleGame extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("用户中心");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WindowMain(ExampleGame.this);
            }
        });
        setContentView(button);
        // init answers asynchronously, so its login window comes after the button is already the
        // content view.
        ValnonorSDKManager.getInstance().init(this, System.getProperty("valnonor.server", "http://127.0.0.1:8080"));
    }
}
