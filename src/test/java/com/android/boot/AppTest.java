/*
 * Robolectric tests drive the app from its launcher activity. They cover the privacy dialog on
 * first start, consent starting the game with the ad overlay, refusal exiting, stored consent
 * skipping the dialog, and the ad callback laying its overlay over the game window. Preferences
 * are read from the same "aa" file SharedPreferencesTools writes, and the "agree" key marks
 * consent. Overlay checks poll the main looper, because a background thread makes the overlay
 * visible by posting back to the UI thread.
 */
package com.android.boot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.boot.ad.AdInitCallback;
import com.android.boot.ad.AdManager;
import com.android.boot.ad.TouchTools;
import com.by.wjsxt.mi.R;
import com.unity3d.player.UnityPlayerActivity;

import java.security.Permission;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("aa", Context.MODE_PRIVATE);

    /** Starts the app as Android does, from the manifest's launcher activity. */
    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails unless the manifest's launcher is ProtocolActivity, so every test starts where a
        // real launch would.
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its start-up work has
        // run before the test inspects it.
        return Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
    }

    private Intent assertStartsGameAndFinishes(Activity activity) {
        // getNextStartedActivity consumes the recorded intent, so a second call would return the
        // next one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    /** Runs the UI thread until the ad-show thread has made the overlay visible. */
    private void assertOverlayShown(Activity game) throws InterruptedException {
        View root = game.findViewById(R.id.native_insert_ad_root);
        // Polls at most 200 times with 10 ms sleeps, about two seconds in all. The background
        // thread's posted task runs only when the test idles the main looper.
        for (int i = 0; i < 200 && root.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    @Test
    public void firstStartShowsPrivacyDialog() {
        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so the dialog cannot be dismissed without choosing a button.
        assertFalse(shadowOf(dialog).isCancelable());
        // The dialog's WebView must have loaded the privacy page from its fixed address.
        assertEquals("http://203.0.113.10:8080/index.html",
                shadowOf(dialog.<android.webkit.WebView>findViewById(R.id.wv_privacy_content)).getLastLoadedUrl());
        // No activity may start while the dialog still waits for an answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The README's start: consent reaches the game, and the ad overlay shows over it. */
    @Test
    public void consentStartsGameWithAdOverlay() throws InterruptedException {
        Activity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_consent).performClick();
        // Consent must be stored as "agree" = true before the game starts.
        assertTrue(prefs.getBoolean("agree", false));
        // The MiCommplatform stub only logs, so a log under its tag shows onUserAgreed was called.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.equals("MiCommplatform")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("onUserAgreed =>")));
        Intent next = assertStartsGameAndFinishes(activity);

        // The game is built from the very intent the protocol activity started, as Android would
        // deliver it.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        assertOverlayShown(game);
    }

    @Test
    public void refuseExitsWithStatusZeroAndStoresNothing() {
        launch();
        View refuse = ShadowDialog.getLatestDialog().findViewById(R.id.bt_refuse);
        // Turns System.exit into a SecurityException that carries the status, so the test process
        // survives the refusal. checkPermission is left empty so that every other check passes,
        // including resetting the manager afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class, refuse::performClick).getMessage());
        } finally {
            // Reset in finally, so a failed assertion does not leave exit blocked for later tests.
            System.setSecurityManager(null);
        }
        // Refusal must not write the consent key at all, not even as false.
        assertFalse(prefs.contains("agree"));
    }

    @Test
    public void returningStartSkipsDialogAndStartsGame() {
        // commit writes synchronously, so the consent is stored before launch reads it.
        prefs.edit().putBoolean("agree", true).commit();
        Activity activity = launch();
        // Stored consent must skip the dialog entirely.
        assertNull(ShadowDialog.getLatestDialog());
        assertStartsGameAndFinishes(activity);
    }

    /** The callback's start lays one overlay over the game's window and shows it; the later call adds none. */
    private void assertCallbackShowsOverlay(Consumer<AdInitCallback> call) throws InterruptedException {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ViewGroup window = (ViewGroup) game.getWindow().getDecorView();
        // The count is taken after setup, so the overlay from the stub's own onCreate is excluded.
        // Only the new AdInitCallback's overlay should show up as the +1.
        int children = window.getChildCount();
        call.accept(new AdInitCallback(game));
        assertEquals(children + 1, window.getChildCount());
        assertOverlayShown(game);
    }

    @Test
    public void adConfigSuccessStoresTimeStampAndClick() throws InterruptedException {
        assertCallbackShowsOverlay(callback -> callback.onSuccess(true, 1234567L));
        // AdManager is a singleton, so the time stamp written by onSuccess is read back through
        // getInstance.
        assertEquals(1234567L, AdManager.getInstance().timeStamp);
        // The click flag lands under the TouchTools.isClick key in the "aa" file.
        assertTrue(prefs.getBoolean(TouchTools.isClick, false));
    }

    @Test
    public void adConfigFailureShowsOverlay() throws InterruptedException {
        assertCallbackShowsOverlay(AdInitCallback::onFailure);
    }

    @Test
    public void adStartWithoutGameActivityFails() {
        // Clears the static field, which may still hold a game from an earlier test, so
        // AdInitCallback finds no registered activity.
        TouchTools.mainActivity = null;
        // get() without setup() skips onCreate, so the stub never sets mainActivity.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).get();
        // An AssertionError is expected when the callback finds no game activity registered.
        assertThrows(AssertionError.class, () -> new AdInitCallback(game));
    }
}
