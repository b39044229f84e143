/*
 * Full-screen activity that pages through camera entries passed in the intent, giving each entry
 * its own MessagePreviewView in a ViewPager. Only the selected page plays: the page-change
 * listener stops the previous page when its status is 2 or 3, then bindPage moves the click
 * listener and surface callback to the new page and starts its preview. When the surface becomes
 * available, the capture and record buttons are enabled and a 400 ms runnable starts polling the
 * current view's traffic into a running total shown in the flow hint. Tapping the playing page
 * toggles the top and tool bars; onPause stops playback and onResume retries a view left in status
 * 5.
 */
package hik.bussiness.isms.elsphone.preview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.utils.DisplayUtils;
import hik.bussiness.isms.elsphone.data.bean.LinkageValue;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.AnimationUtils2;
import hik.common.isms.basic.widget.HackyViewPager;
import hik.common.isms.player.utils.TrafficUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MessagePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also called directly from onAttachedToWindow for page 0, so it must cope with currentView
     * already pointing at the page being selected.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Polling is cancelled while currentView still refers to the old page, because both
            // the cancel and the stop go through currentView before it is reassigned below.
            if (currentView != null && (currentView.getPlayerStatus() == 3 || currentView.getPlayerStatus() == 2)) {
                cancelTrafficUpdate();
                currentView.stopPlay();
            }
            currentIndex = position;
            currentView = previewViews.get(position);
            bindPage(currentView, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private HackyViewPager viewPager;
    private RelativeLayout topLayout;
    private RelativeLayout toolLayout;
    private ImageButton captureButton;
    private ImageButton recordButton;
    private TextView indexNameText;
    private TextView flowHintText;
    private List<LinkageValue> linkageValues;
    private MessagePreviewView currentView;
    private List<MessagePreviewView> previewViews;
    /**
     * Traffic summed over every page for the life of the activity; it is never reset when the page
     * changes.
     */
    private long totalTraffic;
    /**
     * Each tick diffs the current view's total against the value it stored on the last tick, e.g.
     * 10000 then 10400 gives 400 for this 400 ms period, and stores the new total as the next
     * baseline.
     */
    private final Runnable trafficUpdater = new Runnable() {
        @Override
        public void run() {
            long totalTraffic = 0L;
            long consumedTraffic = 0L;
            // Outside status 3 both sums stay 0, so the period shows zero and the running total is
            // unchanged.
            if (currentView.getPlayerStatus() == 3) {
                totalTraffic += currentView.getTotalTraffic();
                consumedTraffic += currentView.getLastTotalTraffic();
                currentView.setLastTotalTraffic(currentView.getTotalTraffic());
            }
            // A negative difference, such as after the view's counter restarts, is displayed but
            // not subtracted from the running total.
            long trafficConsumedLastPeriod = totalTraffic - consumedTraffic;
            if (trafficConsumedLastPeriod > 0) {
                MessagePreviewActivity.this.totalTraffic = MessagePreviewActivity.this.totalTraffic + trafficConsumedLastPeriod;
            }
            flowHintText.setText(String.format("%s  %s", TrafficUtils.formatRate(trafficConsumedLastPeriod), TrafficUtils.formatTotal(MessagePreviewActivity.this.totalTraffic)));
            flowHintText.setText(String.format("%s  %s", TrafficUtils.formatRate(trafficConsumedLastPeriod), TrafficUtils.formatTotal(MessagePreviewActivity.this.totalTraffic)));
            flowHintText.setText(String.format("%s  %s", TrafficUtils.formatRate(trafficConsumedLastPeriod), TrafficUtils.formatTotal(MessagePreviewActivity.this.totalTraffic)));
            // Reposts itself until cancelTrafficUpdate removes it or the current view loses its
            // handler.
            scheduleTrafficUpdate();
        }
    };
    private final Runnable hideBarsTask = new Runnable() {
        @Override
        public void run() {
            if (areBarsVisible()) hideBars();
        }
    };
    /**
     * Index of the selected page, read from the intent and updated on every page change; bindPage
     * uses it for the title.
     */
    private int currentIndex;
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.setFullScreen(getWindow());
        setContentView(R.layout.elsphone_activity_detail_preview);
        // The entries come from the "image_list" extra and the start page from
        // "image_current_index", which defaults to 0; a missing list leaves totalCount at 0 and no
        // pages.
        if (getIntent() != null) {
            linkageValues = getIntent().getParcelableArrayListExtra("image_list");
            currentIndex = getIntent().getIntExtra("image_current_index", 0);
            totalCount = linkageValues != null ? linkageValues.size() : 0;
        }
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.preview_viewpager);
        topLayout = findViewById(R.id.preview_top_layout);
        toolLayout = findViewById(R.id.preview_tool_layout);
        captureButton = findViewById(R.id.preview_capture_image);
        recordButton = findViewById(R.id.preview_record_image);
        indexNameText = findViewById(R.id.viewpager_index_name_text);
        flowHintText = findViewById(R.id.flow_hint_text);
        findViewById(R.id.message_image_back_button).setOnClickListener(this);
        captureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        setupViewPager();
        // Controls stay disabled until the bound page reports an available surface.
        captureButton.setEnabled(false);
        recordButton.setEnabled(false);
        flowHintText.setText(String.format("%s  %s", TrafficUtils.formatRate(0L), TrafficUtils.formatTotal(totalTraffic)));
    }

    private void setupViewPager() {
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still created; playback
        // starts only from bindPage, not from page creation.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (linkageValues != null) {
            previewViews = new ArrayList<>();
            for (int i = 0; i < linkageValues.size(); i++) {
                previewViews.add(new MessagePreviewView(this));
            }
            MessagePreviewAdapter adapter = new MessagePreviewAdapter(previewViews);
            viewPager.setAdapter(adapter);
            viewPager.setPageMargin((int) getResources().getDimension(R.dimen.isms_size_15dp));
            // The start index must lie within the list, or this lookup throws.
            currentView = previewViews.get(currentIndex);
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Returns when no pages were built because the intent had no list.
        if (viewPager == null || previewViews == null) return;
        // Page 0 does not trigger a page change, so select it by hand
        if (currentIndex == 0) {
            pageChangeListener.onPageSelected(0);
        } else {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries only when the view reports status 5; other statuses are left as they are.
        if (currentView != null && currentView.getPlayerStatus() == 5) {
            Log.d("MessagePreviewActivity", "onResume: This is again preview !");
            currentView.retry();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only a page in status 2 or 3 and resets the controls first, so no button stays
        // enabled for a stopped stream.
        if (currentView != null && (currentView.getPlayerStatus() == 2 || currentView.getPlayerStatus() == 3)) {
            recordButton.setSelected(false);
            recordButton.setEnabled(false);
            captureButton.setEnabled(false);
            cancelTrafficUpdate();
            currentView.stopPlay();
        }
    }

    /**
     * Clears the listeners on every page first, so only the bound page responds to taps and
     * surface events.
     */
    private void bindPage(MessagePreviewView view, int index) {
        for (MessagePreviewView previewView : previewViews) {
            previewView.setOnClickListener(null);
            previewView.setSurfaceCallback(null);
        }
        setControlsEnabled(false);
        view.setOnClickListener(this);
        // Surface availability gates both the buttons and the traffic polling; a released surface
        // disables the buttons but leaves polling to the page-change and pause paths.
        view.setSurfaceCallback(new MessagePreviewView.SurfaceCallback() {
            @Override
            public void onSurfaceAvailable() {
                scheduleTrafficUpdate();
                setControlsEnabled(true);
            }

            @Override
            public void onSurfaceReleased() {
                setControlsEnabled(false);
            }
        });
        // A null entry leaves the listeners installed but shows no title and starts no preview.
        if (linkageValues.get(index) == null) return;
        LinkageValue settings = linkageValues.get(index);
        if (settings == null) return;
        // The title uses one-based numbering, e.g. index 1 of 3 entries for camera "Gate" shows
        // "(2/3)  Gate".
        indexNameText.setText(MessageFormat.format("({0}/{1})  {2}", currentIndex + 1, totalCount, settings.getCameraName()));
        view.startPreview(settings);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview_capture_image) {
            // Capture is accepted only while the page reports status 3.
            if (currentView.getPlayerStatus() == 3) {
                currentView.takeSnapshot();
            }
        } else if (v.getId() == R.id.preview_record_image) {
            toggleRecord();
        } else if (v.getId() == R.id.message_image_back_button) {
            finish();
        } else if (v == currentView) {
            toggleBars();
        }
    }

    /**
     * Disabling also clears the selected states, so the record button does not stay highlighted
     * after the stream stops.
     */
    private void setControlsEnabled(boolean enabled) {
        if (enabled) {
            captureButton.setEnabled(true);
            recordButton.setEnabled(true);
            return;
        }
        recordButton.setSelected(false);
        captureButton.setSelected(false);
        captureButton.setEnabled(false);
        recordButton.setEnabled(false);
    }

    /**
     * Acts only in status 3; when recording starts, the top bar is hidden and the tool bar stays,
     * and the button reflects the view's resulting recording state.
     */
    private void toggleRecord() {
        if (currentView.getPlayerStatus() == 3) {
            currentView.toggleRecord();
            if (currentView.isRecording()) {
                topLayout.setAnimation(AnimationUtils2.getTopOutAnimation());
                topLayout.setVisibility(View.GONE);
                recordButton.setSelected(true);
            } else {
                recordButton.setSelected(false);
            }
        }
    }

    /**
     * Uses the current view's handler, which is null while that view is detached; polling is then
     * skipped and does not restart on its own.
     */
    private void scheduleTrafficUpdate() {
        if (currentView.getHandler() != null) {
            currentView.getHandler().postDelayed(trafficUpdater, 400);
        }
    }

    /**
     * Besides removing the pending tick, it resets the display to a zero rate while keeping the
     * accumulated total.
     */
    private void cancelTrafficUpdate() {
        if (currentView.getHandler() != null) {
            currentView.getHandler().removeCallbacks(trafficUpdater);
        }
        flowHintText.setText(String.format("%s  %s", TrafficUtils.formatRate(0L), TrafficUtils.formatTotal(totalTraffic)));
        flowHintText.setText(String.format("%s  %s", TrafficUtils.formatRate(0L), TrafficUtils.formatTotal(totalTraffic)));
        flowHintText.setText(String.format("%s  %s", TrafficUtils.formatRate(0L), TrafficUtils.formatTotal(totalTraffic)));
    }

    private void toggleBars() {
        if (areBarsVisible()) {
            hideBars();
        } else {
            toolLayout.setAnimation(AnimationUtils2.getBottomInAnimation());
            topLayout.setAnimation(AnimationUtils2.getTopInAnimation());
            toolLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bar visibility is judged by the tool layout alone, since the top bar can be hidden
     * separately while recording.
     */
    private boolean areBarsVisible() {
        return toolLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The top bar is hidden only when visible, because recording may already have hidden it.
     */
    private void hideBars() {
        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.setVisibility(View.GONE);
            topLayout.setAnimation(AnimationUtils2.getTopOutAnimation());
        }
        toolLayout.setVisibility(View.GONE);
        toolLayout.setAnimation(AnimationUtils2.getBottomOutAnimation());
    }

    @Override
    public void onBackPressed() {
        // A visible error note is hidden first, and only a second back press leaves the activity.
        if (!closeErrorFragment()) {
            super.onBackPressed();
        }
    }

    /**
     * Hides, rather than removes, the note tagged "error_fragment_preview" and commits with state
     * loss allowed; it returns whether back was consumed.
     */
    private boolean closeErrorFragment() {
        Fragment errorFragment = getSupportFragmentManager().findFragmentByTag("error_fragment_preview");
        if (errorFragment != null && errorFragment.isVisible()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
            transaction.hide(errorFragment);
            transaction.commitAllowingStateLoss();
            return true;
        }
        return false;
    }
}
