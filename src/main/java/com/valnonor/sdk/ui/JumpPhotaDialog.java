/*
 * Shows a full-screen dialog that pages horizontally through the images in the notice result, with
 * one page and one indicator dot per entry. The dialog window and every page get the same width,
 * computed once from the first entry's image percentage. Swipes on the scroll view and a
 * three-second timer both change select and call showPage, which scrolls to that page and moves
 * the highlighted dot. Tapping an image hands its index to jump, which reports the notice through
 * sendNotice and then opens a web window or a main window, or first asks for confirmation. The
 * timer is cancelled on dismiss and again on detach.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.WebWindow;
import com.valnonor.sdk.window.WindowMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JumpPhotaDialog extends AlertDialog{
    private NoticeJumpResult noticeJumpResult;
    private LinearLayout container;
    private Activity context;
    private List<RelativeLayout> pages = new ArrayList<>();
    private HorizontalScrollView scroll;

    private float scale;
    private LinearLayout content;
    /**
     * select is the current page index; the swipe handler and the timer task change it, and
     * showPage reads it.
     */
    private int select = 0;
    /**
     * move holds the x where the current gesture started, time the moment of the last release, and
     * isUp marks that a release has happened since move was last taken.
     */
    private float move;
    private long time=0;
    private boolean isUp = false;
    private Timer timer;
    private int width =0,height=0;
    private LinearLayout lin_indicator;
    private ImageView clear;

    /**
     * Only the first entry sets the width: with imgPercent "80" and a Util.getWidth value of 1080,
     * width is (int)(80 * 1080 / 100) = 864. An empty list or a non-numeric percentage throws
     * here, before the dialog exists.
     */
    public JumpPhotaDialog(Activity context, NoticeJumpResult result) {
        super(context,MResource.getIdByName(context,"style","WancmsDialog1"));
        this.noticeJumpResult = result;
        this.context = context;
        double screenWidth = Util.getWidth(context);
        double percent = Double.parseDouble(noticeJumpResult.getC().get(0).getImgPercent());
        this.width = (int)(percent * screenWidth / 100);



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // scale is the display density and converts dp to pixels, both for the 50 dp swipe
        // threshold and for the 7 dp indicator dots with their 5 dp gaps.
        scale = getContext().getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        setContentView(MResource.getIdByName(getContext(),"layout","dialog_jump_photo"));
        Log.e("wsdk",""+width);
        Log.e("wsdk",""+Util.getWidth(getContext()));
        // Every page gets this same width in createPhoto, which is what lets showPage() scroll to
        // width * select.
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);

        findViewById(MResource.getIdByName(getContext(),"id","clear")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpPhotaDialog.this.dismiss();
            }
        });
        container = findViewById(MResource.getIdByName(getContext(), "id", "container"));
        // The container is made visible 1500 ms after onCreate; postDelayed runs the change on the
        // UI thread.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.VISIBLE);
            }
        }, 1500);

        scroll = findViewById(MResource.getIdByName(getContext(),"id","scroll"));
        content = findViewById(MResource.getIdByName(getContext(),"id","content"));
        lin_indicator = findViewById(MResource.getIdByName(getContext(),"id","lin_indicator"));
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        move = motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e("wsdk",""+motionEvent.getX());
                        isUp = true;

                        // A release more than 50 dp to the right of the press steps back one page,
                        // and one more than 50 dp to the left steps forward, each clamped at the
                        // ends. For example, at density 2, moving from x=400 to x=250 covers 150
                        // px, which is more than 100, so select goes up by one unless it is
                        // already the last page.
                        if (motionEvent.getX() - move > 50 * scale) {
                            select = select == 0 ? 0 : select - 1;
                        }
                        if (move - motionEvent.getX() > 50 * scale) {
                            select = select == pages.size()-1 ? select : select + 1;
                        }
                        showPage();
                        time = System.currentTimeMillis();
                    // With no break above, a release also runs this move code right after time is
                    // set, so the check below returns true and the up event is consumed; a move
                    // that is not consumed falls into default and returns false.
                    case MotionEvent.ACTION_MOVE:
                        // The start x is taken from the press, or from the first move event more
                        // than 100 ms after a release.
                        if (isUp) {
                            if (System.currentTimeMillis()-time>100) {
                                move = motionEvent.getX();
                                isUp =false;
                            }

                        }
                        // Move events within 100 ms of a release are consumed, so the scroll view
                        // does not drag against the smooth scroll that showPage started.
                        if (System.currentTimeMillis()-time<100) {
                            return true;
                        }
                    default:
                        break;
                }
                // Returning false leaves the press and ordinary drags to the
                // HorizontalScrollView's own handling.
                return false;
            }
        });

        // Pages and dots must exist before the timer's first tick, because showPage indexes
        // lin_indicator's children by select.
        createPhoto(1);
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the page change is posted to the
                // main looper, where view calls are allowed.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The timer wraps from the last page back to 0, unlike swipes, which stop
                        // at the ends.
                        select = select == pages.size()-1 ? 0 : select + 1;
                        showPage();
                    }
                });

            }
        };
        // The first tick comes 3 s after onCreate, and later ticks follow every 3 s.
        timer.schedule(task, 3 * 1000, 3 * 1000);


        // Cancelling here stops the timer posting showPage() after the dialog is gone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });
    }

    /**
     * Timer.cancel has no effect after its first call, so cancelling both here and on dismiss
     * raises no error.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    /**
     * Relies on one indicator per page, so select indexes both pages and lin_indicator's
     * children.
     */
    protected void showPage() {
        // Pages sit side by side, each width wide, so page n starts at x = width * n; with width
        // 864, select 2 scrolls to 1728.
        scroll.smoothScrollTo(width * select, 0);
        for (int i = 0; i < lin_indicator.getChildCount(); i++) {
            lin_indicator.getChildAt(i).setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg1"));
        }
        lin_indicator.getChildAt(select).setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg2"));

    }

    /**
     * Builds the pages and dots in list order, so entry i, page i and dot i share an index, and
     * the first dot starts highlighted to match select 0.
     */
    protected void createPhoto(int number) {
        for (int i=0;i<noticeJumpResult.getC().size();i++){

            RelativeLayout layout = (RelativeLayout) (getLayoutInflater().inflate(MResource.getIdByName(getContext(), "layout", "item_photo"), null));
            ImageView photo = layout.findViewById(MResource.getIdByName(getContext(),"id","photo"));
            Util.loadImage(noticeJumpResult.getC().get(i).getImg(), photo,0);
            content.addView(layout);

            // The params are read only after addView, because a view inflated with a null root has
            // none until its LinearLayout parent supplies them; this is also why the cast to
            // LinearLayout.LayoutParams holds.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            layout.setLayoutParams(params);

            pages.add(layout);

            // j is a final copy of the loop index, so each click listener keeps its own entry's
            // index.
            final int j=i;
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump(j);
                }
            });

            // Each page takes the same width as the window, so exactly one page fills the dialog
            // at a time.
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(params);

            View indication = new View(getContext());
            lin_indicator.addView(indication);
            LinearLayout.LayoutParams pams = (LinearLayout.LayoutParams) indication.getLayoutParams();
            pams.height = (int) (7*scale);
            pams.width = (int) (7*scale);
            pams.rightMargin = (int) (5*scale);
            indication.setLayoutParams(pams);

            if (i==0){
                indication.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg2"));
            }else {
                indication.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg1"));
            }
        }

    }

    /**
     * Types 1 and 2 open their target only after sendNotice returns. Type 3 asks for confirmation
     * first. Any other type does nothing.
     */
    private void jump(int i) {
        switch (noticeJumpResult.getC().get(i).getType()){
            case 1:
            case 2:
                sendNotice(""+noticeJumpResult.getC().get(i).getId(),i);
                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putInt("activitytype", noticeJumpResult.getC().get(i).getActivitytype());
                bundle.putString("title", noticeJumpResult.getC().get(i).getTitle());
                bundle.putString("url", noticeJumpResult.getC().get(i).getBoxdata());
                bundle.putBoolean("issdk", true);
                new TipDialog(getContext())
                        .setTitle("是否跳转到28盒子")
                        .setTip("")
                        .setBtnStr("跳转")
                        .setCancelBtnStr("取消")
                        .setClickListener(new BaseDialog.DialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View v) {
                                dialog.dismiss();
                                Util.toBox(getContext(),bundle);
                            }
                        }).show();
                // The notice is sent as soon as the prompt is shown, with -1, so its callback only
                // dismisses this dialog, whichever button the user presses.
                sendNotice(""+noticeJumpResult.getC().get(i).getId(),-1);

                break;
        }
    }

    /**
     * Success and failure run the same branch, so the target opens even when the notice request
     * fails. An index of -1 opens nothing and only closes the dialog. For any other index, type 1
     * opens a WebWindow with the entry's title and url, and every other type opens WindowMain with
     * its activity type.
     */
    public void sendNotice(String id, int i) {
        NetWork.getInstance().sendNotice(id, new ValnonorCallback<NoticeJumpResult>() {
            @Override
            public void onSuccess(NoticeJumpResult response) {
                if (i==-1){
                    JumpPhotaDialog.this.dismiss();
                }else {
                    if (noticeJumpResult.getC().get(i).getType() == 1) {
                        new WebWindow(context, noticeJumpResult.getC().get(i).getTitle(), noticeJumpResult.getC().get(i).getUrl());
                    } else {
                        new WindowMain(context, noticeJumpResult.getC().get(i).getActivitytype());
                    }
                    JumpPhotaDialog.this.dismiss();
                }
            }

            @Override
            public void onFail(Exception e) {
                if (i==-1){
                    JumpPhotaDialog.this.dismiss();
                }else {
                    if (noticeJumpResult.getC().get(i).getType() == 1) {
                        new WebWindow(context, noticeJumpResult.getC().get(i).getTitle(), noticeJumpResult.getC().get(i).getUrl());
                    } else {
                        new WindowMain(context, noticeJumpResult.getC().get(i).getActivitytype());
                    }
                    JumpPhotaDialog.this.dismiss();
                }
            }
        });
    }
}
