/*
 * Drives an equalizer screen built on BaseEqFragment, with a tab row of presets, five band value
 * labels, bass and 3D sliders, a volume slider, six sound-mode buttons and two visualizer views.
 * Slider and tab callbacks write their values through EqPreferences and the static fields of
 * MusicService, while the base-class callbacks overridden here (band changes, preset matches,
 * equalizer updates) push state back into the views. The `tabChanging` flag and a trailing "user"
 * tab work together so that a custom curve gets its own temporary tab, which is removed once a
 * real preset is selected. onCreateView sets the order: presets are loaded, views bound, saved
 * state restored, and listeners attached only at the end. `mCurMode` holds the active mode (0 to
 * 5, or -1 for none) and is read by the volume listener, the mode icons and the snackbar action.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import wdtc.com.app.equalizer.MySeekbar;
import wdtc.com.app.equalizer.fragment.BaseEqFragment;
import wdtc.com.app.equalizer.service.MusicService;
import wdtc.com.app.equalizer.view.LeftVisualizerView;
import wdtc.com.app.equalizer.view.RightVisualizerView;

import wetc.mylibrary.snackbar.SnackBar;

public class EqualizerFragment extends BaseEqFragment {

    /* UI */
    public TabLayout tabLayout;
    /**
     * Visualizer views are fed bytes from onVisualizerData and hidden or shown by
     * setVisualizersVisible, which also swaps in visualizerTip.
     */
    public LeftVisualizerView leftVisualizer;
    public RightVisualizerView rightVisualizer;
    public TextView visualizerTip;
    public TextView eq1Value, eq2Value, eq3Value, eq4Value, eq5Value;
    /**
     * Holds the five band labels in band order, so index i here matches bandSeekBars[i] and
     * EqPreferences.getBandLevel(i).
     */
    public TextView[] eqValues;
    public MySeekbar bassSeekBar, d3SeekBar;
    public TextView bassValue, d3Value, bassFlag, d3Flag;
    public SeekBar balanceSeekBar;
    public TextView volumeValue;
    public ImageView questionIcon;
    public ImageView zhuanIcon;
    public ImageView editIcon;

    public RelativeLayout normalLayout;
    public View musicLayout, outdoorLayout, mettingLayout, sleepLayout, muteLayout;
    /**
     * Parallel to modeLabels, modeIconsOn and modeIconsOff; position i belongs to mode number i as
     * used by applyMode and the click listener.
     */
    public ImageView[] modeIcons;
    public TextView[] modeLabels;
    public ImageView userIcon, musicIcon, screenIcon, mettingIcon, sleepIcon, muteIcon;
    public TextView userLabel, musicLabel, screenLabel, mettingLabel, sleepLabel, muteLabel;

    public View rootView;

    public PresetManager presetManager;

    /* State */
    public boolean tabChanging = false;

    public final int INITIAL_MODE = 0;
    public long volumeHideDelay = 2000;
    /**
     * Passed to the snackbar builder as its display duration.
     */
    public Short shortTipDuration = 2000;
    public Short longTipDuration = 5000;

    /**
     * Drawable ids for each mode icon in the off and on state, filled in by initIconsAndState in
     * the same order as modeIcons.
     */
    public int[] modeIconsOff, modeIconsOn;
    /**
     * -1 means no mode is active; 0 to 5 select one of the six modes.
     */
    public int mCurMode = -1;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of the volume slider, so
     * programmatic setProgress calls do not pop up the volume label.
     */
    public boolean seekBarTracking = false;
    /**
     * Static, so the one-time volume raise in applyMode happens once per process, not once per
     * fragment instance.
     */
    public static boolean sFirstVolumeBoost = true;

    /**
     * Looks up every view by id and groups related ones into arrays. It also fills the tab row
     * through addTabs, so presets must already be loaded when this runs.
     */
    private void bindViews(View v) {
        tabLayout = v.findViewById(bass.eq.music.player.theme.R.id.tabs);
        // A zero indicator height hides the underline; the selected tab is marked only by its text
        // color, set in initSubclassUi.
        tabLayout.setSelectedTabIndicatorHeight(0);
        addTabs();

        leftVisualizer = v.findViewById(bass.eq.music.player.theme.R.id.leftVisualizer);
        rightVisualizer = v.findViewById(bass.eq.music.player.theme.R.id.rightVisualizer);
        visualizerTip = v.findViewById(bass.eq.music.player.theme.R.id.visualizer_tip);

        eq1Value = v.findViewById(bass.eq.music.player.theme.R.id.eq1_val);
        eq2Value = v.findViewById(bass.eq.music.player.theme.R.id.eq2_val);
        eq3Value = v.findViewById(bass.eq.music.player.theme.R.id.eq3_val);
        eq4Value = v.findViewById(bass.eq.music.player.theme.R.id.eq4_val);
        eq5Value = v.findViewById(bass.eq.music.player.theme.R.id.eq5_val);
        eqValues = new TextView[]{eq1Value, eq2Value, eq3Value, eq4Value, eq5Value};

        bassSeekBar = v.findViewById(bass.eq.music.player.theme.R.id.seekbar_bass);
        d3SeekBar = v.findViewById(bass.eq.music.player.theme.R.id.seekbar_3d);
        bassValue = v.findViewById(bass.eq.music.player.theme.R.id.bass_val);
        d3Value = v.findViewById(bass.eq.music.player.theme.R.id.d3_val);
        bassFlag = v.findViewById(bass.eq.music.player.theme.R.id.bass_flag);
        d3Flag = v.findViewById(bass.eq.music.player.theme.R.id.d3_flag);

        balanceSeekBar = v.findViewById(bass.eq.music.player.theme.R.id.seekbar_balance);
        questionIcon = v.findViewById(bass.eq.music.player.theme.R.id.iv_question);
        zhuanIcon = v.findViewById(bass.eq.music.player.theme.R.id.iv_zhuan);
        volumeValue = v.findViewById(bass.eq.music.player.theme.R.id.volume_value);

        normalLayout = v.findViewById(bass.eq.music.player.theme.R.id.nomal_layout);
        musicLayout = v.findViewById(bass.eq.music.player.theme.R.id.music_layout);
        outdoorLayout = v.findViewById(bass.eq.music.player.theme.R.id.ourdor_layout);
        mettingLayout = v.findViewById(bass.eq.music.player.theme.R.id.metting_layout);
        sleepLayout = v.findViewById(bass.eq.music.player.theme.R.id.sleep_layout);
        muteLayout = v.findViewById(bass.eq.music.player.theme.R.id.mute_layout);

        rootView = v.findViewById(bass.eq.music.player.theme.R.id.root_view);
        editIcon = v.findViewById(bass.eq.music.player.theme.R.id.iv_edit);

        userIcon = v.findViewById(bass.eq.music.player.theme.R.id.iv_user);
        musicIcon = v.findViewById(bass.eq.music.player.theme.R.id.iv_music);
        screenIcon = v.findViewById(bass.eq.music.player.theme.R.id.iv_sceen);
        mettingIcon = v.findViewById(bass.eq.music.player.theme.R.id.iv_huiyi);
        sleepIcon = v.findViewById(bass.eq.music.player.theme.R.id.iv_sleep);
        muteIcon = v.findViewById(bass.eq.music.player.theme.R.id.iv_novoic);
        // Order must match the mode numbers 0 to 5 used in applyMode, because updateModeIcons
        // indexes this array by mode.
        modeIcons = new ImageView[]{userIcon, musicIcon, screenIcon, mettingIcon, sleepIcon, muteIcon};

        userLabel = v.findViewById(bass.eq.music.player.theme.R.id.tv_user);
        musicLabel = v.findViewById(bass.eq.music.player.theme.R.id.tv_music);
        screenLabel = v.findViewById(bass.eq.music.player.theme.R.id.tv_screen);
        mettingLabel = v.findViewById(bass.eq.music.player.theme.R.id.tv_huiyi);
        sleepLabel = v.findViewById(bass.eq.music.player.theme.R.id.tv_sleep);
        muteLabel = v.findViewById(bass.eq.music.player.theme.R.id.tv_novoic);
        modeLabels = new TextView[]{userLabel, musicLabel, screenLabel, mettingLabel, sleepLabel, muteLabel};
    }

    /**
     * Saves the bass level on every change and shows it scaled to 0–15: progress 500 gives 500 ×
     * 15 / 1000 = 7.5, shown as 7 after the int cast.
     */
    public SeekBar.OnSeekBarChangeListener bassListener = new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            vibrate();
            EqPreferences.setBassLevel(progress);
            bassValue.setText(String.valueOf((int) (progress * 15.0f / 1000.0f)));
            // The value and its flag turn accent-colored while the value changes and go back to
            // gray when the touch ends.
            bassValue.setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.colorAccent));
            bassFlag.setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.colorAccent));
        }
        @Override public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
            bassValue.setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.txt_default_gray));
            bassFlag.setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.txt_default_gray));
        }
    };

    /**
     * Same flow as bassListener, for the 3D slider and its preference.
     */
    public SeekBar.OnSeekBarChangeListener d3Listener = new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            vibrate();
            EqPreferences.set3dLevel(progress);
            d3Value.setText(String.valueOf((int) (progress * 15.0f / 1000.0f)));
            d3Value.setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.colorAccent));
            d3Flag.setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.colorAccent));
        }
        @Override public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
            d3Value.setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.txt_default_gray));
            d3Flag.setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.txt_default_gray));
        }
    };

    /**
     * Each change is saved as the global volume and also copied into the MusicService volume field
     * for the current mode. When mCurMode is -1, or outside 0 to 5, only the global value is
     * updated.
     */
    public SeekBar.OnSeekBarChangeListener balanceListener = new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            vibrate();
            EqPreferences.setVolume(progress);
            switch (mCurMode) {
                case 0: MusicService.normalModeVolume = progress; break;
                case 1: MusicService.musicModeVolume = progress; break;
                case 2: MusicService.outdoorModeVolume = progress; break;
                case 3: MusicService.meetingModeVolume = progress; break;
                case 4: MusicService.sleepModeVolume = progress; break;
                case 5: MusicService.muteModeVolume = progress; break;
            }
            // The label pops up only while the user drags; changes set in code stay silent.
            if (seekBarTracking) showVolumeLabel(progress);
        }
        @Override public void onStartTrackingTouch(SeekBar seekBar) { seekBarTracking = true; }
        // The per-mode volume reaches SharedPreferences only when the drag ends, under the key for
        // the current mode, and commit writes it synchronously. After that the label hide timer is
        // restarted.
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
            seekBarTracking = false;
            switch (mCurMode) {
                case 0: PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("USER_NORMAL_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit(); break;
                case 1: PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("USER_MUSIC_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit(); break;
                case 2: PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit(); break;
                case 3: PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("USER_MEETING_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit(); break;
                case 4: PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("USER_SLEEP_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit(); break;
                case 5: PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("USER_MUTE_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit(); break;
            }
            scheduleHideVolume();
        }
    };

    /**
     * Attaches all listeners. Every mode button and the question icon go through AdManager.tryShow
     * with a callback holding the action. When tryShow returns false, the same action runs right
     * away in the if body. When it returns true, the action is left to the callback.
     */
    private void setupListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View view) {
                switch (view.getId()) {
                    case bass.eq.music.player.theme.R.id.metting_layout:
                        if (!AdManager.getInstance().tryShow(getActivity(), () -> {
                            // Mode buttons call applyMode with explicitUserChoice true, so tapping
                            // the active mode again turns it off, and with animate false, so
                            // turning off takes the cancel-all path.
                            applyMode(3, true, false);
                            // Refreshes the volume slider from the volume the mode just stored.
                            onEqualizerUpdated();
                            return true;
                        })) {
                            applyMode(3, true, false);
                            onEqualizerUpdated();
                        }
                        break;
                    case bass.eq.music.player.theme.R.id.sleep_layout:
                        if (!AdManager.getInstance().tryShow(getActivity(), () -> {
                            applyMode(4, true, false);
                            onEqualizerUpdated();
                            return true;
                        })) {
                            applyMode(4, true, false);
                            onEqualizerUpdated();
                        }
                        break;
                    case bass.eq.music.player.theme.R.id.mute_layout:
                        if (!AdManager.getInstance().tryShow(getActivity(), () -> {
                            applyMode(5, true, false);
                            onEqualizerUpdated();
                            return true;
                        })) {
                            applyMode(5, true, false);
                            onEqualizerUpdated();
                        }
                        break;
                    case bass.eq.music.player.theme.R.id.music_layout:
                        if (!AdManager.getInstance().tryShow(getActivity(), () -> {
                            applyMode(1, true, false);
                            onEqualizerUpdated();
                            return true;
                        })) {
                            applyMode(1, true, false);
                            onEqualizerUpdated();
                        }
                        break;
                    case bass.eq.music.player.theme.R.id.ourdor_layout:
                        if (!AdManager.getInstance().tryShow(getActivity(), () -> {
                            applyMode(2, true, false);
                            onEqualizerUpdated();
                            return true;
                        })) {
                            applyMode(2, true, false);
                            onEqualizerUpdated();
                        }
                        break;
                    case bass.eq.music.player.theme.R.id.nomal_layout:
                        if (!AdManager.getInstance().tryShow(getActivity(), () -> {
                            applyMode(0, true, false);
                            onEqualizerUpdated();
                            return true;
                        })) {
                            applyMode(0, true, false);
                            onEqualizerUpdated();
                        }
                        break;
                    case bass.eq.music.player.theme.R.id.iv_question:
                        if (!AdManager.getInstance().tryShow(getActivity(), () -> {
                            showEqTip();
                            return true;
                        })) {
                            showEqTip();
                        }
                        break;
                    case bass.eq.music.player.theme.R.id.iv_edit:
                        // Opening the preset manager does not go through AdManager.
                        showPresetManager();
                        break;
                }
            }
        };

        d3SeekBar.setOnSeekBarChangeListener(d3Listener);
        bassSeekBar.setOnSeekBarChangeListener(bassListener);
        // This runs after the tabs were added in bindViews, so that first selection did not reach
        // tabSelectedListener.
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        balanceSeekBar.setOnSeekBarChangeListener(balanceListener);

        questionIcon.setOnClickListener(clickListener);
        normalLayout.setOnClickListener(clickListener);
        musicLayout.setOnClickListener(clickListener);
        mettingLayout.setOnClickListener(clickListener);
        outdoorLayout.setOnClickListener(clickListener);
        sleepLayout.setOnClickListener(clickListener);
        muteLayout.setOnClickListener(clickListener);
        editIcon.setOnClickListener(clickListener);
    }

    /**
     * Adds one tab per preset without selecting any, so tabSelectedListener is not fired while
     * tabs are rebuilt.
     */
    public final void addTabsSilently() {
        for (int i = 0; i < presets.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(presets.get(i).getName()), false);
        }
    }

    /**
     * Unlike addTabsSilently, TabLayout.addTab(tab) selects the tab it adds when the row is empty.
     * The first preset therefore becomes selected, which fires tabSelectedListener if it is
     * already registered.
     */
    public final void addTabs() {
        for (int i = 0; i < presets.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(presets.get(i).getName()));
        }
    }

    /**
     * Selects the tab 200 ms later through the tab layout's message queue and records its text as
     * the current preset name. If no tab exists at that index, getTabAt returns null and the
     * exception is caught and printed.
     */
    public final void selectTabDelayed(final int index) {
        tabLayout.postDelayed(new Runnable() {
            @Override public void run() {
                try {
                    tabLayout.getTabAt(index).select();
                    MusicService.currentPresetName = tabLayout.getTabAt(index).getText().toString();
                    EqPreferences.setPresetSelected(true);
                } catch (Exception e){ e.printStackTrace();}
            }
        }, 200);
    }

    /**
     * Removes tabs only when there are some; a null tabLayout is skipped.
     */
    public final void clearTabs() {
        if (tabLayout != null && tabLayout.getTabCount() > 0)
            tabLayout.removeAllTabs();
    }

    /**
     * Builds a new PresetManager each time and shows it. Its onPresetsChanged callback reloads
     * presets from presetStore and rebuilds the tabs silently. Code 0 then falls back to the
     * "user" tab through onNoPresetMatched. Code 1 reselects the tab position that was selected
     * before the rebuild.
     */
    public final void showPresetManager() {
        try {
            presetManager = new PresetManager(getActivity());
            presetManager.setup(getActivity(), presetStore, new EqStateListener() {
                @Override
                public void onPresetsChanged(int code) {
                    try {
                        if (presets != null)presets.clear();
                        else presets = new ArrayList<>();
                        // Presets are replaced in place, so the list object other code holds stays
                        // the same.
                        presets.clear();
                        presets.addAll(presetStore.getPresets());
                        if (code == 0) {
                            clearTabs();
                            addTabsSilently();
                            onNoPresetMatched(true);
                        } else if (code == 1 && tabLayout != null) {
                            // The position is read before clearTabs, since removing every tab
                            // resets the selection.
                            int idx = tabLayout.getSelectedTabPosition();
                            clearTabs();
                            addTabsSilently();
                            tabLayout.getTabAt(idx).select();
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            });
            presetManager.prepare();
            presetManager.show();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * A tab selection records the preset name, then loads that preset's band levels into the band
     * sliders. Each level is shifted by +15 to get slider progress: a level of -15 becomes
     * progress 0 and +4 becomes 19.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override public void onTabUnselected(TabLayout.Tab tab) { }
        @Override public void onTabReselected(TabLayout.Tab tab) { }
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            try {
                MusicService.currentPresetName = tab.getText().toString();
                EqPreferences.setPresetSelected(true);

                int position = tab.getPosition();
                // A position outside the preset list is the extra "user" tab. It has no stored
                // levels, so tabChanging keeps the value onNoPresetMatched gave it (true).
                if (position >= 0 && position < presets.size()) {
                    tabChanging = false;
                    updateEditIcons(false, position);
                    for (int i = 0; i < bandSeekBars.length; i++) {
                        int level = presets.get(position).getLevels()[i];
                        int progress = level + 15;
                        bandSeekBars[i].setProgress(progress);
                    }
                }
                // With a real preset selected (tabChanging false) and a "user" tab still at the
                // end, that temporary tab is removed. While the user tab itself is selected,
                // tabChanging stays true and the tab stays.
                if (!tabChanging && tabLayout.getTabAt(tabLayout.getTabCount() - 1).getText()
                        .toString().trim().equals(requireContext().getString(bass.eq.music.player.theme.R.string.user))) {
                    tabLayout.removeTabAt(tabLayout.getTabCount() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the band's value with a leading "+" when positive (3 becomes "+3"). Zero and negative
     * values show as they are, since the minus sign comes from String.valueOf.
     */
    @Override
    public void onBandLevelChanged(int index, int uiProgress, boolean fromUser) {
        super.onBandLevelChanged(index, uiProgress, fromUser);
        eqValues[index].setText(uiProgress > 0 ? "+" + String.valueOf(uiProgress) : String.valueOf(uiProgress));
        // Only user drags turn the label accent-colored; onBandTouchEnded turns it gray again.
        if (fromUser) eqValues[index].setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.colorAccent));
    }

    @Override
    public void onBandTouchEnded(int index) {
        super.onBandTouchEnded(index);
        eqValues[index].setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.txt_default_gray));
    }

    /**
     * Tab i was built from presets.get(i), so the matched preset index is also its tab index.
     */
    @Override
    public void onPresetMatched(int presetIndex, boolean showToast) {
        super.onPresetMatched(presetIndex, showToast);
        tabChanging = false;
        updateEditIcons(false, presetIndex);
        selectTabDelayed(presetIndex);
    }

    /**
     * Called when the current curve matches no preset, including after the preset list changes. It
     * marks the state as a custom curve, shows the save button and selects a trailing "user" tab.
     * The tab is added only if the last tab is not one already, so repeated calls do not stack
     * several user tabs.
     */
    @Override
    public void onNoPresetMatched(boolean showToast) {
        super.onNoPresetMatched(showToast);
        tabChanging = true;
        updateEditIcons(true, -1);
        // getTabAt returns null when the row has no tabs (index -1), and then nothing is added or
        // selected.
        if (tabLayout.getTabAt(tabLayout.getTabCount() - 1) != null) {
            if (!tabLayout.getTabAt(tabLayout.getTabCount() - 1).getText()
                    .toString().trim().equals(requireContext().getString(bass.eq.music.player.theme.R.string.user))) {
                tabLayout.addTab(tabLayout.newTab().setText(bass.eq.music.player.theme.R.string.user));
            }
            selectTabDelayed(tabLayout.getTabCount() - 1);
        }
    }

    /**
     * The index passed in is applied directly as the volume slider's progress and shown in the
     * volume label, which starts its hide timer.
     */
    @Override
    public void onPresetIncreased(int presetIndex) {
        super.onPresetIncreased(presetIndex);
        balanceSeekBar.setProgress(presetIndex);
        showVolumeLabel(presetIndex);
    }

    @Override
    public void onPresetDecreased(int presetIndex) {
        super.onPresetDecreased(presetIndex);
        balanceSeekBar.setProgress(presetIndex);
        showVolumeLabel(presetIndex);
    }

    /* Volume indicator */
    public final void showVolumeLabel(int progress) {
        volumeValue.setText(String.valueOf(progress));
        if (volumeValue.getVisibility() != View.VISIBLE)
            volumeValue.setVisibility(View.VISIBLE);
        scheduleHideVolume();
    }

    public final void hideVolumeLabel() {
        if (volumeValue.getVisibility() != View.GONE)
            volumeValue.setVisibility(View.GONE);
    }

    /**
     * Clears any pending hide first, so only the latest request counts. For example, changes at 0
     * ms and 1500 ms hide the label at 3500 ms, not at 2000 ms.
     */
    public void scheduleHideVolume() {
        if (mVolumeHandler != null) {
            cancelHideVolume();
            Message msg = new Message();
            msg.what = 0;
            mVolumeHandler.sendMessageDelayed(msg, volumeHideDelay);
        }
    }

    public void cancelHideVolume() {
        // Passing null to removeCallbacksAndMessages drops every pending message and runnable on
        // this handler, not only the hide message.
        if (mVolumeHandler != null)
            mVolumeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. That
     * thread is the one that runs onCreateView, so hideVolumeLabel runs on it.
     */
    public Handler mVolumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                hideVolumeLabel();
            }
        }
    };

    /**
     * A custom curve shows the save button and hides both icons. For a preset, indexes 0 to 9 show
     * zhuanIcon and any later index shows editIcon, and the save button is hidden.
     */
    public final void updateEditIcons(boolean isUserPreset, int presetIndex) {
        if (isUserPreset) {
            saveButton.setVisibility(View.VISIBLE);
            zhuanIcon.setVisibility(View.INVISIBLE);
            editIcon.setVisibility(View.INVISIBLE);
        } else {
            if (presetIndex >= 0 && presetIndex < 10) {
                zhuanIcon.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.INVISIBLE);
            } else {
                zhuanIcon.setVisibility(View.INVISIBLE);
                editIcon.setVisibility(View.VISIBLE);
            }
            saveButton.setVisibility(View.INVISIBLE);
        }
    }

    /* Mode switching */
    public final void applyMode(int mode, boolean explicitUserChoice, boolean animate) {
        try {
            // Choosing the mode that is already active becomes mode -1. For example, with mCurMode
            // 3 a tap on the meeting button turns all modes off instead of reapplying mode 3.
            if (explicitUserChoice && mCurMode == mode) mode = -1;
            String actionDescription = "";

            switch (mode) {
                // Mode -1 has two paths. With animate false (button taps) every mode is cancelled.
                // With animate true (the startup call in initIconsAndState) the saved volume is
                // restored instead, and actionDescription stays empty.
                case -1:
                    if (!animate) {
                        actionDescription = getString(bass.eq.music.player.theme.R.string.cancel_all_mode);
                        EqPreferences.cancelModes(true);
                        break;
                    }
                    int vol = EqPreferences.getVolume();
                    // Only the first restore in this process raises the saved volume by 5, up to
                    // the volume slider's max
                    if (sFirstVolumeBoost) {
                        sFirstVolumeBoost = false;
                        vol = Math.min(vol + 5, MusicService.maxVolume);
                    }
                    // Setting the slider progress here fires balanceListener if it is attached,
                    // which stores the volume again and updates the mode field for the previous
                    // mCurMode.
                    EqPreferences.setVolume(vol);
                    balanceSeekBar.setProgress(vol);
                    break;
                case 0:
                    actionDescription = getString(bass.eq.music.player.theme.R.string.normal);
                    EqPreferences.applyNormalMode();
                    break;
                case 1:
                    actionDescription = getString(bass.eq.music.player.theme.R.string.music_mode);
                    EqPreferences.applyMusicMode();
                    break;
                case 2:
                    actionDescription = getString(bass.eq.music.player.theme.R.string.ourdors_mode);
                    EqPreferences.applyOutdoorMode();
                    break;
                case 3:
                    actionDescription = getString(bass.eq.music.player.theme.R.string.metting_mode);
                    EqPreferences.applyMeetingMode();
                    break;
                case 4:
                    actionDescription = getString(bass.eq.music.player.theme.R.string.sleep_mode);
                    EqPreferences.applySleepMode();
                    break;
                case 5:
                    actionDescription = getString(bass.eq.music.player.theme.R.string.mute_mode);
                    EqPreferences.applyMuteMode();
                    break;
                default:
                    break;
            }

            // Stored even for values outside -1 to 5. updateModeIcons then turns every icon off,
            // because no index equals such a mode.
            mCurMode = mode;
            updateModeIcons(mode);
            // The snackbar appears only for explicit user choices, so the startup restore stays
            // silent.
            showAroundSoundSnack(explicitUserChoice, actionDescription);
        } catch (Exception ignored) {}
    }

    /**
     * Highlights only the icon and label at the index equal to mode; every other index gets the
     * off drawable and white text. A negative mode turns all six off.
     */
    public final void updateModeIcons(int mode) {
        try {
            for (int i = 0; i < modeIcons.length; i++) {
                if (mode >= 0 && mode == i) {
                    modeIcons[i].setImageResource(modeIconsOn[i]);
                    modeLabels[i].setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.colorAccent));
                } else if (mode >= 0 && mode != i) {
                    modeIcons[i].setImageResource(modeIconsOff[i]);
                    modeLabels[i].setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.a_white));
                } else if (mode < 0) {
                    modeIcons[i].setImageResource(modeIconsOff[i]);
                    modeLabels[i].setTextColor(requireContext().getColor(bass.eq.music.player.theme.R.color.a_white));
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Shows nothing unless undone is true. When a mode is active, the snackbar gets a settings
     * action carrying selectedPresetIndex as its token. With no active mode, it only shows the
     * message.
     */
    public final void showAroundSoundSnack(boolean undone, String action) {
        if (undone) {
            SnackBar.Builder builder = new SnackBar.Builder(getActivity().getApplicationContext(), rootView)
                    .setMessage(getString(bass.eq.music.player.theme.R.string.around_sound_tip) + " " + action)
                    .setColor(bass.eq.music.player.theme.R.color.colorAccent)
                    .setDuration(shortTipDuration);
            if (mCurMode >= 0) {
                builder.setActionMessage(requireContext().getString(bass.eq.music.player.theme.R.string.action_settings))
                        .setToken(selectedPresetIndex)
                        .setOnClickListener(new SnackBar.ClickListener() {
                            @Override
                            public void onClick(Parcelable token) {
                                if (!AdManager.getInstance().tryShow(getActivity(), () -> {
                                    // mCurMode is read when the action is tapped, not when the
                                    // snackbar is built, so a mode change in between launches with
                                    // the newer mode. 1002 is the request code passed to the
                                    // launcher.
                                    ActivityLauncher.launch(getActivity(), mCurMode, 1002);
                                    return true;
                                })) {
                                    ActivityLauncher.launch(getActivity(), mCurMode, 1002);
                                }
                            }
                        });
            } else {
                builder.setOnClickListener(null);
            }
            builder.show();
        }
    }

    public final void showEqTip() {
        // A long toast centered on screen instead of at its default position.
        Toast toast = Toast.makeText(getActivity(), getString(bass.eq.music.player.theme.R.string.eq_tip), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /* Visualizer */
    public void setVisualizersVisible(boolean visible) {
        if (leftVisualizer != null)
            leftVisualizer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (rightVisualizer != null)
            rightVisualizer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visualizerTip != null)
            visualizerTip.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onVisualizerData(byte[] fft) {
        super.onVisualizerData(fft);
        if (leftVisualizer != null) leftVisualizer.update(fft[0]);
        if (rightVisualizer != null) rightVisualizer.update(fft[1]);
    }

    /**
     * Fills the sliders and labels from saved preferences before listeners exist, so these
     * setProgress calls neither vibrate nor write preferences back.
     */
    public final void restoreSliders() {
        float bassSavedVal = EqPreferences.getBassLevel();
        float d3SavedVal = EqPreferences.get3dLevel();
        bassSeekBar.setProgress((int) bassSavedVal);
        d3SeekBar.setProgress((int) d3SavedVal);
        bassValue.setText(String.valueOf((int) (bassSavedVal * 15.0f / 1000.0f)));
        d3Value.setText(String.valueOf((int) (d3SavedVal * 15.0f / 1000.0f)));
        for (int i = 0; i < eqValues.length; i++) {
            int val = EqPreferences.getBandLevel(i);
            eqValues[i].setText(val > 0 ? "+" + String.valueOf(val) : String.valueOf(val));
        }
        // The maximum is set before onEqualizerUpdated sets the progress, because SeekBar clamps
        // progress to the current maximum.
        balanceSeekBar.setMax(MusicService.maxVolume);
        onEqualizerUpdated();
    }

    /**
     * Loads the mode icon tables, restores saved slider values and enables or disables controls.
     * It then reapplies the saved mode without a snackbar and shows or hides the visualizers, by
     * default shown.
     */
    public final void initIconsAndState() {
        modeIconsOff = new int[]{
                bass.eq.music.player.theme.R.drawable.user_icon, bass.eq.music.player.theme.R.drawable.music_icon, bass.eq.music.player.theme.R.drawable.sceen_icon,
                bass.eq.music.player.theme.R.drawable.huiyi_icon, bass.eq.music.player.theme.R.drawable.sleep_icon, bass.eq.music.player.theme.R.drawable.novoice_icon
        };
        modeIconsOn = new int[]{
                bass.eq.music.player.theme.R.drawable.user_icon_on, bass.eq.music.player.theme.R.drawable.music_icon_on, bass.eq.music.player.theme.R.drawable.sceen_icon_on,
                bass.eq.music.player.theme.R.drawable.huiyi_icon_on, bass.eq.music.player.theme.R.drawable.sleep_icon_on, bass.eq.music.player.theme.R.drawable.novoice_icon_on
        };

        restoreSliders();
        initSubclassUi();
        // explicitUserChoice false means the saved mode is reapplied as is, never toggled off.
        // animate true routes a saved -1 to the volume-restore path.
        applyMode(EqPreferences.getMode(), false, true);
        setVisualizersVisible((Boolean) PrefReader.get(getContext(), "visualizer", true));
    }

    /* Lifecycle */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. loadPresets runs before bindViews because bindViews calls addTabs,
        // which iterates presets. setupListeners runs last, so the setProgress calls made while
        // restoring state do not vibrate or overwrite saved preferences.
        View v = inflater.inflate(bass.eq.music.player.theme.R.layout.eq_0, container, false);
        loadPresets();
        bindViews(v);
        setupView(v);
        initSystemServices();
        initIconsAndState();
        setupListeners();
        return v;
    }

    /**
     * The equalizer becoming ready reruns the enable and disable step, so the controls follow the
     * current enabled state.
     */
    @Override
    public void onEqualizerReady() {
        super.onEqualizerReady();
        initSubclassUi();
    }

    /**
     * Pulls the stored volume into the slider after the base update. The null check covers calls
     * made before bindViews.
     */
    @Override
    public void onEqualizerUpdated() {
        super.onEqualizerUpdated();
        if (balanceSeekBar != null)
            balanceSeekBar.setProgress(EqPreferences.getVolume());
    }

    @Override
    public void onPresetAdded(int newPresetIndex) {
        super.onPresetAdded(newPresetIndex);
        clearTabs();
        addTabs();
        selectTabDelayed(tabLayout.getTabCount() - 1);
    }

    /**
     * Enables or disables the band, bass and 3D sliders and each tab view, all by the one
     * EqPreferences.isEnabled value.
     */
    @Override
    public void initSubclassUi() {
        for (int i = 0; i < bandSeekBars.length; i++) {
            bandSeekBars[i].setEnabled(EqPreferences.isEnabled());
        }
        bassSeekBar.setEnabled(EqPreferences.isEnabled());
        d3SeekBar.setEnabled(EqPreferences.isEnabled());
        // The cast expects the TabLayout's first child to be a LinearLayout holding one view per
        // tab; each is made clickable or not.
        LinearLayout tabLabelView = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabLabelView.getChildCount(); i++) {
            View tab = tabLabelView.getChildAt(i);
            if (tab != null) tab.setClickable(EqPreferences.isEnabled());
        }
        try {
            // Unselected tabs use the normal color. The selected tab uses the accent color when
            // the equalizer is enabled and the off color when it is not.
            tabLayout.setTabTextColors(requireContext().getColor(bass.eq.music.player.theme.R.color.tab_nomal_text_color),
                    requireContext().getColor(EqPreferences.isEnabled() ? bass.eq.music.player.theme.R.color.colorAccent : bass.eq.music.player.theme.R.color.tab_off_color));
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Called from onCreateView between setupView and initIconsAndState; its body here is empty.
     */
    public void initSystemServices() {
    }
}
