/*
 * Shows the launch screen and decides how to reach MainActivity. A stored is_first_open flag,
 * default true, decides whether the bottom privacy area is shown: first-time users must tick the
 * checkbox, which enables the start button, and press start, which clears the flag and moves on.
 * Returning users are moved on automatically after a delay posted on the activity's handler. Both
 * paths offer an interstitial first and launch MainActivity directly when none takes the action,
 * marking the intent with splash_to_main so MainActivity skips its own ad preload.
 */
package wdtc.com.app.equalizer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import bass.eq.music.player.theme.R;

import unnamed.AdManager;
import unnamed.ScreenUtils;

import wetc.mylibrary.activity.PrivacyActivity;

public class SplashActivity extends AppCompatActivity {
    public boolean isFirstOpen;
    public SharedPreferences prefs;
    public AppCompatCheckBox privacyCheckBox;
    public TextView privacyPolicyText;
    public Button startButton;
    public RelativeLayout bottomLayout;
    /**
     * Holds the pending delayed launch so that onDestroy can cancel it.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 28, the window may draw into the short-edge display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        AdManager.getInstance().preload(this);
        // setupWindow must run first because the later steps use its views, and loadFirstOpenFlag
        // must come before updateBottomVisibility, which reads isFirstOpen.
        setupWindow();
        loadFirstOpenFlag();
        updateBottomVisibility();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        // A launch still pending when the splash is left is dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void setupWindow() {
        ScreenUtils.init(this);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Content is laid out behind the navigation bar with stable insets, and the window draws
        // the bar's background in the colour set next.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(0x4D212121);
        setContentView(R.layout.activity_splash);
        privacyCheckBox = findViewById(R.id.cb_privacy);
        startButton = findViewById(R.id.btn_start);
        bottomLayout = findViewById(R.id.rl_bottom);
        privacyPolicyText = findViewById(R.id.tv_privacy_policy);
    }

    public final void loadFirstOpenFlag() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isFirstOpen = prefs.getBoolean("is_first_open", true);
    }

    public final void updateBottomVisibility() {
        // GONE removes the bottom area for returning users so it takes no space in the layout.
        bottomLayout.setVisibility(isFirstOpen ? View.VISIBLE : View.GONE);
        scheduleAutoLaunch();
    }

    // Returning users skip the privacy screen and continue after a short delay.
    public final void scheduleAutoLaunch() {
        if (!isFirstOpen) {
            // The delay passed to postDelayed is in milliseconds, so a returning user waits 2500
            // ms before the interstitial check and launch.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AdManager.getInstance().showInterstitial(SplashActivity.this,
                            () -> {
                                launchMainActivity();
                                return true;
                            })) {
                        launchMainActivity();
                    }
                }
            }, 2500);
        }
    }

    public final void bindListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_start:
                        handleStartClick(SplashActivity.this);
                        break;
                    case R.id.tv_privacy_policy:
                        handlePrivacyClick(SplashActivity.this);
                        break;
                }
            }
        };
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The start button's enabled state follows the checkbox.
                getStartButton(SplashActivity.this).setEnabled(isChecked);
            }
        });
        startButton.setOnClickListener(clickListener);
        privacyPolicyText.setOnClickListener(clickListener);
    }

    public final void proceedToMain() {
        // Both conditions must hold. After the first accepted press, isFirstOpen is false, so a
        // quick double tap launches MainActivity only once.
        if (privacyCheckBox.isChecked() && isFirstOpen) {
            // commit writes synchronously, so the flag is saved before this activity finishes and
            // the next launch takes the returning-user path.
            prefs.edit().putBoolean("is_first_open", false).commit();
            isFirstOpen = false;
            if (!AdManager.getInstance().showInterstitial(this, () -> launchAfterAd())) {
                launchMainActivity();
            }
        }
    }

    private boolean launchAfterAd() {
        launchMainActivity();
        return true;
    }

    public final void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("splash_to_main", true);
        startActivity(intent);
        // Finishing removes the splash, so Back from MainActivity does not return to it.
        finish();
    }

    public final void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("privacy_url", "https://privacy.example/PrivacyPolicy.txt");
        startActivity(intent);
    }

    public static void handleStartClick(SplashActivity activity) {
        activity.proceedToMain();
    }

    public static void handleDelayedLaunch(SplashActivity activity) {
        activity.launchMainActivity();
    }

    public static void handlePrivacyClick(SplashActivity activity) {
        activity.openPrivacyPolicy();
    }

    public static Button getStartButton(SplashActivity activity) {
        return activity.startButton;
    }
}
