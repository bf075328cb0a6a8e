/*
 * Hosts the equalizer screen together with a side drawer of settings and app actions. onCreate
 * binds the music service through BaseActivity and inflates the views, but toggle states,
 * listeners, the equalizer fragment and the record-audio request are set up only once the service
 * connects. The equalizer fragment is always looked up by the tag BaseEqFragment's simple name,
 * and volume keys, drawer rows and title clicks are routed to it or to AppActions helpers. Several
 * actions are first handed to AdManager as an interstitial callback and run directly when no
 * interstitial takes them. The drawerOpen flag, kept by the drawer toggle, decides what Back does.
 */
package wdtc.com.app.equalizer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import bass.eq.music.player.theme.R;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import startup.core.StartupHelper;

import unnamed.ActivityHelper;
import unnamed.AdManager;
import unnamed.AppActions;
import unnamed.EqPreferences;
import unnamed.EqualizerFragment;
import unnamed.FragmentFactory;
import unnamed.PermissionCallbacks;
import unnamed.PermissionCallback;
import unnamed.PermissionResultHandler;
import unnamed.PrefReader;
import unnamed.RecommendItem;
import unnamed.RecommendListener;
import unnamed.ScreenUtils;
import unnamed.TitleClickListener;

import wdtc.com.app.equalizer.fragment.BaseEqFragment;
import wdtc.com.app.equalizer.widget.DeepDefaultTitle;

import wetc.mylibrary.permissions.PermissionTool;
import wetc.mylibrary.view.SliderPlayRecommendView;

