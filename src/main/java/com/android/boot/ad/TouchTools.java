/*
 * Static fields share the game activity and the preference key for the ad click flag.
 */
package com.android.boot.ad;

import android.app.Activity;

public class TouchTools {
    // 游戏的 Activity
    public static Activity mainActivity;
    // 保存广告是否点击的键
    public static String isClick = "isClick";
}
