// Stand-in for Xiaomi's ad SDK, which can't be had here: the listener its init reports to.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errCode);
}