public class MainActivity extends BaseActivity implements PermissionCallback,
        RecommendListener {

    /**
     * Each view field is assigned in initViews; the drawer rows and switches come from the
     * navigation view's first header, not the activity layout.
     */
    public DeepDefaultTitle defaultTitle;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;

    public RelativeLayout vibrateItem;
    public SwitchCompat vibrateSwitch;
    public RelativeLayout proItem;
    public RelativeLayout visualizerItem;
    public SwitchCompat visualizerSwitch;

    public RelativeLayout rateItem;
    public RelativeLayout appListItem;
    public RelativeLayout shareItem;
    public RelativeLayout giftItem;

    public SliderPlayRecommendView sliderPlayRecommend;


    @Override
    public void beforeDestroy() {
        super.beforeDestroy();
        // BaseActivity.onDestroy calls this before it unbinds, so the release happens while the
        // service binding is still held.
        EqPreferences.release();
    }

    /**
     * Used as the callback passed to AdManager.showExitAd in onExitConfirmed; it exits through
     * AppActions and returns false.
     */
    private boolean exitAfterAd() {
        AppActions.exitApp(this);
        return false;
    }

    public final void openAppList() {
        AppActions.openMoreApps(this);
    }

    public final void showProDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.get_pro_title);
        builder.setMessage(R.string.get_pro_tip);
        builder.setPositiveButton(R.string.d_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = "market://details?id=equalizer.bassbooster.musicplayer.theme.pro";
                Uri uri = Uri.parse(url);
                // If the store app is not installed, getLaunchIntentForPackage returns null and
                // the chained setAction throws; the catch then opens the same market URI with a
                // plain ACTION_VIEW intent and lets the system choose a handler.
                try {
                    String googlePackage = "com.android.vending";
                    Intent intent = getPackageManager()
                            .getLaunchIntentForPackage(googlePackage)
                            .setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                // The dialog is dismissed after either launch path.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.d_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onRecommendationsLoaded(List<RecommendItem> list) {

    }



    public final void shareApp() {
        try {
            // The shared text is share_txt followed directly by the package name with no
            // separator; any failure is only printed.
            AppActions.share(this, getResources().getString(R.string.app_name), getResources().getString(R.string.share_txt) + getApplication().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // StartupHelper and PermissionTool are set up before super.onCreate, which starts the
        // service binding in BaseActivity.
        StartupHelper.init(this);
        PermissionTool.init(this);
        super.onCreate(savedInstanceState);
        applyNavigationBarColor();
        AppActions.init(this);
        AppActions.register(this, this);
        preloadAd();
        // initViews must run before the service connects, because every setup step in
        // onServiceConnected uses the views found here.
        initViews();
        ActivityHelper.attach(this);
    }

    public final void preloadAd() {
        // SplashActivity preloads an ad itself and sets splash_to_main when it starts this
        // activity, so the preload here happens only when the activity is opened another way; the
        // extra defaults to false.
        boolean fromSplash = getIntent().getBooleanExtra("splash_to_main", false);
        if (!fromSplash) {
            AdManager.getInstance().preload(this);
        }
    }


    public boolean drawerOpen = false;


    public final void applyNavigationBarColor() {
        this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.colorPrimary));
    }

    public final void initViews() {
        ScreenUtils.init(this);
        setContentView(R.layout.activity_main);
        defaultTitle = findViewById(R.id.defualt_title);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.nav_view);
        // The navigation header is cast to LinearLayout, and all drawer rows below are looked up
        // inside it.
        LinearLayout headerView = (LinearLayout) navigationView.getHeaderView(0);
        vibrateItem = headerView.findViewById(R.id.rl_vibrate);
        vibrateSwitch = headerView.findViewById(R.id.isVibrate);

        proItem = headerView.findViewById(R.id.rl_pro);

        visualizerItem = headerView.findViewById(R.id.rl_visualizer);
        visualizerSwitch = headerView.findViewById(R.id.isVisualizer);

        rateItem = headerView.findViewById(R.id.rl_rate_for_us);
        appListItem = headerView.findViewById(R.id.rl_app_list);
        shareItem = headerView.findViewById(R.id.rl_share);
        sliderPlayRecommend = headerView.findViewById(R.id.slider_play_recommend);
        giftItem = headerView.findViewById(R.id.rl_gift);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // super stores the binder in EqPreferences.serviceBinder first, so the steps after it can
        // read service state. These steps repeat on each connection; the tag check in
        // addEqFragment keeps a later call from adding a second fragment.
        super.onServiceConnected(name, service);
        restoreToggleStates();
        setupClickListeners();
        addEqFragment();
        requestRecordAudioPermission();
    }

    public final void restoreToggleStates() {
        // Each of these rows is null-checked before being made visible.
        if (proItem != null) {
            proItem.setVisibility(View.VISIBLE);
        }
        if (appListItem != null) {
            appListItem.setVisibility(View.VISIBLE);
        }
        if (giftItem != null) {
            giftItem.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = navigationView.getLayoutParams();
        // Drawer width is 80% of ScreenUtils.screenWidth, truncated to an int: a 1080-pixel screen
        // gives 864, and 1081 pixels also gives 864 since 864.8 is cut down.
        lp.width = (int) (ScreenUtils.screenWidth * 0.8f);
        navigationView.setLayoutParams(lp);
        defaultTitle.setAddStatusHeight(true);
        defaultTitle.setEqIconEnable(EqPreferences.isEqEnabled());
        // Both switches default to on when nothing is stored. On the first connection they are set
        // before setupClickListeners attaches their change listeners, so restoring them does not
        // touch BaseEqFragment.vibrateEnabled or the visualizer.
        boolean vibrate = (Boolean) PrefReader.get(this, "vibrate", Boolean.TRUE);
        vibrateSwitch.setChecked(vibrate);
        boolean visualizer = (Boolean) PrefReader.get(this, "visualizer", Boolean.TRUE);
        visualizerSwitch.setChecked(visualizer);
    }

    public void setupClickListeners() {
        TitleClickListener titleClickListener = new TitleClickListener() {
            @Override
            public void onMenuClick() {
                // showInterstitial returns false when it does not take the action, and the drawer
                // then opens directly; otherwise the lambda opens it. The Eq icon, vibrate and
                // visualizer actions below follow the same pattern.
                if (!AdManager.getInstance().showInterstitial(MainActivity.this,
                        () -> {
                            openDrawer();
                            return true;
                        })) {
                    openDrawer();
                }
            }

            @Override
            public void onEqIconClick() {
                super.onEqIconClick();
                if (!AdManager.getInstance().showInterstitial(MainActivity.this,
                        () -> {
                            // Passing false flips the equalizer's enabled state instead of
                            // rebuilding the pro UI; see updateEqState.
                            updateEqState(false);
                            return true;
                        })) {
                    updateEqState(false);
                }
            }

            @Override
            public void onProClick() {
                super.onProClick();
                handleProClick(MainActivity.this);
            }
        };

        defaultTitle.setTitleOnClickListener(titleClickListener);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rl_gift and rl_app_list share one action, and pro, rate and share run without an
                // interstitial.
                switch (v.getId()) {
                    case R.id.rl_pro:
                        handleProClick(MainActivity.this);
                        break;
                    case R.id.rl_vibrate:
                        if (!AdManager.getInstance().showInterstitial(MainActivity.this,
                                () -> {
                                    handleVibrateClick(MainActivity.this);
                                    return true;
                                })) {
                            handleVibrateClick(MainActivity.this);
                        }
                        break;
                    case R.id.rl_rate_for_us:
                        handleRateClick(MainActivity.this);
                        break;
                    case R.id.rl_share:
                        handleShareClick(MainActivity.this);
                        break;
                    case R.id.rl_gift:
                    case R.id.rl_app_list:
                        handleAppListClick(MainActivity.this);
                        break;
                    case R.id.rl_visualizer:
                        if (!AdManager.getInstance().showInterstitial(MainActivity.this,
                                () -> {
                                    handleVisualizerClick(MainActivity.this);
                                    return true;
                                })) {
                            handleVisualizerClick(MainActivity.this);
                        }
                        break;
                }
            }
        };
        vibrateItem.setOnClickListener(clickListener);
        visualizerItem.setOnClickListener(clickListener);
        proItem.setOnClickListener(clickListener);
        rateItem.setOnClickListener(clickListener);
        appListItem.setOnClickListener(clickListener);
        shareItem.setOnClickListener(clickListener);
        giftItem.setOnClickListener(clickListener);
        // A direct switch change only sets the static BaseEqFragment.vibrateEnabled flag; the
        // stored preference changes only through toggleVibrate from the row click.
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BaseEqFragment.vibrateEnabled = isChecked;
            }
        });
        visualizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is forwarded to the tagged equalizer fragment through
                // setVisualizerEnabled.
                setVisualizerState(MainActivity.this, isChecked);
            }
        });
        // From here on, the toggle's callbacks keep drawerOpen in step with the drawer.
        setupDrawerToggle();
    }

    /**
     * commitNow adds the fragment synchronously, so the tag lookups that follow, such as the
     * refresh run when the permission is granted, find it at once.
     */
    public final void addEqFragment() {
        // The fragment is tagged with BaseEqFragment's simple name. Every lookup in this class
        // uses that tag. A fragment restored with the screen is kept.
        if (getSupportFragmentManager().findFragmentByTag(BaseEqFragment.class.getSimpleName()) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, FragmentFactory.create(0), BaseEqFragment.class.getSimpleName()).commitNow();
    }

    public final void requestRecordAudioPermission() {
        // On grant, the equalizer fragment re-registers through registerBus; the denied and
        // permanently denied outcomes are handed to PermissionCallbacks.
        PermissionTool.requestPermission(this, Manifest.permission.RECORD_AUDIO, true, R.string.request_RECORD_AUDIO,
                new PermissionTool.Callback() {
                    @Override
                    public void onGranted() {
                        handleEqRefresh(MainActivity.this);
                    }

                    @Override
                    public void onDenied() {
                        PermissionCallbacks.onDenied(this);
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        PermissionCallbacks.onPermanentlyDenied(this);
                    }
                }
        );
    }

    public final void toggleVibrate() {
        // Reads the stored flag, default true, and sets the switch to its opposite; if that
        // changes the switch, its listener updates BaseEqFragment.vibrateEnabled. The flipped
        // value is then stored, so a stored true leaves the switch off, vibrateEnabled false and
        // false stored.
        boolean vibrate = (Boolean) PrefReader.get(this, "vibrate", Boolean.TRUE);
        vibrateSwitch.setChecked(!vibrate);
        PrefReader.put(this, "vibrate", !vibrate);
    }

    public final void toggleVisualizer() {
        // Same read, flip and store as toggleVibrate; a switch change here reaches the fragment
        // through the visualizer switch's listener.
        boolean visualizer = (Boolean) PrefReader.get(this, "visualizer", Boolean.TRUE);
        visualizerSwitch.setChecked(!visualizer);
        PrefReader.put(this, "visualizer", !visualizer);
    }

    public final void setVisualizerEnabled(boolean isOpen) {
        EqualizerFragment equalizerFragment = (EqualizerFragment) getSupportFragmentManager().findFragmentByTag(BaseEqFragment.class.getSimpleName());
        // With no tagged fragment yet, the visibility change is dropped.
        if (equalizerFragment != null) {
            equalizerFragment.setVisualizersVisible(isOpen);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 is handled; the tagged fragment, if present, is told to refresh
        // through onEqualizerUpdated.
        if (requestCode == 1002) {
            BaseEqFragment fragment = (BaseEqFragment) getSupportFragmentManager().findFragmentByTag(BaseEqFragment.class.getSimpleName());
            if (fragment != null) {
                fragment.onEqualizerUpdated();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // super runs beforeDestroy, which calls EqPreferences.release, and unbinds the service;
        // only then are the recommendation slider, the ads and the AppActions registration
        // released.
        super.onDestroy();
        if (sliderPlayRecommend != null) {
            sliderPlayRecommend.release();
        }
        AdManager.destroy();
        AppActions.unregister(this);
    }

    public final void rateApp() {
        AppActions.rate(this);
    }

    public void openDrawer() {
        try {
            if (drawerLayout != null) {
                // Gravity.LEFT opens the left drawer; any failure is only printed.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With false, the fragment receives the opposite of the current enabled flag, so an enabled
     * equalizer passes false; with true, it rebuilds its subclass UI instead. The title icon is
     * updated last, from a fresh isEqEnabled read, so it can show any change made by the fragment.
     */
    public void updateEqState(final boolean isProChanged) {
        final BaseEqFragment fragment = (BaseEqFragment) getSupportFragmentManager().findFragmentByTag(BaseEqFragment.class.getSimpleName());
        if (!isProChanged && fragment != null) {
            fragment.applyEnabledState(!EqPreferences.isEqEnabled());
        }
        if (isProChanged && fragment != null) {
            fragment.initSubclassUi();
        }
        if (defaultTitle != null) {
            defaultTitle.setEqIconEnable(EqPreferences.isEqEnabled());
        }
    }

    /**
     * Static forwarders like this one are what the listeners and callbacks call; each only invokes
     * the matching instance method.
     */
    public static void handleEqRefresh(MainActivity activity) {
        activity.refreshEqFragment();
    }


    public final void refreshEqFragment() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(BaseEqFragment.class.getSimpleName());
            if (fragment != null && fragment instanceof BaseEqFragment) {
                BaseEqFragment baseEqFragment = (BaseEqFragment) fragment;
                baseEqFragment.registerBus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Volume keys are consumed and forwarded to the equalizer fragment.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Down calls decreasePreset and up calls increasePreset. Both keys return true even when
        // no fragment is found, so they are consumed either way; every other key falls through to
        // super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                BaseEqFragment fragment = (BaseEqFragment) getSupportFragmentManager().findFragmentByTag(BaseEqFragment.class.getSimpleName());
                if (fragment != null) {
                    fragment.decreasePreset();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                BaseEqFragment fragment1 = (BaseEqFragment) getSupportFragmentManager().findFragmentByTag(BaseEqFragment.class.getSimpleName());
                if (fragment1 != null) {
                    fragment1.increasePreset();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onExitConfirmed() {
        // If showExitAd does not take the action, the activity just finishes; otherwise its
        // callback, exitAfterAd, exits through AppActions.
        if (!AdManager.getInstance().showExitAd(this, () -> exitAfterAd())) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    public static void handleProClick(MainActivity activity) {
        activity.showProDialog();
    }

    public static void handleVibrateClick(MainActivity activity) {
        activity.toggleVibrate();
    }

    public static void handleRateClick(MainActivity activity) {
        activity.rateApp();
    }

    public static void handleShareClick(MainActivity activity) {
        activity.shareApp();
    }

    public static void handleAppListClick(MainActivity activity) {
        activity.openAppList();
    }

    public static void handleVisualizerClick(MainActivity activity) {
        activity.toggleVisualizer();
    }

    @Override
    public void onBackPressed() {
        // drawerOpen is set only by the drawer toggle's callbacks, so until setupDrawerToggle
        // runs, Back always shows the exit dialog.
        if (drawerOpen) {
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
        } else {
            AppActions.showExitDialog(this, true, true, false);
        }
    }

    public final void setupDrawerToggle() {
        // The toggle is used here only as the drawer listener, and both of its description strings
        // are app_name.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer also starts the recommendation slider if it exists; closing
                // only clears the flag.
                setDrawerOpenFlag(MainActivity.this, true);
                if (getSliderView(MainActivity.this) != null) {
                    getSliderView(MainActivity.this).startPlay(MainActivity.this);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                setDrawerOpenFlag(MainActivity.this, false);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    }

    public static void setVisualizerState(MainActivity activity, boolean isOpen) {
        activity.setVisualizerEnabled(isOpen);
    }

    public static boolean setDrawerOpenFlag(MainActivity activity, boolean isOpen) {
        // The assignment's value is returned, so callers get the flag they just set.
        return activity.drawerOpen = isOpen;
    }

    public static SliderPlayRecommendView getSliderView(MainActivity activity) {
        return activity.sliderPlayRecommend;
    }
}
