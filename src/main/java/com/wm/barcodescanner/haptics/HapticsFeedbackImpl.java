/*
 * Gives scan feedback as one vibration plus one sound. enableScanFeedback stores the context and
 * config, using the default config when given null, then builds a MediaPlayer and a vibration from
 * that config and turns feedback on. While feedback is on, triggerHaptics vibrates and plays the
 * sound. disableScanFeedback turns it off and calls release, which drops the player, vibrator,
 * context and config. The single instance from getInstance holds all of this state.
 */
package com.wm.barcodescanner.haptics;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.wm.barcodescanner.util.BarcodeScannerConstants;

public class HapticsFeedbackImpl implements HapticsFeedback{


    private boolean isHapticsEnabled;
    private Vibrator vibratorManager;
    private VibrationEffect vibrationEffect;
    /**
     * Vibration length in milliseconds from the haptic type; 0 means no vibration.
     */
    private long vibrationDuration = 0;
    private Context appContext;
    private MediaPlayer mediaPlayer;
    private HapticsFeedbackConfig config;

    private static HapticsFeedbackImpl instance;

    private HapticsFeedbackImpl() {

    }

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static HapticsFeedbackImpl getInstance() {
        if (instance == null) {
            instance = new HapticsFeedbackImpl();
        }

        return instance;
    }

    @Override
    public void enableScanFeedback(Context context, HapticsFeedbackConfig hapticsFeedbackConfig) {
        appContext = context;
        isHapticsEnabled = true;
        // A null config becomes light vibration with the default sound.
        if(hapticsFeedbackConfig == null){
            config = HapticsFeedbackConfig.getDefaultConfig();
        }else{
            config = hapticsFeedbackConfig;
        }
        createMedia();
        createVibration();
    }

    @Override
    public void disableScanFeedback() {
        isHapticsEnabled = false;
        release();
    }

    private void createMedia() {
        try {
            if (config.getAudioFileName() != null) {
                // A name containing the default sound name is loaded as a raw resource of the app
                // package; any other string is used as a path or URL and prepared asynchronously.
                if (config.getAudioFileName().contains(BarcodeScannerConstants.HAPTIC_DEFAULT_SOUND_FILE_NAME)) {
                    int resID = appContext.getResources().getIdentifier(config.getAudioFileName(), "raw", appContext.getPackageName());
                    mediaPlayer = MediaPlayer.create(appContext, resID);

                } else {
                    //works for web streaming and for local file archived on the device.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(config.getAudioFileName());
                    mediaPlayer.prepareAsync();
                }
            }
        } catch (Exception e) {
            // A failure is only printed, and mediaPlayer may then be null; playSound checks for
            // that.
            e.printStackTrace();
        }
    }

    private void createVibration() {
        vibratorManager = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibratorManager != null && vibratorManager.hasVibrator()) {
            try {
                if (config.getHapticType() != null) {
                    // For example, medium gives 300 ms. On API 26 and up this becomes a one-shot
                    // effect; on older versions only the length is kept and is used at trigger
                    // time.
                    vibrationDuration = config.getHapticType().getFeedbackType();
                    if (vibrationDuration > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrationEffect = VibrationEffect.createOneShot(vibrationDuration, VibrationEffect.DEFAULT_AMPLITUDE);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createVibrationEffect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vibrationEffect != null) {
            // Cancelling first stops any vibration still running before the new one starts.
            vibratorManager.cancel();
            vibratorManager.vibrate(vibrationEffect);
        } else {
            if(vibrationDuration > 0) {
                vibratorManager.vibrate(vibrationDuration);
            }
        }
    }

    /**
     * Does nothing unless enableScanFeedback has run and disableScanFeedback has not run since.
     */
    public void triggerHaptics() {
        if(isHapticsEnabled){
            createVibrationEffect();
            playSound();
        }
    }

    private void playSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releasing the player frees its native resources; nulling it lets playSound skip it.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        vibratorManager = null;
        vibrationEffect = null;
        appContext = null;
        config = null;
    }
}
