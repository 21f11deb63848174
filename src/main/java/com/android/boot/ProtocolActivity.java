/*
 * Gates the game's start on privacy consent. A stored flag read in onCreate decides between two
 * paths: a full-screen dialog showing a remote privacy page, or going straight to
 * UnityPlayerActivity. Agreeing stores the flag, notifies MiCommplatform and launches the game.
 * Refusing ends the process, so the dialog appears again on the next launch.
 */
package com.android.boot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.by.wjsxt.mi.R;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class ProtocolActivity extends Activity {

    /**
     * Holds the "agree" flag, read once in onCreate. It is never updated here, because the
     * activity finishes right after the user agrees.
     */
    private boolean isAgree ;
    /**
     * Static so the consent listener can write through it; onCreate assigns it before setPrivacy
     * runs.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消标题，隐藏状态栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Preference file "aa" holds the single "agree" key. On a fresh install the key is absent,
        // so getBoolean returns false and the dialog is shown.
        sharedPreferences = getSharedPreferences("aa", Context.MODE_PRIVATE);
        isAgree = sharedPreferences.getBoolean("agree", false);
        editor = sharedPreferences.edit();
        setPrivacy();
    }




    private void setPrivacy() {

        if (isAgree == false){

            // 隐私协议弹框
            // 获取视图
            View mPrivacyView = LayoutInflater.from(this).inflate(R.layout.activity_protocol, null);


            // 绑定子网页
            WebView wvPrivacyContent = mPrivacyView.findViewById(R.id.wv_privacy_content);
            wvPrivacyContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景
            // 网页设置
            WebSettings webSettings = wvPrivacyContent.getSettings();
            webSettings.setJavaScriptEnabled(true); // 设置支持js
            webSettings.setLoadWithOverviewMode(true); // 适应屏幕
            webSettings.setUseWideViewPort(true);
            // 加载远程隐私协议网页
            wvPrivacyContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            wvPrivacyContent.loadUrl("http://203.0.113.10:8080/index.html");

            // setCancelable(false) stops back presses and outside taps from dismissing the dialog,
            // so the user must press refuse or consent.
            AlertDialog alertDialog =
                    new AlertDialog.Builder(ProtocolActivity.this, R.style.FullScreenDialog)
                            .setView(mPrivacyView)
                            .setCancelable(false)
                            .show();

            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                       WindowManager.LayoutParams.MATCH_PARENT);

                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            }
            Button refuseBtn = mPrivacyView.findViewById(R.id.bt_refuse);
            refuseBtn.setOnClickListener(view -> {

                System.exit(0); // 使用java方法退出
                finish();
            });

            // 点击同意按钮
            Button consentBtn = mPrivacyView.findViewById(R.id.bt_consent);
            consentBtn.setOnClickListener(view -> {

                // commit writes synchronously, so the flag is stored before the game starts, and
                // the next onCreate skips the dialog.
                editor.putBoolean("agree", true).commit();

                // The SDK is told of consent only on this path; the already-agreed branch below
                // never calls onUserAgreed.
                MiCommplatform.getInstance().onUserAgreed(ProtocolActivity.this);


                Intent intent = new Intent(ProtocolActivity.this, UnityPlayerActivity.class);
                startActivity(intent);
                Logger.log("onUserAgreed =>");
                finish();

            });



        }else{
            // Consent was stored on an earlier run, so the game starts at once and this activity
            // removes itself from the back stack.
            Intent intent = new Intent(ProtocolActivity.this, UnityPlayerActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
