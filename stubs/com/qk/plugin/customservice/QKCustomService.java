/*
 * Stand-in for the QuickGame customer-service plug-in (com.qk.plugin.customservice), whose service
 * cannot be reached from here. It keeps the bean it was launched with and the one last shown, and
 * whether its float menu is asked for; the menu shows only while the activity is resumed.
 */
package com.qk.plugin.customservice;

import android.app.Activity;

public class QKCustomService {
    private static QKCustomService sInstance;

    public CustomServiceBean launchedBean;
    public CustomServiceBean shownBean;
    private boolean mFloatMenuOn;
    private boolean mResumed;

    public static synchronized QKCustomService getInstance() {
        if (sInstance == null) {
            sInstance = new QKCustomService();
        }
        return sInstance;
    }

    public void launch(Activity activity, CustomServiceBean bean) {
        launchedBean = bean;
    }

    public void showCustomService(Activity activity, CustomServiceBean bean) {
        shownBean = bean;
    }

    public void showFloatMenu(Activity activity) {
        mFloatMenuOn = true;
    }

    public void closeFloatMenu(Activity activity) {
        mFloatMenuOn = false;
    }

    public boolean isFloatMenuShowing() {
        return mFloatMenuOn && mResumed;
    }

    public void onResume(Activity activity) {
        mResumed = true;
    }

    public void onStop(Activity activity) {
        mResumed = false;
    }

    public void onDestroy(Activity activity) {
        mResumed = false;
        mFloatMenuOn = false;
    }
}
