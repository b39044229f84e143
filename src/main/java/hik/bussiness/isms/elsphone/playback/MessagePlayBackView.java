/*
 * Hosts recorded-video playback for one camera inside a RelativeLayout and drives it through a
 * presenter that must be set before attach, because onAttachedToWindow and every control method
 * dereference it. A caller starts play with playLinkage, which fills the shared PlayParams and
 * goes through startPlayback. From attach until detach the view observes the presenter's
 * play-state LiveData and routes each state to the success, error, finish or seek-callback
 * handlers, which swap the loading, error and retry overlays. The recording, sound and intercom
 * flags mirror what the presenter reported, and resetFeatures turns the active ones off on error,
 * finish and release. Detaching stops playback, reports the traffic used since the last successful
 * start, and then releases the presenter.
 */
package hik.bussiness.isms.elsphone.playback;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.t;

import hik.bussiness.isms.elsphone.PlaybackConfig;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.utils.DisplayUtils;
import hik.bussiness.isms.elsphone.utils.ErrorMessages;
import hik.bussiness.isms.elsphone.data.bean.LinkageValue;
import hik.bussiness.isms.elsphone.data.bean.PlayParams;
import hik.bussiness.isms.elsphone.errornote.ErrorNoteFragment;
import hik.common.hi.core.function.traffic.HiTrafficStatisticsManager;
import hik.common.isms.basic.utils.AnimationUtils2;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.SoundUtils;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.util.SystemUtils;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.player.DeviceSubModelAdapter;
import hik.common.isms.vmslogic.player.PlaybackWindowContract;
import hik.common.isms.vmslogic.player.RecordParamListener;

import java.util.ArrayList;

public class MessagePlayBackView extends RelativeLayout implements View.OnClickListener, PlaybackWindowContract.PlaybackView {
    private PlaybackWindowContract.Presenter presenter;
    private ISMSTextureView textureView;
    private View backgroundView;
    private ProgressBar progressBar;
    private TextView refreshVideoText;
    private TextView errorHelpText;
    private TextView recordFlagText;
    private MarqueeTextView hintText;
    /**
     * Presenter traffic total sampled at each successful start; releasePlayback subtracts it so
     * only this session's consumption is reported.
     */
    private long trafficAtStart;
    /**
     * Last code that reached the error display; showErrorNote turns it into the first message
     * passed to the error note.
     */
    private int errorCode;
    private ImageView flashView;
    private PlayParams playParams;
    private String cameraName;
    /**
     * Set in initViews as well as on attach, so isActive reports true from construction until the
     * view is detached.
     */
    private boolean attached;
    private Observer playStateObserver;
    /**
     * The three feature flags hold the presenter's last reported result, not merely the requested
     * state, and resetFeatures decides what to switch off from them.
     */
    private boolean recording = false;
    private boolean soundOn = false;
    private boolean intercomOn = false;
    private PlaybackStateCallback stateCallback;
    private SeekSuccessCallback seekSuccessCallback;
    /**
     * Whole seconds of the current recording; zeroed when a recording starts and raised by one on
     * each timer tick.
     */
    private int recordSeconds = 0;
    /**
     * Self-reposting one-second tick: each run bumps the counter, shows it, and schedules the next
     * run, so after three ticks the flag text shows formatDuration(3); it stops only through
     * cancelTimer or when no handler is available.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            ++recordSeconds;
            recordFlagText.setText(DisplayUtils.formatDuration(recordSeconds));
            scheduleTimer();
        }
    };

    public MessagePlayBackView(Context context) {
        super(context);
        initViews();
    }

    public MessagePlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Creates the presenter adapter before inflating the layout and gives playParams defaults, so
     * the fields used by playLinkage exist before any caller can reach it.
     */
    private void initViews() {
        // The presenter registers itself with this view
        new DeviceSubModelAdapter(this);
        playParams = new PlayParams();
        inflate(getContext(), R.layout.elsphone_view_video, this);
        textureView = findViewById(R.id.player_play_texture_view);
        backgroundView = findViewById(R.id.player_play_view_background);
        progressBar = findViewById(R.id.player_progressbar);
        refreshVideoText = findViewById(R.id.player_refresh_video_image);
        errorHelpText = findViewById(R.id.player_error_help);
        hintText = findViewById(R.id.player_hint_text);
        recordFlagText = findViewById(R.id.record_flag_text);
        flashView = findViewById(R.id.player_flash_view);
        refreshVideoText.setOnClickListener(this);
        errorHelpText.setOnClickListener(this);
        attached = true;
    }

