/*
 * Shows one camera's live preview inside a layout by driving a PreviewWindowPresenter and
 * switching its cover, spinner, retry and hint widgets to match the ISMSState values the presenter
 * publishes through LiveData. A preview starts in startPreview on the sub stream. A FAILED state
 * while on that stream makes showError ask for the main stream instead of showing the error, and
 * SUCCESS reveals the video, turns audio on and records a traffic baseline. Recording, audio and
 * the record timer are view-side state that stopFeatures switches off before a new preview, on an
 * exception and in stopPlay. Detaching from the window stops playback, reports the traffic used
 * since the baseline, unsubscribes and releases the presenter, in that order.
 */
package hik.bussiness.isms.elsphone.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.utils.DisplayUtils;
import hik.bussiness.isms.elsphone.utils.ErrorMessages;
import hik.bussiness.isms.elsphone.PlaybackConfig;
import hik.bussiness.isms.elsphone.data.bean.LinkageValue;
import hik.bussiness.isms.elsphone.errornote.ErrorNoteFragment;
import hik.common.hi.core.function.traffic.HiTrafficStatisticsManager;
import hik.common.isms.basic.utils.AnimationUtils2;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.SoundUtils;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.utils.SystemUtils;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.player.PreviewWindowContract;
import hik.common.isms.vmslogic.player.PreviewWindowPresenter;

import java.util.ArrayList;

public class MessagePreviewView extends RelativeLayout implements PreviewWindowContract.View {

    /**
     * Lets the host react when the video becomes visible after a SUCCESS state and when it is torn
     * down by an exception.
     */
    public interface SurfaceCallback {
        void onSurfaceAvailable();
        void onSurfaceReleased();
    }

    /**
     * Assigned only in setPresenter and used without null checks throughout this view.
     */
    private PreviewWindowContract.Presenter presenter;

    /**
     * Reported to the presenter through isAttached; it is true after construction and attach, and
     * false once the detach cleanup has run.
     */
    private boolean attached;

    private ISMSTextureView textureView;
    private View coverView;
    private ProgressBar progressBar;
    private TextView refreshView;
    private TextView errorHelpView;
    private MarqueeTextView hintText;
    private TextView recordFlagText;
    private ImageView flashView;

    private boolean recording = false;
    private boolean audioEnabled = false;
    /**
     * Only stored and returned here; nothing in this view changes it except setLastTotalTraffic.
     */
    private long lastTotalTraffic = 0L;
    /**
     * Seconds shown in the record flag; reset to zero on each successful record start and advanced
     * by ticker.
     */
    private int elapsedSeconds = 0;
    /**
     * The camera of the current preview, kept so the main-stream fallback can restart it and the
     * error note can name it; null until startPreview.
     */
    private LinkageValue linkageValue;
    /**
     * Last code passed to showError or showException, turned into text for the error note.
     */
    private int errorCode;

    private SurfaceCallback surfaceCallback;

    private Observer<ISMSState> stateObserver;

    /**
     * Presenter traffic total captured when playback succeeds; stopPlay reports the difference, so
     * a base of 1000 and a total of 4500 add 3500.
     */
    private long trafficBase;

    public MessagePreviewView(Context context) {
        super(context);
        initView();
    }

    public MessagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The presenter field is read further down to register the state observer, so this
        // construction has to assign it through setPresenter.
        new PreviewWindowPresenter(this);
        inflate(getContext(), R.layout.elsphone_view_video, this);

