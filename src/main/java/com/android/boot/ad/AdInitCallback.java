/*
 * Starts the MiMo ad SDK and attaches the native ad layout to the given activity's window. It then
 * hands the layout's seven containers to an AdManager instance, reached only by reflection, and
 * starts that manager's showing thread. The constructor, onSuccess and onFailure share this attach
 * step, guarded by init_ok. TouchTools.mainActivity, read reflectively, must already be set, or an
 * AssertionError is thrown. A new instance starts with init_ok false, so the constructor always
 * attaches the layout and sets the flag, and the later callbacks skip their attach step.
 */
package com.android.boot.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.boot.ad.proxy.RefInvoke;
import com.by.wjsxt.mi.R;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class AdInitCallback implements Callback {
    /**
     * Class name used for reflective reads of the static fields mainActivity and isClick.
     */
    String touchTools = "com.android.boot.ad.TouchTools";
    /**
     * Static, so every instance's callbacks act on the AdManager fetched by the most recently
     * constructed instance.
     */
    public static Object adManagerInstance = null;
    /**
     * Makes the attach step run at most once per instance. It is set right after the UI task is
     * posted, which may be before that task has run.
     */
    public boolean init_ok = false;
    private final Activity activity;

    public AdInitCallback(Activity activity) {
        this.activity = activity;
        // Obtains AdManager through its static getInstance, by class name. Later calls pass this
        // object to RefInvoke for initViewGroup, startShowAdThread and the timeStamp field.
        adManagerInstance = RefInvoke.invokeStaticMethod("com.android.boot.ad.AdManager", "getInstance");
        //初始化mimo
        MiMoNewSdk.init(activity, "YOUR_MIMO_APP_ID", "变型向前冲", new MIMOAdSdkConfig(false, false), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int errCode) {

            }

        });
        if (!init_ok) {
            Activity mainActivity = (Activity) RefInvoke.getStaticFieldObj(touchTools, "mainActivity");
            if (mainActivity == null) {
                throw new AssertionError();
            }

            // Inflation runs on mainActivity's UI thread. attachToRoot true adds the layout to the
            // decor root view of the constructor's activity.
            mainActivity.runOnUiThread(() -> {
                ViewGroup contentViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                LayoutInflater inflater = LayoutInflater.from(mainActivity);
                View adactivity_native = inflater.inflate(R.layout.adactivity_native, contentViewGroup, true);

                try {
                    // The containers are passed in this fixed order: root, banner, templates A to
                    // D, then center. Wrapping the array in Object[] makes it the single element
                    // of the argument list given to invokeMethod.
                    ViewGroup[] viewParams = new ViewGroup[]{
                            adactivity_native.findViewById(R.id.native_insert_ad_root),
                            adactivity_native.findViewById(R.id.native_insert_banner),
                            adactivity_native.findViewById(R.id.native_insert_templateA),
                            adactivity_native.findViewById(R.id.native_insert_templateB),
                            adactivity_native.findViewById(R.id.native_insert_templateC),
                            adactivity_native.findViewById(R.id.native_insert_templateD),
                            adactivity_native.findViewById(R.id.native_insert_ad_center),
                    };
                    RefInvoke.invokeMethod(adManagerInstance, "initViewGroup", new Object[]{viewParams});
                    RefInvoke.invokeMethod(adManagerInstance, "startShowAdThread");
                } catch (Exception e) {
                    // A reflective failure is rethrown unchecked on the UI thread rather than
                    // swallowed.
                    throw new RuntimeException(e);
                }
            });
            init_ok = true;
        }
    }

    @Override
    public void onSuccess(boolean isClick, long timeStamp) {
        // The timestamp and click flag are written before the init_ok check, so they update on
        // every call, even after the layout is attached.
        RefInvoke.setFieldObj(adManagerInstance, "timeStamp", timeStamp);
        Activity mainActivity = (Activity) RefInvoke.getStaticFieldObj(touchTools, "mainActivity");
        if (mainActivity == null) {
            throw new AssertionError();
        }
        // Calls SharedPreferencesTools.putBoolean with the key read from TouchTools.isClick, the
        // new value, and mainActivity as the context.
        RefInvoke.invokeStaticMethod("com.android.boot.ad.SharedPreferencesTools", "putBoolean", RefInvoke.getStaticFieldObj(touchTools, "isClick"), isClick, mainActivity);
        if (init_ok) return;

        mainActivity.runOnUiThread(() -> {
            // 找到 activity 的根节点,使其adactivity_native.xml填充整个界面
            ViewGroup contentViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            LayoutInflater inflater = LayoutInflater.from(mainActivity);
            View adactivity_native = inflater.inflate(R.layout.adactivity_native, contentViewGroup, true);

            try {
                ViewGroup[] viewParams = new ViewGroup[]{
                        adactivity_native.findViewById(R.id.native_insert_ad_root),
                        adactivity_native.findViewById(R.id.native_insert_banner),
                        adactivity_native.findViewById(R.id.native_insert_templateA),
                        adactivity_native.findViewById(R.id.native_insert_templateB),
                        adactivity_native.findViewById(R.id.native_insert_templateC),
                        adactivity_native.findViewById(R.id.native_insert_templateD),
                        adactivity_native.findViewById(R.id.native_insert_ad_center),
                };
                RefInvoke.invokeMethod(adManagerInstance, "initViewGroup", new Object[]{viewParams});
                RefInvoke.invokeMethod(adManagerInstance, "startShowAdThread");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        init_ok = true;
    }

    @Override
    public void onFailure() {
        // Nothing is recorded on failure; once init_ok is set, this returns at once.
        if (init_ok) return;
        try {
            // startShowAdThread is invoked here, before the UI-thread attach, and again inside the
            // attach once the containers are set.
            RefInvoke.invokeMethod(adManagerInstance, "startShowAdThread");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Activity mainActivity = (Activity) RefInvoke.getStaticFieldObj(touchTools, "mainActivity");
        if (mainActivity == null) {
            throw new AssertionError();
        }

        mainActivity.runOnUiThread(() -> {
            // 找到 activity 的根节点,使其adactivity_native.xml填充整个界面
            ViewGroup contentViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            LayoutInflater inflater = LayoutInflater.from(mainActivity);
            View adactivity_native = inflater.inflate(R.layout.adactivity_native, contentViewGroup, true);

            try {
                ViewGroup[] viewParams = new ViewGroup[]{
                        adactivity_native.findViewById(R.id.native_insert_ad_root),
                        adactivity_native.findViewById(R.id.native_insert_banner),
                        adactivity_native.findViewById(R.id.native_insert_templateA),
                        adactivity_native.findViewById(R.id.native_insert_templateB),
                        adactivity_native.findViewById(R.id.native_insert_templateC),
                        adactivity_native.findViewById(R.id.native_insert_templateD),
                        adactivity_native.findViewById(R.id.native_insert_ad_center),
                };
                RefInvoke.invokeMethod(adManagerInstance, "initViewGroup", new Object[]{viewParams});
                RefInvoke.invokeMethod(adManagerInstance, "startShowAdThread");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        init_ok = true;
    }
}
