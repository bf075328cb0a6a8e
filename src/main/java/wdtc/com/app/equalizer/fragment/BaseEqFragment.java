/*
 * Base fragment for a five-band equalizer screen. It finds the band sliders, flag labels and
 * transport buttons in a view, maps each slider's progress to a stored band level, and checks
 * whether the five stored levels equal a loaded preset after a drag ends or after levels are
 * restored. Transport buttons either send media key presses through AudioManager or open a music
 * player when no playback has been seen, and each tap may first go through an ad. A broadcast
 * receiver registered in setupView and unregistered in onDestroyView updates the play icon, track
 * labels and equalizer state. Subclasses react through the empty hook methods, and loadPresets
 * must run before setupView.
 */
package wdtc.com.app.equalizer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import bass.eq.music.player.theme.R;

import unnamed.EqStateListener;
import unnamed.AudioDataListener;
import unnamed.MessageBus;
import unnamed.AdManager;
import unnamed.EqPreferences;
import unnamed.ServiceNotifier;
import unnamed.MainThreadPoster;
import unnamed.PresetRepository;
import unnamed.EqPreset;
import unnamed.EqualizerController;

import wdtc.com.app.equalizer.MySeekbar;
import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.receiver.MusicInfo;

public abstract class BaseEqFragment extends Fragment implements AudioDataListener, EqStateListener {
    public AudioManager audioManager;
    public Vibrator vibrator;
    public RelativeLayout adLayout;

    public MySeekbar bandSeekBar1, bandSeekBar2, bandSeekBar3, bandSeekBar4, bandSeekBar5;
    /**
     * Built in findViews in band order, so index i here is the band index i used with
     * EqPreferences and eqFlagViews.
     */
    public MySeekbar[] bandSeekBars;

    public TextView eqFlagView1, eqFlagView2, eqFlagView3, eqFlagView4, eqFlagView5;
    public TextView[] eqFlagViews;

    public ImageView saveButton, playButton, prevButton, nextButton;
    public TextView trackNameView, trackArtistView;

    public PresetRepository presetStore;
    public List<EqPreset> presets;
    public EqualizerController equalizerController;

    /**
     * Static, so turning vibration off affects every instance of every subclass.
     */
    public static boolean vibrateEnabled = true;
    public ServiceNotifier serviceNotifier;

    public int selectedPresetIndex = 0;
    public int defaultPresetIndex = 1;
    /**
     * Set true once playback is seen or a music-info broadcast arrives; nothing in this class sets
     * it back to false, so the transport buttons keep sending key events from then on.
     */
    public boolean hasMusicInfo = false;


    /**
     * Needs an attached activity; vibrate and hasMusicPlaying quietly do nothing while these
     * fields are still null.
     */
    private void initSystemServices() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void loadAd() {
        AdManager.getInstance().loadBanner(getActivity(), adLayout);
    }

