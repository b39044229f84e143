/*
 * Binds event log records into list rows. Each row shows a level badge coloured from the record,
 * the rule name, an alarm image while the event has no end time, the start time with an optional
 * zone suffix or daylight-saving mark, a handle-status badge, and a horizontally paged set of
 * event sources with an "n/m" counter. One holder class caches a row's views when it is created
 * and rewrites all of them on every bind, because holders are reused for other records. A touch
 * listener on the source pager reports a tap as a row click, while a horizontal drag only pages.
 */
package hik.bussiness.isms.elsphone.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.p;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSRoundTextView;
import hik.common.isms.corewrapper.utils.SystemUtils;
import hik.common.isms.corewrapper.utils.TimeUtils;
import hik.common.isms.corewrapper.utils.TimeZoneUtils;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MessageListAdapter extends RecyclerArrayAdapter<EventLogDetail> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses the same holder; viewType is ignored.
     */
    @Override
    public BaseViewHolder b(ViewGroup parent, int viewType) {
        return new EventViewHolder(parent);
    }

    /**
     * Each field is looked up once in the constructor and then only updated by the bind method, so
     * every bind must overwrite whatever a previously bound record left behind.
     */
    private class EventViewHolder extends BaseViewHolder<EventLogDetail> {
        private final ISMSRoundTextView levelText;
        private final TextView ruleText;
        private final TextView timeText;
        private final ViewPager sourceViewPager;
        private final ImageView alarmImage;
        private final TextView indexText;
        private final ISMSRoundTextView handleStatusText;

        @SuppressLint("ClickableViewAccessibility")
        private EventViewHolder(ViewGroup parent) {
            super(parent, R.layout.elsphone_item_event_center);
            levelText = a(R.id.event_level_text);
            ruleText = a(R.id.item_event_rule_text);
            timeText = a(R.id.item_time_text);
            sourceViewPager = a(R.id.event_source_viewpager);
            alarmImage = a(R.id.event_source_alarm_image);
            indexText = a(R.id.viewpager_index_text);
            handleStatusText = a(R.id.event_handle_status_view);
            // The pager receives the row's touches, so this listener copies the pressed state onto
            // the row and raises the row click on ACTION_UP when no paging drag was seen;
            // returning false still lets the pager handle the events and page.
            sourceViewPager.setOnTouchListener(new View.OnTouchListener() {
                // moveState is 0 while the finger has stayed within the paging slop horizontally
                // since ACTION_DOWN, and -1 once it has gone past it; downX and downY hold the
                // press point.
                int moveState = 0;
                float downX = 0;
                float downY = 0;
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            itemView.setPressed(true);
                            this.moveState = 0;
                            downX = ev.getX();
                            downY = ev.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            itemView.setPressed(false);
                            // a tap without paging counts as an item click
                            if (this.moveState == 0) {
                                MessageListAdapter.this.e.onItemClick(getAdapterPosition());
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            itemView.setPressed(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            itemView.setPressed(true);
                            // Only the horizontal distance is tested against the density-scaled
                            // paging slop. Each move re-evaluates it, so with a slop of 16px a
                            // move 20px away sets -1, and a later move back to 10px away resets it
                            // to 0, so that release still counts as a click.
                            int slop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(a()));
                            float offsetXDis = Math.abs(ev.getX() - downX);
                            float offsetYDis = Math.abs(ev.getY() - downY);
                            if (offsetXDis >= slop) {
                                this.moveState = -1;
                            } else {
                                this.moveState = 0;
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public void a(EventLogDetail bean) {
            super.a(bean);

            if (bean == null) {
                return;
            }

            // The same list feeds the pager adapter and both the initial and the per-page counter
            // text.
            final List sourceList = bean.getEventLogSrcList();
            String level = bean.getEventLevelValue();
            updateHandleStatus(bean.getHandleStatus());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // aborts the rest of this bind.
            int levelColor = Color.parseColor(bean.getEventLevelColor());
            final int strokeWidth = (int) a().getResources().getDimension(R.dimen.isms_size_1dp);
            levelText.setTextColor(levelColor);
            levelText.setStroke(strokeWidth, levelColor);
            // Alpha 14 out of 255 gives a faint fill of the level colour behind a full-strength
            // stroke and text; for example, 0xFFFF0000 becomes 0x0EFF0000.
            levelText.setRoundBackgroundColor(ColorUtils.setAlphaComponent(levelColor, 14));
            levelText.setText(level);
            ruleText.setText(TextUtils.isEmpty(bean.getRuleName()) ? "" : bean.getRuleName());
            // An empty end time means the event is still ongoing, so the alarm image is shown;
            // resource 0 clears it so a reused row does not keep another record's image.
            if (TextUtils.isEmpty(bean.getEndTime())) {
                alarmImage.setImageResource(R.drawable.elsphone_img_alarm);
            } else {
                alarmImage.setImageResource(0);
            }
            updateTime(bean.getStartTime());

            // The counter is hidden for zero or one source. Otherwise it starts at "1/m" because
            // the pager is reset to page 0 below.
            if (sourceList.size() <= 1) {
                indexText.setVisibility(View.GONE);
            } else {
                indexText.setVisibility(View.VISIBLE);
                indexText.setText(MessageFormat.format("{0}/{1}", 1, sourceList.size()));
            }

            // A fresh adapter is set on every bind so a reused pager shows only this record's
            // sources.
            final EventSourcePagerAdapter adapter = new EventSourcePagerAdapter(a(), sourceList, false);
            sourceViewPager.setAdapter(adapter);
            sourceViewPager.setPageMargin(p.a(5));
            sourceViewPager.setCurrentItem(0);
            // Listeners are cleared first; otherwise they pile up across rebinds, and older ones
            // would write counts for a previous record's list.
            sourceViewPager.clearOnPageChangeListeners();
            sourceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page positions are 0-based, so selecting position 2 of three sources shows
                    // "3/3"; rows whose counter is hidden stay hidden.
                    if (indexText.getVisibility() == View.VISIBLE) {
                        indexText.setText(MessageFormat.format("{0}/{1}", (position + 1), sourceList.size()));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        /**
         * Text, drawable padding and compound drawables are reset first so a daylight-saving icon
         * from a previously bound record does not stay. An empty time gives blank text. A time
         * that parseDate accepts is formatted without a zone. Otherwise the raw string is
         * converted to millis and its trailing offset is used.
         */
        private void updateTime(String time) {
            timeText.setText(null);
            timeText.setCompoundDrawablePadding(0);
            timeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            long date = 0l;
            if (TextUtils.isEmpty(time)) {
                timeText.setText("");
            } else {
                Date formatDate = TimeUtils.parseDate(time);
                if (formatDate != null) {
                    date = formatDate.getTime();
                    timeText.setText(TimeUtils.formatTime(date, ""));
                } else {
                    date = TimeUtils.parseTimeMillis(time);
                    // keep the trailing zone offset, e.g. "+08:00"
                    String timeZone = "";
                    // Searching for '+' first and then the last '-' takes the suffix from the
                    // final sign; with no sign at all the zone stays empty.
                    if (time.contains("+")) {
                        timeZone = time.substring(time.lastIndexOf("+"));
                    } else if (time.contains("-")) {
                        timeZone = time.substring(time.lastIndexOf("-"));
                    }
                    // When the zone is not shown, the local time gets a DST icon on its right,
                    // with 4dp padding, only if the default time zone is in daylight time at that
                    // instant and needsDstMark agrees.
                    if (SystemUtils.shouldShowTimeZone()) {
                        timeText.setText(TimeUtils.formatTime(date, timeZone));
                    } else {
                        timeText.setText(TimeUtils.formatTime(date, ""));
                        boolean isDST = TimeZoneUtils.isDaylightTime(TimeZone.getDefault(), date);
                        if (isDST && TimeUtils.needsDstMark(date)) {
                            Drawable dstDrawable = ContextCompat.getDrawable(a(), R.drawable.elsphone_ic_dst_time);
                            float padding = a().getResources().getDimension(R.dimen.isms_size_4dp);
                            timeText.setCompoundDrawablePadding((int)padding);
                            timeText.setCompoundDrawablesWithIntrinsicBounds(null, null, dstDrawable, null);
                        }
                    }
                }
            }
        }

        /**
         * -1 hides the badge. 0 shows the unchecked label with a brand-colour fill and no stroke.
         * 1 shows the checked label with a 1dp neutral stroke on the common background. Any other
         * value changes nothing, so the badge keeps its state from the previous bind.
         */
        private void updateHandleStatus(int handleStatus) {
            if (handleStatus == -1) {
                handleStatusText.setVisibility(View.GONE);
            } else if (handleStatus == 0) {
                handleStatusText.setVisibility(View.VISIBLE);
                handleStatusText.setText(R.string.elsphone_state_unchecked);
                handleStatusText.setTextColor(ISMSUtils.getColor(R.color.hui_neutral_f));
                handleStatusText.setStroke(0, ISMSUtils.getColor(R.color.hui_neutral_12));
                handleStatusText.setRoundBackgroundColor(ISMSUtils.getColor(R.color.hui_brand_primary));
            } else if (handleStatus == 1) {
                handleStatusText.setVisibility(View.VISIBLE);
                handleStatusText.setText(R.string.elsphone_state_checked);
                handleStatusText.setTextColor(ISMSUtils.getColor(R.color.hui_neutral_70));
                handleStatusText.setStroke(
                        ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_1dp),
                        ISMSUtils.getColor(R.color.hui_neutral_12));
                handleStatusText.setRoundBackgroundColor(ISMSUtils.getColor(R.color.isms_skin_common_bg));
            }
        }
    }
}
