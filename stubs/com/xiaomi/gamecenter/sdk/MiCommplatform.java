// Stand-in for Xiaomi's game-center SDK, which can't be had here: it only logs that the user agreed.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.i("MiCommplatform", "onUserAgreed " + activity.getLocalClassName());
    }
}