    /**
     * Advances the stored preset index by one, for example 2 becomes 3, and passes the new value
     * to onPresetIncreased. A negative stored index leaves everything unchanged.
     */
    public void increasePreset() {
        try {
            if (EqPreferences.getInstance() != null) {
                //get preset
                int currentPresetIndex = EqPreferences.getCurrentPreset();
                if (currentPresetIndex >= 0) {
                    currentPresetIndex += 1;
                    EqPreferences.setCurrentPreset(currentPresetIndex);
                    onPresetIncreased(currentPresetIndex);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void onPresetIncreased(int newPresetIndex) {
    }

    /**
     * Lowers the stored index only when it is above 0, so 3 becomes 2 but 0 stays 0 and no hook is
     * called. Exceptions are swallowed without logging.
     */
    public void decreasePreset() {
        try {
            if (EqPreferences.getInstance() != null) {
                //get preset
                int currentPresetIndex = EqPreferences.getCurrentPreset();
                if (currentPresetIndex > 0) {
                    currentPresetIndex -= 1;
                    EqPreferences.setCurrentPreset(currentPresetIndex);
                    onPresetDecreased(currentPresetIndex);
                }
            }
        } catch (Exception err) {

        }
    }

    public void onPresetDecreased(int newPresetIndex) {
    }

    /**
     * Shows the pause icon while any music is active, and records that fact in hasMusicInfo so
     * later taps send key events instead of opening a player.
     */
    public final void updatePlayButton() {
        try {
            if (playButton != null && hasMusicPlaying()) {
                playButton.setImageResource(R.drawable.bg_bottom_pause_white);
                hasMusicInfo = true;
            } else {
                playButton.setImageResource(R.drawable.bg_bottom_play_white);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public abstract void initSubclassUi();

    @Override
    public void onResume() {
        super.onResume();
        updatePlayButton();
    }

    /**
     * These listeners send key events directly, skipping the hasMusicInfo fallback and the ad step
     * that bindButtons uses.
     */
    public final View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            dispatchMediaIntent(MediaIntent.PLAY_PAUSE);
        }
    };
    public final View.OnClickListener previousClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            dispatchMediaIntent(MediaIntent.PREVIOUS);
        }
    };
    public final View.OnClickListener nextClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            dispatchMediaIntent(MediaIntent.NEXT);
        }
    };

    /**
     * Builds a down and an up event for the same key code and timestamp, then sends them in that
     * order, so the receiving media session sees one full key press.
     */
    public final void dispatchMediaIntent(final MediaIntent intentAction) {
        KeyEvent keyEvent = null;
        KeyEvent keyEventUp = null;

        try {
            long uptimeMillis = SystemClock.uptimeMillis();
            switch (intentAction) {
                case PLAY_PAUSE:
                    keyEvent = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                    keyEventUp = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                    break;
                case NEXT:
                    keyEvent = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                    keyEventUp = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                    break;
                case PREVIOUS:
                    keyEvent = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                    keyEventUp = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                    break;
                case STOP:
                    keyEvent = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP, 0);
                    keyEventUp = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP, 0);
                    break;
            }
            // Fetches AudioManager from the activity again rather than using the field, so this
            // works even before initSystemServices has run.
            AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            am.dispatchMediaKeyEvent(keyEvent);
            am.dispatchMediaKeyEvent(keyEventUp);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 播放，暂停
     */
    public final void playPause() {
        // With no sign of a player, opens one instead of sending a key that nothing may receive.
        if (hasMusicInfo || hasMusicPlaying()) {
            dispatchMediaIntent(MediaIntent.PLAY_PAUSE);
        } else {
            openMusicPlayer();
        }
    }

    /**
     * 上一首
     */
    public final void previousTrack() {
        if (hasMusicInfo || hasMusicPlaying()) {
            dispatchMediaIntent(MediaIntent.PREVIOUS);
        } else {
            openMusicPlayer();
        }
    }

    /**
     * 下一首
     */
    public final void nextTrack() {
        if (hasMusicInfo || hasMusicPlaying()) {
            dispatchMediaIntent(MediaIntent.NEXT);
        } else {
            openMusicPlayer();
        }
    }

    public final boolean hasMusicPlaying() {
        return audioManager != null && audioManager.isMusicActive();
    }

    /**
     * If no activity handles the music-player intent, startActivity throws, and the user gets a
     * toast instead.
     */
    public final void openMusicPlayer() {
        try {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
            startActivity(intent);
        } catch (Exception err) {
            Toast.makeText(getContext(), R.string.can_not_open_musicplayer, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates and attaches the controller only once per view; onDestroyView drops it, so the next
     * view builds a new one. It is then enabled and the current settings applied on every call.
     */
    public final void showEqualizer() {
        if (equalizerController == null) {
            equalizerController = new EqualizerController(getActivity());
            equalizerController.attach(getActivity(), presetStore, this);
        }
        equalizerController.enable();
        equalizerController.applyCurrent();
    }

    /**
     * Stores the flag before calling the hook, so onEqualizerUpdated overrides read the new value.
     */
    public void applyEnabledState(boolean enabled) {
        EqPreferences.setEnabled(enabled);

        onEqualizerUpdated();
    }

    public void onEqualizerUpdated() {

    }

    public void updateUi() {
    }

    @Override
    public void onAudioData(byte[] pcmdata) {

    }

    /**
     * Reuses the existing list object when there is one, so other holders of the reference see the
     * reload. The count argument is not used; the contents come from presetStore.
     */
    @Override
    public void onPresetsChanged(int count) {
        if (presets != null) {
            presets.clear();
        } else {
            presets = new ArrayList<>();
        }
        presets.clear();
        presets.addAll(presetStore.getPresets());
    }

    /**
     * For each button, AdManager.showAdThen gets the action as a callback. If it returns false,
     * the action runs at once here, so each tap runs it either through the ad callback or
     * directly. Requires findViews to have filled all four buttons.
     */
    public final void bindButtons() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_save:
                        if (!AdManager.getInstance().showAdThen(getActivity(), () -> onSaveAction())) {
                            onSaveAction();
                        }
                        break;
                    case R.id.playbtn:
                        if (!AdManager.getInstance().showAdThen(getActivity(), () -> onPlayPauseAction())) {
                            onPlayPauseAction();
                        }
                        break;
                    case R.id.next:
                        if (!AdManager.getInstance().showAdThen(getActivity(), () -> onNextAction())) {
                            onNextAction();
                        }
                        break;
                    case R.id.prev:
                        if (!AdManager.getInstance().showAdThen(getActivity(), () -> onPreviousAction())) {
                            onPreviousAction();
                        }
                        break;
                }
            }

            private boolean onSaveAction() {
                showEqualizer();
                return true;
            }

            private boolean onPlayPauseAction() {
                playPause();
                return true;
            }

            private boolean onPreviousAction() {
                previousTrack();
                return true;
            }

            private boolean onNextAction() {
                nextTrack();
                return true;
            }
        };

        saveButton.setOnClickListener(onClickListener);
        playButton.setOnClickListener(onClickListener);
        nextButton.setOnClickListener(onClickListener);
        prevButton.setOnClickListener(onClickListener);

        bindSeekBarListeners();
    }

