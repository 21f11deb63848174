/*
 * Holds one shared ad manager that keeps the ad view groups handed to it and makes the root
 * overlay visible on the game activity's UI thread, starting from a background thread.
 * initViewGroup must have run, and TouchTools.mainActivity must be set, before startShowAdThread
 * is called.
 */
package com.android.boot.ad;

import android.view.View;
import android.view.ViewGroup;

public class AdManager {
    private static final AdManager instance = new AdManager();
    public long timeStamp;
    // 0: 根布局 1: banner 2-5: 模板A-D 6: 居中
    private ViewGroup[] viewGroups;

    public static AdManager getInstance() {
        return instance;
    }

    public void initViewGroup(ViewGroup[] viewGroups) {
        this.viewGroups = viewGroups;
    }

    // 广告由小米广告SDK填充；在后台线程中准备好后，回到UI线程显示广告层
    public void startShowAdThread() {
        // The visibility change goes through runOnUiThread because views may only be touched on
        // the UI thread. A null mainActivity throws in the background thread, while a null
        // viewGroups throws later on the UI thread.
        new Thread(() -> TouchTools.mainActivity.runOnUiThread(
                () -> viewGroups[0].setVisibility(View.VISIBLE))).start();
    }
}
