// Stand-in for Xiaomi's ad SDK, which can't be had here: its settings are not read.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
    public MIMOAdSdkConfig(boolean first, boolean second) {
    }
}
