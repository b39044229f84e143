/*
 * Plays back recorded video for a list of linked camera entries, one pager page per entry, and
 * drives a shared time bar, time label and tool buttons from whichever page is current. Intent
 * extras supply the entries, the starting index and the event start and end times; these are
 * parsed once in onCreate and reused for every page. Selecting a page releases the previous page's
 * player, wires callbacks into the new page and starts linkage playback there. A play-success
 * callback enables the buttons and starts a 300 ms polling loop that copies the player's time into
 * the time bar and label. Time bar taps and the pause button first pass through a confirmation
 * step that can stop a running recording.
 */
package hik.bussiness.isms.elsphone.playback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.t;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.utils.DisplayUtils;
import hik.bussiness.isms.elsphone.data.bean.LinkageValue;
import hik.bussiness.isms.elsphone.widgets.TimeBarView;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.AnimationUtils2;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.HackyViewPager;
import hik.common.isms.corewrapper.utils.TimeUtils;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.player.RecordParamListener;
import hik.hui.dialog.ConfirmDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MessagePlayBackActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton pauseButton;
    private ImageButton recordButton;
    private ImageButton captureButton;

    private RelativeLayout topLayout;
    private HackyViewPager viewPager;
    private TimeBarView timeBar;
    private TextView timeText;
    private TextView indexText;
    private RelativeLayout toolLayout;

    /**
     * Page whose player owns the callbacks, the buttons and the polling loop; onPageSelected
     * replaces it only after the old page has been released.
     */
    private MessagePlayBackView currentView;
    private List<MessagePlayBackView> playBackViews;
    /**
     * One entry per page, in the same order as playBackViews, so bindPage can look an entry up by
     * page position.
     */
    private List<LinkageValue> imageList;

    private String happenTime;
    private int currentIndex;
    private int totalCount;
    /**
     * Placeholder only; onCreate always overwrites it with the parsed happenTime.
     */
    private long startTime = System.currentTimeMillis();
    private long endTime;
    private String endTimeText;
    /**
     * Scratch Date shared by the polling task, onRecordParam and resetTimeToNow, so each update
     * reuses one object.
     */
    private Date date = new Date();
    /**
     * Recorded segments of the current page, set by onRecordParam; onTimeClick uses the first
     * segment's begin and the last segment's end as the bounds for a seek.
     */
    private LinkedList<RecordSegment> segmentList;

    /**
     * True while the user drags the time bar, so the polling task stops overwriting the dragged
     * position; cleared on seek success, on a refused or out-of-range tap, and by
     * setControlsEnabled.
     */
    private boolean isSeeking = false;

    /**
     * Polling loop run on the current view's Handler every 300 ms once playback succeeds.
     */
    private final Runnable timeUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (!isSeeking) {
                long time = currentView.getSystemTime();
                // Negative values from the player are skipped, leaving the bar and label where
                // they were.
                if (time > -1) {
                    timeBar.setCurrentTime(time);
                    date.setTime(time);
                    String timeText = TimeUtils.formatTime(time);
                    MessagePlayBackActivity.this.timeText.setText(timeText);
                }
            }
            // Reposts itself even while seeking, so the loop keeps going until cancelTimeUpdate
            // removes it.
            scheduleTimeUpdate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.adjustWindow(getWindow());
        setContentView(R.layout.elsphone_activity_detail_playback);
        if (getIntent() != null) {
            imageList = getIntent().getParcelableArrayListExtra("image_list");
            currentIndex = getIntent().getIntExtra("image_current_index", 0);
            happenTime = getIntent().getStringExtra("happenTime");
            endTimeText = getIntent().getStringExtra("endTime");
            totalCount = imageList != null ? imageList.size() : 0;
        }
        // happenTime is tried first as a date string, then through parseTimeMillis as a fallback.
        Date date = TimeUtils.parseDate(this.happenTime);
        if (date != null) {
            startTime = date.getTime();
        } else {
            startTime = TimeUtils.parseTimeMillis(happenTime);
        }

        if (!TextUtils.isEmpty(endTimeText)) {
            Date endTime = TimeUtils.parseDate(this.endTimeText);
            if (endTime != null) {
                this.endTime = endTime.getTime();
            } else {
                this.endTime = TimeUtils.parseTimeMillis(endTimeText);
            }
        } else {
            // With no end time in the intent, the playback window ends at the current moment.
            Date endTime = TimeUtils.parseDate(TimeUtils.nowString());
            this.endTime = endTime.getTime();
        }
        initViews();

    }

    private void initViews() {
        topLayout = findViewById(R.id.playback_top_layout);
        viewPager = findViewById(R.id.message_detail_video_viewpager);
        timeBar = findViewById(R.id.message_detail_video_timebar);
        toolLayout = findViewById(R.id.message_detail_video_tool_layout);
        captureButton = findViewById(R.id.message_detail_video_capture_image);
        recordButton = findViewById(R.id.message_detail_video_record_image);
        pauseButton = findViewById(R.id.message_detail_video_pause_button);
        indexText = findViewById(R.id.viewpager_index_name_text);
        timeText = findViewById(R.id.osd_time_text);

        findViewById(R.id.message_image_back_button).setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        initViewPager();
        timeBar.setTimeBarCallback(timeBarCallback);

        captureButton.setEnabled(false);
        recordButton.setEnabled(false);
        pauseButton.setEnabled(false);

    }

    private void initViewPager() {
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (imageList != null) {
            playBackViews = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                // Every page view is built up front, and the adapter attaches and detaches these
                // same instances.
                MessagePlayBackView view = new MessagePlayBackView(this);

                playBackViews.add(view);
            }
            MessagePlayBackAdapter adapter = new MessagePlayBackAdapter(playBackViews);
            viewPager.setAdapter(adapter);
            viewPager.setPageMargin((int) getResources().getDimension(R.dimen.isms_size_15dp));
            // currentIndex from the intent must be a valid position in imageList, or this lookup
            // throws.
            currentView = playBackViews.get(currentIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null) {
            return;
        }
        // ViewPager does not report a selection when it is asked for the item it already shows, so
        // page 0 is bound by calling the listener directly.
        if (currentIndex == 0) {
            pageChangeListener.onPageSelected(0);
        } else {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (currentView != null) {
            // A player left in status 5 is restarted when the activity comes back to the
            // foreground.
            if (currentView.getPlayerStatus() == 5) {
                Log.d(MessagePlayBackActivity.class.getSimpleName(), "onStart: This is again preview !");
                currentView.restartPlayback();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only status 2 or 3 is released here; polling is cancelled first so the task never reads
        // time from a released player.
        if (currentView != null && (currentView.getPlayerStatus() == 2
                || currentView.getPlayerStatus() == 3)) {
            cancelTimeUpdate();
            currentView.releasePlayback();
            recordButton.setSelected(false);
            pauseButton.setSelected(false);
            captureButton.setEnabled(false);
            recordButton.setEnabled(false);
            pauseButton.setEnabled(false);

        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.message_detail_video_capture_image) {
            // Capture, record and pause all require status 3, the status in which onTimeScroll
            // also suspends polling.
            if (currentView.getPlayerStatus() == 3) {
                currentView.capturePicture();
            }
        } else if (vid == R.id.message_detail_video_record_image) {
            toggleRecord();
        } else if (vid == R.id.message_detail_video_pause_button) {
            updatePauseState();
        } else if (vid == R.id.message_image_back_button) {
            finish();
        } else if (v == currentView) {
            toggleControls();
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The outgoing page is released only when its player is in status 2 or 3; the new page
            // is then bound unconditionally.
            if (currentView != null
                    && (currentView.getPlayerStatus() == 3
                    || currentView.getPlayerStatus() == 2)) {
                releasePlayer();
            }
            currentIndex = position;
            currentView = playBackViews.get(position);
            bindPage(currentView, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void bindPage(MessagePlayBackView view, int position) {
        // The label shows the event start until the polling loop reports a real player time.
        timeText.setText(TimeUtils.formatTime(startTime));
        view.setOnClickListener(this);
        // Buttons stay disabled until the player reports success, and the polling loop starts only
        // then.
        view.setSurfaceCallback(new MessagePlayBackView.PlaybackStateCallback() {
            @Override
            public void onPlaySuccess() {
                setControlsEnabled(true);
                scheduleTimeUpdate();
            }

            @Override
            public void onPlayFinished() {
                setControlsEnabled(false);
            }
        });
        view.setSeekSuccessCallback(new MessagePlayBackView.SeekSuccessCallback() {
            @Override
            public void onSeekSuccess() {
                isSeeking = false;
                scheduleTimeUpdate();
            }
        });
        view.setRecordParamListener(new RecordParamListener() {
            @Override
            public void onRecordParam(@Nullable RecordParam recordParam) {
                MessagePlayBackActivity.this.onRecordParam(recordParam);
            }
        });
        LinkageValue linkageValue = imageList.get(position);
        if (linkageValue != null) {
            // For example, position 0 of 4 pages shows "(1/4)" followed by two spaces and the
            // camera name.
            indexText.setText(MessageFormat.format("({0}/{1})  {2}", currentIndex + 1, totalCount, linkageValue.getCameraName()));
            timeBar.setResourceIndexCode(linkageValue.getCameraIndexCode());
            // plays from five minutes before the start to five minutes after the end
            view.playLinkage(linkageValue, startTime - 300000L, endTime + 300000L, startTime);
        }
    }

    private void releasePlayer() {
        // Polling is stopped before the player is released, and every callback is detached so a
        // late event from the old page cannot touch the buttons or time bar after the new page is
        // bound.
        cancelTimeUpdate();
        setControlsEnabled(false);
        resetTimeToNow();
        currentView.setOnClickListener(null);
        currentView.setSurfaceCallback(null);
        currentView.setSeekSuccessCallback(null);
        currentView.setRecordParamListener(null);
        currentView.releasePlayback();
    }

    private void setControlsEnabled(boolean enabled) {
        if (enabled) {
            captureButton.setEnabled(true);
            recordButton.setEnabled(true);
            pauseButton.setEnabled(true);
        } else {
            recordButton.setSelected(false);
            pauseButton.setSelected(false);
            captureButton.setSelected(false);
            captureButton.setEnabled(false);
            recordButton.setEnabled(false);
            pauseButton.setEnabled(false);
        }

        // Clearing the flag here means a page change or finished playback never leaves polling
        // suppressed.
        isSeeking = false;
    }

    private void onRecordParam(RecordParam recordParam) {
        // With no recording data, the time bar falls back to today's date.
        if (recordParam == null) {
            resetTimeToNow();
            return;
        }
        LinkedList<RecordSegment> segmentList = recordParam.getSegmentList();
        if (segmentList == null || segmentList.isEmpty()) {
            resetTimeToNow();
            return;
        }
        this.segmentList = segmentList;
        timeBar.setRecordSegments(segmentList);
        // Outside status 3 the bar is moved to the first segment's begin time; in status 3 the
        // polling loop positions it instead.
        if (currentView.getPlayerStatus() != 3) {
            String beginTime = segmentList.getFirst().getBeginTime();
            long time = TimeUtils.parseTimeMillis(beginTime);
            date.setTime(time);
            timeBar.setCurrentTime(date.getTime());
        }
    }

    private void resetTimeToNow() {
        date.setTime(TimeUtils.getNowCalendar().getTimeInMillis());
        timeBar.setDate(date);
    }

    @SuppressLint("CheckResult")
    private void updatePauseState() {
        // Needs status 3; any running recording is first stopped through confirmStopRecord.
        if (currentView.getPlayerStatus() != 3) {
            return;
        }
        confirmStopRecord()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            return;
                        }
                        // The outcome of toggleIntercom decides the button states: on true pause
                        // is marked selected and record and capture are disabled, on false they
                        // are re-enabled.
                        boolean success = currentView.toggleIntercom();
                        if (success) {
                            pauseButton.setSelected(true);
                            recordButton.setEnabled(false);
                            captureButton.setEnabled(false);
                        } else {
                            pauseButton.setSelected(false);
                            recordButton.setEnabled(true);
                            captureButton.setEnabled(true);
                        }
                        // The confirmation step may have stopped recording, so the record button
                        // is resynced with the player.
                        if (!currentView.isRecording()) {
                            recordButton.setSelected(false);
                        }
                    }
                });
    }

    private void toggleRecord() {
        if (currentView.getPlayerStatus() != 3) {
            return;
        }
        currentView.toggleRecording();
        // Starting a recording also hides the top bar; stopping it only clears the button's
        // selection.
        if (currentView.isRecording()) {
            topLayout.setAnimation(AnimationUtils2.hideTopAnimation());
            topLayout.setVisibility(View.GONE);
            recordButton.setSelected(true);
        } else {
            recordButton.setSelected(false);
        }
    }

    /**
     * Asks the user to stop a running recording first; emits true when the caller may go on.
     */
    private Single<Boolean> confirmStopRecord() {
        // The dialog is built and shown at subscription time; Cancel emits false, while OK calls
        // toggleRecord to stop the recording before emitting true.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (!currentView.isRecording()) {
                    emitter.onSuccess(true);
                    return;
                }
                final ConfirmDialog dialog = new ConfirmDialog.Builder(MessagePlayBackActivity.this)
                        .setContent(ISMSUtils.getString(R.string.elsphone_playback_stop_record_tip))
                        .setButtonTexts(new String[]{ISMSUtils.getString(R.string.elsphone_cancle),
                                ISMSUtils.getString(R.string.elsphone_ok)})
                        .build();
                dialog.show();
                dialog.setButtonClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        emitter.onSuccess(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleRecord();
                        dialog.dismiss();
                        emitter.onSuccess(true);
                    }
                });
            }
        });
    }

    private void scheduleTimeUpdate() {
        // View.getHandler returns null when the page is not attached to a window, and then nothing
        // is scheduled.
        if (currentView.getHandler() != null) {
            currentView.getHandler().postDelayed(timeUpdateTask, 300);
        }
    }

    private void cancelTimeUpdate() {
        if (currentView.getHandler() != null) {
            currentView.getHandler().removeCallbacks(timeUpdateTask);
        }
    }

    TimeBarView.TimeBarCallback timeBarCallback = new TimeBarView.TimeBarCallback() {
        @Override
        @SuppressLint("CheckResult")
        public void onTimeClick(final long time) {
            // Seeking needs status 3 and at least one recorded segment to bound the target time.
            if (currentView.getPlayerStatus() != 3) return;

            if (segmentList == null || segmentList.size() == 0) return;

            confirmStopRecord()
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // Polling was suspended by onTimeScroll, so it is resumed here when
                            // the user declines to stop recording.
                            if (!aBoolean) {
                                isSeeking = false;
                                scheduleTimeUpdate();
                                return;
                            }

                            // Example: segments from 10:00 to 10:30. A tap at 09:50 seeks to
                            // 10:00, a tap at 10:10 seeks to 10:10, and a tap at 10:30 or later
                            // does not seek and resumes polling.
                            long startTime = TimeUtils.parseTimeMillis(segmentList.getFirst().getBeginTime());
                            long endTime = TimeUtils.parseTimeMillis(segmentList.getLast().getEndTime());
                            long seekTime = time;
                            if (seekTime >= startTime) {
                                if (seekTime >= endTime) {
                                    isSeeking = false;
                                    scheduleTimeUpdate();
                                    t.c(R.string.elsphone_event_no_have_record);
                                    return;
                                } else {
                                    startTime = seekTime;
                                }
                            }
                            // The selection marker is set and the player seeks to the same target;
                            // onSeekSuccess later clears isSeeking.
                            timeBar.setSelectTime(startTime);
                            currentView.seekTo(startTime);
                        }
                    });
        }

        @Override
        public void onMinZoom() {

        }

        @Override
        public void onMaxZoom() {

        }

        @Override
        public void onCurrentTimeChanged(long time) {

        }

        @Override
        public void onTimeScroll(long dateTime) {
            // The label follows the drag in every status, but polling is suspended only while the
            // player is in status 3.
            String res = TimeUtils.formatTime(dateTime);
            timeText.setText(res);
            if (currentView.getPlayerStatus() == 3) {
                Log.e(MessagePlayBackActivity.class.getSimpleName(), "onMoveTimeCallback: cancelUpdateTime");
                isSeeking = true;
                cancelTimeUpdate();
            }
        }
    };

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (isControlsVisible()) {
                hideControls();
            }
        }
    };

    /**
     * Shows both bars with their enter animations, or hides them through hideControls.
     */
    public void toggleControls() {
        if (isControlsVisible()) {
            hideControls();
        } else {
            toolLayout.setAnimation(AnimationUtils2.showToolAnimation());
            topLayout.setAnimation(AnimationUtils2.showTopAnimation());
            toolLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isControlsVisible() {
        // Visibility of the tool bar alone decides the state, even when the top bar has already
        // been hidden by recording.
        return toolLayout.getVisibility() == View.VISIBLE;
    }

    private void hideControls() {
        toolLayout.setVisibility(View.GONE);
        toolLayout.setAnimation(AnimationUtils2.hideToolAnimation());
        // The top bar may already be hidden, for example after recording started, so it is
        // animated out only when still visible.
        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.setVisibility(View.GONE);
            topLayout.setAnimation(AnimationUtils2.hideTopAnimation());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible playback error fragment, and leaves the activity only when
        // there is none.
        if (!dismissErrorFragment()) {
            super.onBackPressed();
        }
    }

    private boolean dismissErrorFragment() {
        Fragment pbError = getSupportFragmentManager().findFragmentByTag("error_fragment_playback");
        if (pbError == null || !pbError.isVisible()) {
            return false;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit);
        transaction.hide(pbError);
        // Committing with state loss allowed lets the hide run even after the activity state has
        // been saved.
        transaction.commitAllowingStateLoss();
        return true;
    }

}
