/*
 * Builds the main floating panel: five tab labels beside a container that shows one child view at
 * a time. init() collects the tabs, shows the user view and fetches badge counts. onClick swaps
 * the container content and the tab highlight using selectedIndex, and the second constructor
 * opens straight onto a chosen tab. Child views that change data call dataChangeListener, which
 * re-runs getData() to refresh the three badges. The order of textViews (tv_wel, tv_fanli,
 * tv_message, tv_deal, tv_user) is the index that selectedIndex and both switch statements rely
 * on.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.WindowsNumResult;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.view.WindowFanliSumView;
import com.valnonor.sdk.window.view.WindowGameView;
import com.valnonor.sdk.window.view.WindowMessageView;
import com.valnonor.sdk.window.view.WindowUserView;
import com.valnonor.sdk.window.view.WindowWelfareView;

import java.util.ArrayList;
import java.util.List;

public class WindowMain extends BaseWindow implements View.OnClickListener {
    private List<TextView> textViews;
    private FrameLayout rightContainer;
    private WindowWelfareView windowWelfareView;
    private WindowMessageView windowMessageView;
    private WindowUserView windowUserView;
    private WindowFanliSumView windowFanliSumView;
    private WindowGameView windowGameView;
    /**
     * Starts at 4 because init() shows the user view, the fifth tab, by default; onClick compares
     * against it to ignore a click on the tab already open.
     */
    private int selectedIndex = 4;
    //refreshes the tab counters when child views change data
    OnDataChangeListener dataChangeListener;

    public WindowMain(Context context) {
        super(context);
    }

    /**
     * Uses rightContainer, textViews and windowUserView, which init() sets, so they must exist
     * once super(context) returns. Values 2 and 4 both open the rebate tab and differ only in the
     * last WindowFanliSumView argument; 3 opens the game tab on its server page and 5 on its deal
     * page. Any other value leaves the container empty while tab 4 stays highlighted.
     */
    public WindowMain(Context context, int jump) {
        super(context);
        // Removes the default user view that init() added before the chosen page goes in.
        rightContainer.removeAllViews();
        switch (jump) {
            case 2:
                selectedIndex=1;
                windowFanliSumView = new WindowFanliSumView((Activity) mContext, dataChangeListener,false);
                rightContainer.addView(windowFanliSumView.getRootView());
                break;
            case 3:
                selectedIndex=3;
                windowGameView = new WindowGameView((Activity) mContext, true);
                rightContainer.addView(windowGameView.getRootView());
                break;
            case 4:
                selectedIndex=1;
                windowFanliSumView = new WindowFanliSumView((Activity) mContext, dataChangeListener,true);
                rightContainer.addView(windowFanliSumView.getRootView());
                break;
            case 5:
                selectedIndex=3;
                windowGameView = new WindowGameView((Activity) mContext, false);
                rightContainer.addView(windowGameView.getRootView());
                break;
            case 6:
                selectedIndex=4;
                rightContainer.addView(windowUserView.getRootView());
                // selectedIndex is already 4 here, so onClick returns at its equality check and
                // only the view added above stays shown.
                textViews.get(4).performClick();
                Util.toBox(mContext, 9);
                break;
        }
        // Re-applies the highlight from selectedIndex, since init() left tab 4 selected whatever
        // jump was.
        textViews.get(0).setSelected(selectedIndex == 0);
        textViews.get(1).setSelected(selectedIndex == 1);
        textViews.get(2).setSelected(selectedIndex == 2);
        textViews.get(3).setSelected(selectedIndex == 3);
        textViews.get(4).setSelected(selectedIndex == 4);
    }
    @Override
    protected String getLayoutId() {
        return "valnonor_window_main";
    }

    @Override
    protected void init() {
        textViews = new ArrayList<>();
        textViews.add(findViewById("tv_wel"));
        textViews.add(findViewById("tv_fanli"));
        textViews.add(findViewById("tv_message"));
        textViews.add(findViewById("tv_deal"));
        textViews.add(findViewById("tv_user"));
        // All five tabs share this one listener; onClick tells them apart by reference against
        // this list.
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setOnClickListener(this);
        }
        textViews.get(4).setSelected(true);
        rightContainer = findViewById("container");
        dataChangeListener = new OnDataChangeListener() {
            @Override
            public void onChange() {
                getData();
            }
        };
        //default view Person Center
        windowUserView = new WindowUserView((Activity) mContext, new OnDataChangeListener() {
            // The user view's change callback closes the whole window instead of refreshing
            // counts.
            @Override
            public void onChange() {
                dismiss();
            }
        });
        rightContainer.addView(windowUserView.getRootView());
        // The first badge fetch; later ones come only through dataChangeListener.
        getData();
    }
    //access to interface data
    private void getData() {
        NetWork.getInstance().getMainWindowNum(new ValnonorCallback<WindowsNumResult>() {
            @Override
            public void onSuccess(WindowsNumResult response) {
                // Counts arrive as strings, so a badge is passed to setGone with true only when
                // its text equals "0".
                setText("tv_num_fuli", response.getC().getWelfareNum());
                setText("tv_num_fanli", response.getC().getRebateNum());
                setText("tv_num_msg", response.getC().getSystemMsgNum());
                setGone("tv_num_fuli", response.getC().getWelfareNum().equals("0"));
                setGone("tv_num_fanli", response.getC().getRebateNum().equals("0"));
                setGone("tv_num_msg", response.getC().getSystemMsgNum().equals("0"));
            }

            @Override
            public void onFail(Exception e) {
                // Failures are only logged; the badges keep whatever they showed before.
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // position becomes the index of the clicked label in textViews, found by reference
        // comparison.
        int position = 0;
        for (int i = 0; i < textViews.size(); i++) {
            if (v == textViews.get(i)) {
                position = i;
            }
        }
        if (position == selectedIndex) {
            return;
        }
        selectedIndex = position;
        //set current tab highlighted
        textViews.get(0).setSelected(selectedIndex == 0);
        textViews.get(1).setSelected(selectedIndex == 1);
        textViews.get(2).setSelected(selectedIndex == 2);
        textViews.get(3).setSelected(selectedIndex == 3);
        textViews.get(4).setSelected(selectedIndex == 4);
        //Load the corresponding view based on the position
        rightContainer.removeAllViews();
        // Tabs 0 and 1 build a fresh view on every visit, so they reload their data each time;
        // tabs 2 and 3 reuse their first instance, and tab 4 reuses the view built in init(). A
        // game view created by the jump constructor is reused here unchanged, keeping the flag it
        // was built with.
        switch (selectedIndex) {
            case 0:
                windowWelfareView = new WindowWelfareView((Activity) mContext, dataChangeListener);
                rightContainer.addView(windowWelfareView.getRootView());
                break;
            case 1:
                windowFanliSumView = new WindowFanliSumView((Activity) mContext, dataChangeListener);
                rightContainer.addView(windowFanliSumView.getRootView());
                break;
            case 2:
                if (windowMessageView == null) {
                    windowMessageView = new WindowMessageView((Activity) mContext, dataChangeListener);
                }
                rightContainer.addView(windowMessageView.getRootView());
                break;
            case 3:
                if (windowGameView == null) {
                    windowGameView = new WindowGameView((Activity) mContext, true);
                }
                rightContainer.addView(windowGameView.getRootView());
                break;
            case 4:
                rightContainer.addView(windowUserView.getRootView());
                break;
        }
    }
}