        textureView = findViewById(R.id.player_play_texture_view);
        coverView = findViewById(R.id.player_play_view_background);
        progressBar = findViewById(R.id.player_progressbar);
        refreshView = findViewById(R.id.player_refresh_video_image);
        errorHelpView = findViewById(R.id.player_error_help);
        hintText = findViewById(R.id.player_hint_text);
        recordFlagText = findViewById(R.id.record_flag_text);
        flashView = findViewById(R.id.player_flash_view);

        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        errorHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorNote();
            }
        });

        attached = true;

        // The activity is the lifecycle owner, so the host context must resolve to a
        // FragmentActivity. The observer is removed when this view detaches from the window.
        stateObserver = new Observer<ISMSState>() {
            @Override
            public void onChanged(@Nullable ISMSState state) {
                // Each handled status is routed to one UI method; any other status leaves the
                // widgets as they are.
                assert state != null;
                switch (state.getStatus()) {
                    case SUCCESS:
                        showPlaying();
                        break;
                    case FAILED:
                        showError(state.getErrorCode(), state.getQuestErrorCode());
                        break;
                    case EXCEPTION:
                        showException(state.getErrorCode());
                        break;
                    default:
                        break;
                }
            }
        };
        presenter.getStateLiveData().observe((FragmentActivity) ISMSUtils.getActivity(this), stateObserver);
    }

    @Override
    public void setPresenter(PreviewWindowContract.Presenter presenter) {
        SystemUtils.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
    }

    @Override
    public boolean isAttached() {
        return this.attached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a previous detach removed the observer, so a view that is re-added
        // to a window reacts to states again.
        presenter.getStateLiveData().observe((FragmentActivity) ISMSUtils.getActivity(this), stateObserver);
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stopPlay still queries the presenter for traffic and stops the preview, so it runs
        // before the observer is removed and the presenter is released.
        stopPlay();
        presenter.getStateLiveData().removeObserver(stateObserver);
        release();
        this.attached = false;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    /**
     * Hides the error widgets and shows the spinner over the cover while a start or retry is
     * pending.
     */
    public void showLoading() {
        coverView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        errorHelpView.setVisibility(View.GONE);
        textureView.setKeepScreenOn(true);
    }

    /**
     * Taking the traffic baseline here makes a session's counted traffic start when the picture
     * appears, not when loading began. The audio flag takes whatever the presenter returns, so it
     * stays false if enabling fails.
     */
    public void showPlaying() {
        progressBar.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        errorHelpView.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);

        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceAvailable();
        }

        audioEnabled = presenter.setAudioEnabled(true);
        trafficBase = presenter.getTotalTraffic();
    }

    /**
     * While the presenter reports the sub stream, the failure is not shown: a new condition asks
     * for the main stream and the same camera is started again from linkageValue, which must
     * therefore already be set. Only for another stream type does the error UI appear. With play
     * type 0 and non-empty error info 4, a fixed connect-failure text and the help link are shown;
     * otherwise the hint comes from ErrorMessages, with a flag that is true only for play type 2.
     */
    public void showError(int errorCode, int questErrorCode) {

        // 码流主备切换流程
        if (presenter.getStreamType() == StreamType.SUB_STREAM_STANDARD) {
            CameraPlayCondition condition = buildCondition(StreamType.MAIN_STREAM_HIGH);
            presenter.setPlayCondition(condition);

            ResourceBean bean = new ResourceBean();
            bean.setIndexCode(linkageValue.getCameraIndexCode());
            bean.setDecodeTag(linkageValue.getDecodeTag());
            bean.setTransType(linkageValue.obtainTransType());

            presenter.startPreview(bean);
            return;
        }
        // 码流主备切换流程-- end

        this.errorCode = errorCode;
        progressBar.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        if (presenter.getPlayType() == 0
                && !TextUtils.isEmpty(presenter.getErrorInfo(4))) {
            errorHelpView.setVisibility(View.VISIBLE);
            hintText.setText(R.string.elsphone_video_device_connect_fail);
        } else {
            errorHelpView.setVisibility(View.GONE);
            hintText.setText(ErrorMessages.getErrorText(presenter.getPlayType() == 2, errorCode, questErrorCode));
        }
    }

    /**
     * Uses the same hint rules as showError, but without the stream fallback and with 0 as the
     * request error code. It also tells the host the surface is gone and turns recording and audio
     * off.
     */
    public void showException(int errorCode) {
        this.errorCode = errorCode;
        progressBar.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        if (presenter.getPlayType() == 0
                && !TextUtils.isEmpty(presenter.getErrorInfo(4))) {
            errorHelpView.setVisibility(View.VISIBLE);
            hintText.setText(R.string.elsphone_video_device_connect_fail);
        } else {
            errorHelpView.setVisibility(View.GONE);
            hintText.setText(ErrorMessages.getErrorText(presenter.getPlayType() == 2, errorCode, 0));
        }

        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceReleased();
        }
        stopFeatures();
    }

    @PlayerStatus
    public int getPlayerStatus() {
        return presenter.getPlayerStatus();
    }

    /**
     * Resets to the loading look and stops any recording or audio left from the previous camera
     * before asking for the sub stream.
     */
    public void startPreview(LinkageValue value) {
        this.linkageValue = value;

        showLoading();
        stopFeatures();

        CameraPlayCondition condition = buildCondition(StreamType.SUB_STREAM_STANDARD);
        presenter.setPlayCondition(condition);

        ResourceBean bean = new ResourceBean();
        bean.setIndexCode(linkageValue.getCameraIndexCode());
        bean.setDecodeTag(linkageValue.getDecodeTag());
        bean.setTransType(linkageValue.obtainTransType());

        presenter.startPreview(bean);
    }

    /**
     * Both config switches are read from PlaybackConfig on every call, so a change there applies
     * to the next start, fallback or retry.
     */
    private CameraPlayCondition buildCondition(StreamType type) {
        CameraPlayCondition condition = new CameraPlayCondition(true);
        condition.ezvizDirectPreview = PlaybackConfig.getInstance().isEzvizDirectPreview();
        condition.openHardDecode = PlaybackConfig.getInstance().isHardDecodeEnabled();
        condition.streamType = type;
        return condition;
    }

    /**
     * Reuses the presenter's current stream type rather than going back to the sub stream, then
     * restarts without building a new resource.
     */
    public void retry() {
        showLoading();

        CameraPlayCondition condition = buildCondition(presenter.getStreamType());
        presenter.setPlayCondition(condition);

        presenter.restartPreview();
    }

    /**
     * The fragment is looked up by tag so repeated taps reuse one note: a hidden note is shown
     * again and a visible one is left alone. A new note gets the error text, the camera name when
     * a camera is known, and presenter error info 1, 4 and 5, so the list holds four or five
     * entries. It slides in over the activity's content view.
     */
    private void showErrorNote() {
        Fragment fragment =
                ((AppCompatActivity) ISMSUtils.getActivity(this)).getSupportFragmentManager()
                        .findFragmentByTag("error_fragment_preview");
        FragmentTransaction transaction = ((AppCompatActivity) ISMSUtils.getActivity(this))
                .getSupportFragmentManager()
                .beginTransaction();
        if (fragment != null) {
            if (!fragment.isVisible()) {
                transaction.show(fragment).commit();
            }
        } else {
            ArrayList<String> stringList = new ArrayList<>(5);
            stringList.add(ErrorMessages.getErrorText(false, errorCode));
            if (linkageValue != null) {
                stringList.add(linkageValue.getCameraName());
            }
            stringList.add(presenter.getErrorInfo(1));
            stringList.add(presenter.getErrorInfo(4));
            stringList.add(presenter.getErrorInfo(5));
            final ErrorNoteFragment errorFragment = ErrorNoteFragment.newInstance(stringList, "error_fragment_preview");
            transaction.setCustomAnimations(
                    R.animator.isms_isecure_fragment_slide_right_enter,
                    R.animator.isms_isecure_fragment_slide_right_exit);
            transaction.add(android.R.id.content, errorFragment, "error_fragment_preview");
            transaction.commit();
        }
    }

    @Keep
    public void stopPlay() {
        stopFeatures();
        // Subtracting the baseline keeps traffic from earlier sessions out of the global
        // statistics.
        long totalTraffic = presenter.getTotalTraffic() - trafficBase;
        HiTrafficStatisticsManager.getInstance().addUpTrafficData(totalTraffic);
        presenter.stopPreview();
    }

    public void release() {
        presenter.release();
    }

    /**
     * Calls the toggles only when their feature is on, so both end in the off state; for audio
     * this calls the presenter with false.
     */
    private void stopFeatures() {
        if (recording) {
            toggleRecord();
        }
        if (audioEnabled) {
            toggleAudio();
        }
    }

    /**
     * Enabling keeps the presenter's answer, so a refused enable leaves audio off. Disabling sets
     * the flag false whatever the presenter does.
     */
    public void toggleAudio() {
        if (!audioEnabled) {
            audioEnabled = presenter.setAudioEnabled(true);
        } else {
            audioEnabled = false;
            presenter.setAudioEnabled(false);
        }
    }

    /**
     * A null result from capture counts as failure, so the shutter sound and flash play only when
     * a picture was taken.
     */
    public void takeSnapshot() {
        if (presenter.capture(getContext()) != null) {
            SoundUtils.playSound(getContext(), R.raw.isms_paizhao);
            if (flashView != null) {
                AnimationUtils2.startAnimation(flashView);
            }
        }
    }

    /**
     * Returns the state after the call: true once recording has started, false after stopping or
     * when the presenter refused to start.
     */
    public boolean toggleRecord() {
        if (!recording) {
            recording = presenter.startRecord(getContext());
            if (recording) {
                recordFlagText.setVisibility(View.VISIBLE);
                elapsedSeconds = 0;
                scheduleTick();
            }
        } else {
            stopRecord();
        }

        return recording;
    }

    /**
     * The flag is cleared first so a later stopFeatures does not stop again, and the ticker is
     * cancelled so the cleared time text is not rewritten.
     */
    private void stopRecord() {
        recording = false;
        recordFlagText.clearAnimation();
        presenter.stopRecord();
        recordFlagText.setVisibility(View.GONE);
        recordFlagText.setText("");
        cancelTick();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * The handler exists only while the view is attached; without one no tick is posted and the
     * timer text does not advance.
     */
    private void scheduleTick() {
        if (recordFlagText.getHandler() != null) {
            recordFlagText.getHandler().postDelayed(ticker, 1000);
        }
    }

    private void cancelTick() {
        if (recordFlagText.getHandler() != null) {
            recordFlagText.getHandler().removeCallbacks(ticker);
        }
    }

    /**
     * Runs about once a second on the view's handler and reposts itself, so after 65 runs the flag
     * shows formatDuration(65). It stops only when cancelTick removes it.
     */
    private final Runnable ticker = new Runnable() {
        public void run() {
            elapsedSeconds++;
            recordFlagText.setText(DisplayUtils.formatDuration(elapsedSeconds));
            scheduleTick();
        }
    };

    public long getTotalTraffic() {
        return presenter.getTotalTraffic();
    }

    public long getLastTotalTraffic() {
        return lastTotalTraffic;
    }

    public void setLastTotalTraffic(long lastTotalTraffic) {
        this.lastTotalTraffic = lastTotalTraffic;
    }

    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }
}