    /**
     * Each bar gets its own one-element touching flag. The anonymous listener can only capture
     * effectively final locals, and the array lets its methods share a flag they can change.
     */
    public final void bindSeekBarListeners() {
        for (int i = 0; i < bandSeekBars.length; i++) {
            final int bandIndex = i;

            final boolean[] touching = {false};
            bandSeekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    vibrate();
                    // Progress is offset by 15 to get a signed level: progress 20 gives +5,
                    // progress 15 gives 0, progress 3 gives -12.
                    int level = progress - 15;
                    if (EqPreferences.getInstance() != null) {
                        EqPreferences.setBandLevel(bandIndex, level);
                    }
                    // The flag label is highlighted only during a drag; changes made in code leave
                    // the color alone.
                    if (touching[0]) {
                        eqFlagViews[bandIndex].setTextColor(getResources().getColor(R.color.colorAccent));
                    }

                    onBandLevelChanged(bandIndex, level, touching[0]);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    touching[0] = true;
                }

                // The preset match is checked with fromUser true before the flag is cleared, and
                // the label color is reset afterward.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    selectMatchingPreset(touching[0]);
                    touching[0] = false;
                    eqFlagViews[bandIndex].setTextColor(getResources().getColor(R.color.txt_default_gray));
                    onBandTouchEnded(bandIndex);
                }
            });
        }
    }

    /**
     * Reverses the progress mapping: a stored level of -4 becomes progress 11. Since setupView
     * binds the listeners first, any setProgress that changes a value runs onProgressChanged,
     * which writes the same level back and calls onBandLevelChanged with fromUser false.
     */
    public final void restoreSeekBars() {
        bandSeekBar1.setProgress(EqPreferences.getBandLevel(0) + 15);
        bandSeekBar2.setProgress(EqPreferences.getBandLevel(1) + 15);
        bandSeekBar3.setProgress(EqPreferences.getBandLevel(2) + 15);
        bandSeekBar4.setProgress(EqPreferences.getBandLevel(3) + 15);
        bandSeekBar5.setProgress(EqPreferences.getBandLevel(4) + 15);

        selectMatchingPreset(false);
    }

    public void onBandLevelChanged(int bandIndex, int level, boolean fromUser) {
    }

    public void onBandTouchEnded(int bandIndex) {
    }

    /**
     * Reports the first preset, in list order, whose five bands all equal the stored levels. For
     * example, stored levels 3,0,0,0,3 match a preset with bands 3,0,0,0,3 at index i. presets
     * must already be loaded, or the loop throws.
     */
    public final void selectMatchingPreset(final boolean fromUser) {
        boolean matched = false;

        for (int i = 0; i < presets.size(); i++) {
            if (EqPreferences.getBandLevel(0) == presets.get(i).getBand1()
                    && EqPreferences.getBandLevel(1) == presets.get(i).getBand2()
                    && EqPreferences.getBandLevel(2) == presets.get(i).getBand3()
                    && EqPreferences.getBandLevel(3) == presets.get(i).getBand4()
                    && EqPreferences.getBandLevel(4) == presets.get(i).getBand5()) {

                matched = true;

                onPresetMatched(i, fromUser);
                break;
            }
        }

        if (!matched) {
            onNoPresetMatched(fromUser);
        }
    }

    public void onPresetMatched(int presetIndex, boolean fromUser) {
    }

    public void onNoPresetMatched(boolean fromUser) {
    }

    /**
     * Fills every view field and both arrays; the other setup steps read these fields, so this
     * must run first.
     */
    public final void findViews(View v) {
        bandSeekBar1 = v.findViewById(R.id.seekbar1);
        bandSeekBar2 = v.findViewById(R.id.seekbar2);
        bandSeekBar3 = v.findViewById(R.id.seekbar3);
        bandSeekBar4 = v.findViewById(R.id.seekbar4);
        bandSeekBar5 = v.findViewById(R.id.seekbar5);

        bandSeekBars = new MySeekbar[]{bandSeekBar1, bandSeekBar2, bandSeekBar3, bandSeekBar4, bandSeekBar5};

        eqFlagView1 = v.findViewById(R.id.eq_flag_1);
        eqFlagView2 = v.findViewById(R.id.eq_flag_2);
        eqFlagView3 = v.findViewById(R.id.eq_flag_3);
        eqFlagView4 = v.findViewById(R.id.eq_flag_4);
        eqFlagView5 = v.findViewById(R.id.eq_flag_5);

        eqFlagViews = new TextView[]{eqFlagView1, eqFlagView2, eqFlagView3, eqFlagView4, eqFlagView5};
        saveButton = v.findViewById(R.id.iv_save);
        playButton = v.findViewById(R.id.playbtn);
        prevButton = v.findViewById(R.id.prev);
        nextButton = v.findViewById(R.id.next);

        trackNameView = v.findViewById(R.id.track_name);
        trackArtistView = v.findViewById(R.id.track_artist);

        adLayout = v.findViewById(R.id.ad_layout);
    }

    /**
     * Order matters: views are found first, services are set before the listeners can vibrate, the
     * listeners are bound before restoreSeekBars, and the receiver is registered once here for
     * onDestroyView to undo.
     */
    public void setupView(View v) {
        findViews(v);
        initSystemServices();
        bindButtons();
        restoreSeekBars();


        registerPlayerReceiver();

        postLoadAd();
    }

    /**
     * 广播接受者来处理页面的修改和音乐播放指令的接收
     */
    public BroadcastReceiver playerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When this broadcast arrives, the hosting activity is closed after a toast.
            if (intent.getAction().equals("bass.eq.music.player.theme.et_te")) {
                //当Eq提示不适用，直接关闭界面，不允许操作
                Toast.makeText(getActivity(), getString(R.string.toast_eq_stop), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else if (intent.getAction().equals("bass.eq.music.player.theme.sound_state_change")) {
                updatePlayButton();
            } else if (intent.getAction().equals("bass.eq.music.player.theme.updateui")) {
                // The cast fails if the host is not MainActivity; the exception is caught and
                // logged.
                if (EqPreferences.getInstance() != null) {
                    try {
                        ((MainActivity) getActivity()).updateEqState(true);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            } else if ("net.coocent.eq.receive.action9".equals(intent.getAction())) {
                // hasMusicInfo is set before parsing, so even a failed extra marks a player as
                // present. A null title or artist keeps the current text and falls back to a
                // placeholder only when the label is empty.
                try {
                    hasMusicInfo = true;
                    MusicInfo musicInfo = intent.getParcelableExtra("music");
                    if (musicInfo != null) {
                        if (trackNameView != null) {
                            if (musicInfo.getTitle() != null) {
                                trackNameView.setText(musicInfo.getTitle());
                            } else if (trackNameView.getText() == null || trackNameView.getText().toString().isEmpty()) {
                                trackNameView.setText("unknow");
                            }
                        }
                        if (trackArtistView != null) {
                            if (musicInfo.getArtist() != null) {
                                trackArtistView.setText(musicInfo.getArtist());
                            } else if (trackArtistView.getText() == null || trackArtistView.getText().toString().isEmpty()) {
                                trackArtistView.setText("unknow");
                            }
                        }
                    } else {
                        Toast.makeText(getContext(),getString(R.string.toast_song_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(),getString(R.string.toast_song_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public final void registerPlayerReceiver() {
        // ServiceNotifier is used only on API 26 and above. The check in onDestroyView must match
        // this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceNotifier = new ServiceNotifier();
            serviceNotifier.register(getActivity());
        }
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bass.eq.music.player.theme.et_te");
        intentFilter.addAction("bass.eq.music.player.theme.updateui");
        intentFilter.addAction("bass.eq.music.player.theme.sound_state_change");
        // The fourth action carries a MusicInfo parcel under the "music" extra.
        intentFilter.addAction("net.coocent.eq.receive.action9");
        // Registered here (once per view, from setupView) and unregistered in onDestroyView.
        // Registering again without onDestroyView running between would register it twice.
        getActivity().registerReceiver(playerStateReceiver, intentFilter);
    }

    /**
     * Defers the banner load to a later main-thread post instead of running it inside setup.
     * requireContext throws if the fragment is already detached.
     */
    public final void postLoadAd() {
        MainThreadPoster.post(requireContext(), () -> {
            loadAd();
        });
    }


    /**
     * Undoes registerPlayerReceiver: the receiver is always unregistered when an activity is
     * present, and the notifier only under the same API check used when it was created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (equalizerController != null) {
            equalizerController = null;
        }
        if (playerStateReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(playerStateReceiver);
        }
        MessageBus.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && serviceNotifier != null) {
            serviceNotifier.unregister(getActivity());
        }
    }

    public void registerBus() {
        MessageBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Replaces both the repository and the list. Call this before setupView, since restoreSeekBars
     * reads presets.
     */
    public void loadPresets() {
        presetStore = new PresetRepository(getActivity());
        presets = presetStore.getPresets();
    }

    /**
     * Pattern {0, 50} with repeat index -1 means no delay, one 50 ms pulse, no repeat.
     */
    public void vibrate() {
        if (vibrator != null && vibrateEnabled) {
            vibrator.vibrate(new long[]{0, 50}, -1);
        }
    }

    /**
     * Each value maps to one media key code in dispatchMediaIntent.
     */
    public enum MediaIntent {
        NEXT,
        PLAY_PAUSE,
        PREVIOUS,
        STOP
    }
}
