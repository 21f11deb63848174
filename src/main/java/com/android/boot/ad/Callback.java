/*
 * Reports an ad step's outcome: success with the click flag and time stamp, or failure.
 */
package com.android.boot.ad;

public interface Callback {
    void onSuccess(boolean isClick, long timeStamp);

    void onFailure();
}