    @Override
    public void onClick(View v) {
        // The refresh text doubles as the retry button after an error or a finished playback; the
        // help text opens the error note.
        if (v.getId() == R.id.player_refresh_video_image) {
            restartPlayback();
        } else if (v.getId() == R.id.player_error_help) {
            showErrorNote();
        }
    }

    @Override
    public void setPresenter(PlaybackWindowContract.Presenter presenter) {
        SystemUtils.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return attached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The observer is tied to the host activity's lifecycle, not to this view, so it is
        // removed again on detach. The host must resolve to an AppCompatActivity or the cast
        // fails.
        playStateObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleState((ISMSState) o);
            }

            // The state is expected to be non-null; the assert guards this only when assertions
            // are enabled.
            public void handleState(@Nullable ISMSState state) {
                assert state != null;
                switch (state.getStatus()) {
                    case SUCCESS:
                        // On SUCCESS, extra code 1 marks a completed seek: only the seek callback
                        // runs, so the overlays, auto sound and traffic baseline are set up only
                        // for a real start.
                        if (state.getExtraCode() == 1) {
                            if (seekSuccessCallback != null) {
                                seekSuccessCallback.onSeekSuccess();
                            }
                        } else {
                            onPlaySuccess();
                        }
                        break;
                    case FAILED:
                        onPlayError(state.getErrorCode(), state.getQuestErrorCode());
                        break;
                    case EXCEPTION:
                        onPlayErrorCode(state.getErrorCode());
                        break;
                    case FINISH:
                        onPlayFinished();
                        break;
                }
            }
        };
        // The host activity is the lifecycle owner, so updates stop when that activity is
        // destroyed even if the view is still attached.
        presenter.getPlayState().observe((AppCompatActivity) ISMSUtils.getActivity(this), playStateObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The observer is removed before the player is stopped and released, so state changes
        // caused by stopping are not routed into the handlers of a detached view.
        if (playStateObserver != null) {
            presenter.getPlayState().removeObserver(playStateObserver);
            playStateObserver = null;
        }
        super.onDetachedFromWindow();
        // Playback is stopped and its traffic reported while the presenter is still alive;
        // destroyPlayer then releases it, so this order must not be swapped.
        releasePlayback();
        destroyPlayer();
        attached = false;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    /**
     * Keeps the screen on from the moment loading begins; only onPlayFinished turns that off
     * again.
     */
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        backgroundView.setVisibility(VISIBLE);
        refreshVideoText.setVisibility(GONE);
        errorHelpText.setVisibility(GONE);
        hintText.setVisibility(GONE);
        textureView.setKeepScreenOn(true);
    }

    public void onPlaySuccess() {
        progressBar.setVisibility(GONE);
        backgroundView.setVisibility(GONE);
        refreshVideoText.setVisibility(GONE);
        hintText.setVisibility(GONE);
        errorHelpText.setVisibility(GONE);
        textureView.setKeepScreenOn(true);
        if (stateCallback != null) {
            stateCallback.onPlayStarted();
        }
        // Sound is switched on automatically at every start, and soundOn stores whether that
        // succeeded, so toggleSound and resetFeatures start from the real state.
        soundOn = presenter.enableSound(true);
        trafficAtStart = presenter.getTotalTraffic();
    }

    /**
     * A first attempt with record type "0" that fails with either listed code is retried with "1";
     * because recordType then stays "1", a second failure falls through to the error display
     * below.
     */
    public void onPlayError(int errorCode, int thirdErrorCode) {
        // For these error codes, retry once with record type 1
        if (playParams.recordType.equals(String.valueOf(0)) && (errorCode == 63963144 || errorCode == 63963153)) {
            playParams.recordType = String.valueOf(1);
            startPlayback();
            return;
        }
        this.errorCode = errorCode;
        progressBar.setVisibility(GONE);
        backgroundView.setVisibility(VISIBLE);
        refreshVideoText.setVisibility(VISIBLE);
        refreshVideoText.setText(R.string.elsphone_refresh);
        hintText.setVisibility(VISIBLE);
        // The help link and generic connect-failure text appear only in play mode 0 when play info
        // 4 is non-empty; otherwise the mapped message is shown, with mode 2 flagged to the
        // message lookup.
        if (presenter.getPlayMode() != 0 || TextUtils.isEmpty(presenter.getPlayInfo(4))) {
            errorHelpText.setVisibility(GONE);
            hintText.setText(ErrorMessages.getPlayErrorMessage(presenter.getPlayMode() == 2, errorCode, thirdErrorCode));
        } else {
            errorHelpText.setVisibility(VISIBLE);
            hintText.setText(R.string.elsphone_video_device_connect_fail);
        }
        if (stateCallback != null) {
            stateCallback.onPlayStopped();
        }
        // Features are switched off after the stop callback, so listeners see the stop before the
        // recording or intercom is torn down.
        resetFeatures();
    }

    /**
     * EXCEPTION states carry no secondary code, so 0 is passed in its place.
     */
    public void onPlayErrorCode(int errorCode) {
        onPlayError(errorCode, 0);
    }

    /**
     * The refresh text is reused as a retry prompt; clicking it calls restartPlayback, which
     * replays the last request.
     */
    public void onPlayFinished() {
        progressBar.setVisibility(GONE);
        backgroundView.setVisibility(GONE);
        errorHelpText.setVisibility(GONE);
        hintText.setVisibility(GONE);
        refreshVideoText.setVisibility(VISIBLE);
        refreshVideoText.setText(R.string.elsphone_playback_record_retry);
        textureView.setKeepScreenOn(false);
        if (stateCallback != null) {
            stateCallback.onPlayStopped();
        }
        resetFeatures();
        t.a(R.string.elsphone_playback_is_finished, new Object[]{0});
    }

    public long getSystemTime() {
        return presenter.getSystemTime();
    }

    public LiveData<RecordParam> getRecordInfo() {
        return presenter.getRecordInfo();
    }

    public void setRecordParamListener(RecordParamListener listener) {
        presenter.setRecordParamListener(listener);
    }

    /**
     * Both conditions are needed: the local flag alone can be stale once the presenter has left
     * status 3.
     */
    public boolean isIntercomActive() {
        return presenter.getPlayerStatus() == 3 && intercomOn;
    }

    @PlayerStatus
    public int getPlayerStatus() {
        return presenter.getPlayerStatus();
    }

    /**
     * Resets the record type to "0" on every call, so each new clip gets its own chance at the
     * type-1 fallback; currentTime is passed through as the seek position and is not null-checked.
     */
    public void playLinkage(@NonNull LinkageValue settings, @NonNull Long startTime, @NonNull Long endTime, Long currentTime) {
        cameraName = settings.getCameraName();
        playParams.indexCode = settings.getCameraIndexCode();
        playParams.decodeTag = settings.getDecodeTag();
        playParams.transType = settings.obtainTransType();
        playParams.recordType = String.valueOf(0);
        playParams.formTime = startTime;
        playParams.toTime = endTime;
        playParams.seekTime = currentTime;
        startPlayback();
    }

    /**
     * Shared by first play and by the error fallback: it shows loading, switches off any active
     * feature, and applies a fresh play condition before sending every stored parameter.
     */
    private void startPlayback() {
        showLoading();
        resetFeatures();
        presenter.setPlayCondition(getCameraPlayCondition());
        presenter.startPlayback(playParams.indexCode, playParams.decodeTag, playParams.transType, playParams.recordType, playParams.formTime, playParams.toTime, playParams.seekTime);
    }

    private CameraPlayCondition getCameraPlayCondition() {
        // Reads the PlaybackConfig singleton on each call, so a changed setting takes effect on
        // the next start or restart.
        CameraPlayCondition condition = new CameraPlayCondition(true);
        condition.ezvizDirectPlayback = PlaybackConfig.getInstance().isEzvizDirectPlayback();
        condition.openHardDecode = PlaybackConfig.getInstance().isOpenHardDecode();
        return condition;
    }

    /**
     * Unlike startPlayback, it neither resets features nor resends parameters; it depends on the
     * presenter replaying the request it already holds.
     */
    public void restartPlayback() {
        showLoading();
        presenter.setPlayCondition(getCameraPlayCondition());
        presenter.replay();
    }

    /**
     * Looks up the note by tag and only re-shows an existing instance, so its contents stay those
     * built for the error current when it was first created.
     */
    private void showErrorNote() {
        Fragment errorNoteFragment = ((AppCompatActivity) ISMSUtils.getActivity(this)).getSupportFragmentManager().findFragmentByTag("error_fragment_playback");
        FragmentTransaction ft = ((AppCompatActivity) ISMSUtils.getActivity(this)).getSupportFragmentManager().beginTransaction();
        if (errorNoteFragment != null) {
            if (!errorNoteFragment.isVisible()) {
                ft.show(errorNoteFragment).commit();
            }
        } else {
            // The note receives its values in this fixed order: error message, camera name, then
            // play info 1, 4 and 5.
            ArrayList<String> errorNoteArgs = new ArrayList<>(5);
            errorNoteArgs.add(ErrorMessages.getErrorMessage(false, errorCode));
            errorNoteArgs.add(cameraName);
            errorNoteArgs.add(presenter.getPlayInfo(1));
            errorNoteArgs.add(presenter.getPlayInfo(4));
            errorNoteArgs.add(presenter.getPlayInfo(5));
            errorNoteFragment = ErrorNoteFragment.newInstance(errorNoteArgs, "error_fragment_playback");
            ft.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
            // Added over android.R.id.content, so the note covers the whole activity content
            // rather than only this view.
            ft.add(android.R.id.content, errorNoteFragment, "error_fragment_playback");
            ft.commit();
        }
    }

    /**
     * Reports the difference since the last successful start, e.g. a total of 5000 with a baseline
     * of 1200 adds 3800; if play never succeeded, the baseline is still 0 and the whole total is
     * added.
     */
    public void releasePlayback() {
        resetFeatures();
        long trafficConsumed = presenter.getTotalTraffic() - trafficAtStart;
        HiTrafficStatisticsManager.getInstance().addUpTrafficData(trafficConsumed);
        presenter.stopPlay();
    }

    public void destroyPlayer() {
        presenter.release();
    }

    public void seekTo(long time) {
        presenter.seekTo(time);
    }

    /**
     * Each active feature is switched off through its toggle, intercom first, then recording, then
     * sound, so each toggle also clears its flag and any timer.
     */
    public void resetFeatures() {
        if (isIntercomActive()) {
            toggleIntercom();
        }
        if (recording) {
            toggleRecording();
        }
        if (soundOn) {
            toggleSound();
        }
    }

    /**
     * The shutter sound and flash play only when the presenter returns a non-null capture result.
     */
    public void capturePicture() {
        if (presenter.capture(getContext()) != null) {
            SoundUtils.playSound(getContext(), R.raw.isms_paizhao);
            if (flashView != null) {
                AnimationUtils2.showFlashAnimation(flashView);
            }
        }
    }

    /**
     * Returns the new state; the timer starts from 0 only if the presenter confirmed the recording
     * started.
     */
    public boolean toggleRecording() {
        if (!recording) {
            recording = presenter.startRecord(getContext());
            if (recording) {
                recordFlagText.setVisibility(VISIBLE);
                recordSeconds = 0;
                scheduleTimer();
            }
        } else {
            stopRecording();
        }
        return recording;
    }

    /**
     * Clears the flag and stops the presenter's recording, then empties the flag text and cancels
     * the pending tick so a stale run cannot show a duration again.
     */
    public void stopRecording() {
        recording = false;
        recordFlagText.clearAnimation();
        presenter.stopRecord();
        recordFlagText.setVisibility(GONE);
        recordFlagText.setText("");
        cancelTimer();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Opening the intercom stops an active recording, because toggleRecording with recording set
     * goes to stopRecording; closing clears the flag whatever the presenter does.
     */
    public boolean toggleIntercom() {
        if (!intercomOn) {
            intercomOn = presenter.openIntercom();
            if (intercomOn && recording) {
                toggleRecording();
            }
        } else {
            intercomOn = false;
            presenter.closeIntercom();
        }
        return intercomOn;
    }

    /**
     * Turning sound off clears the flag without checking the presenter's result; turning it on
     * keeps whatever the presenter returned.
     */
    public void toggleSound() {
        if (!soundOn) {
            soundOn = presenter.enableSound(true);
        } else {
            soundOn = false;
            presenter.enableSound(false);
        }
    }

    /**
     * A view has a handler only while attached; without one, the tick is dropped and the recording
     * timer silently stops advancing.
     */
    private void scheduleTimer() {
        if (recordFlagText.getHandler() != null) {
            recordFlagText.getHandler().postDelayed(timerTask, 1000);
        }
    }

    private void cancelTimer() {
        if (recordFlagText.getHandler() != null) {
            recordFlagText.getHandler().removeCallbacks(timerTask);
        }
    }

    /**
     * Stores the start/stop listener that the success, error and finish handlers notify.
     */
    public void setSurfaceCallback(PlaybackStateCallback callback) {
        this.stateCallback = callback;
    }

    public void setSeekSuccessCallback(SeekSuccessCallback seekSuccessCallback) {
        this.seekSuccessCallback = seekSuccessCallback;
    }

    /**
     * Notified only for SUCCESS states whose extra code is 1.
     */
    public interface SeekSuccessCallback {
        void onSeekSuccess();
    }

    /**
     * onPlayStarted follows a successful start; onPlayStopped follows both an error and a finished
     * playback.
     */
    public interface PlaybackStateCallback {
        void onPlayStarted();

        void onPlayStopped();
    }
}
