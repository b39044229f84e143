/*
 * Card view for one event source. The odd flag picks one of two background drawables; the event
 * source layout is then inflated into the view, and three text fields are filled with the event
 * type name, the resource name and a region/location line. With a null source the layout is still
 * inflated, but the texts keep whatever the layout defines.
 */
package hik.bussiness.isms.elsphone.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.EventLogSrc;
import hik.common.isms.basic.utils.EventTypeDataUtil;

import java.text.MessageFormat;

/**
 * 事件详情 报警信息
 */
@SuppressLint("ViewConstructor")
public class EventSourceView extends FrameLayout {

    /**
     * Data is bound once in the constructor, and no method rebinds it. Because the constructor
     * takes data arguments, the view can't be inflated from XML, which is why the ViewConstructor
     * lint check is suppressed.
     */
    public EventSourceView(@NonNull Context context, @Nullable EventLogSrc eventLogSrc, boolean isOdd) {
        super(context);
        bindData(eventLogSrc, isOdd);
    }

    private void bindData(EventLogSrc eventLogSrc, boolean isOdd) {
        setBackground(ContextCompat.getDrawable(getContext(),
                isOdd ? R.drawable.elsphone_img_card_bg : R.drawable.elsphone_img_card_bg2));
        // The layout is attached to this FrameLayout, so the findViewById calls below search
        // inside the inflated layout.
        inflate(getContext(), R.layout.elsphone_view_event_source, this);
        TextView eventTypeTextView = (TextView) this.findViewById(R.id.event_type_text);
        TextView eventSrcTextView = (TextView) this.findViewById(R.id.event_source_text);
        TextView locationSrcTextView = (TextView) this.findViewById(R.id.event_location_text);

        if (null != eventLogSrc) {
            // An empty type code gives an empty string without calling EventTypeDataUtil.
            // Otherwise the code is sent together with the type name from the source.
            String eventType = TextUtils.isEmpty(eventLogSrc.getEventType()) ? "" :
                    EventTypeDataUtil.getEventTypeName(eventLogSrc.getEventType(), eventLogSrc.getEventTypeName());
            eventTypeTextView.setText(eventType);
            // Null or empty resource names both show as an empty string.
            eventSrcTextView.setText(TextUtils.isEmpty(eventLogSrc.getResName()) ? "" :
                    eventLogSrc.getResName());
            // Example: region Lobby with location Gate gives Lobby/Gate. An empty region gives
            // /Gate, and an empty location gives just Lobby.
            String locationSrc = MessageFormat.format("{0}{1}",
                    TextUtils.isEmpty(eventLogSrc.getRegionName()) ? "" :
                            eventLogSrc.getRegionName(),
                    TextUtils.isEmpty(eventLogSrc.getLocationName()) ? "" :
                            "/" + eventLogSrc.getLocationName());
            locationSrcTextView.setText(locationSrc);
        }
    }

}
