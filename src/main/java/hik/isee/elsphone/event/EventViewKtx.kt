/*
 * Helpers that fill event views: they format start and end times with either the UTC offset or a
 * DST marker, style confirm and approval status badges, and show an event source's type, name and
 * location. When asked, showEventSources also inflates a face panel into the binding's ViewStub,
 * picked by the source's event type code. That panel parses the source data into FaceData with
 * Gson and loads face images by collecting the repository's download flow in the given lifecycle
 * scope. Because a ViewStub inflates only once, the face helpers can run at most once per binding.
 */
package hik.isee.elsphone.event

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.mellera.utils.HikTimeUtils
import com.mellera.utils.ResourceUtils
import hik.common.hi.core.server.client.main.utils.VersionCompareUtils
import hik.isee.basic.widget.round.RoundTextView
import hik.isee.core.ext.ServiceAddressUtils
import hik.isee.elsphone.ElsGlobals
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsItemEventSourceBinding
import hik.isee.elsphone.databinding.ElsViewFaceHighBinding
import hik.isee.elsphone.databinding.ElsViewFaceMatchingBinding
import hik.isee.elsphone.model.EventLogSource
import hik.isee.elsphone.model.FaceData
import hik.isee.elsphone.model.PhotoInfo
import hik.isee.elsphone.model.URL_TYPE_FACE_IMAGE
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.face.FaceDetailActivity
import hik.isee.elsphone.ui.gallery.GalleryActivity
import hik.isee.elsphone.util.ElsUtils
import java.text.MessageFormat
import java.util.TimeZone
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Turns a 0..1 ratio into a whole percent label, truncating rather than rounding, with a floor of
 * "1%": 0.256 gives 25 and "25%", while 0.009 gives 0, and 0.01 gives 1, so both show "1%".
 */
fun formatPercent(percent: Double): String {
    val scale = (percent * 100).toInt()
    return if (scale > 1) {
        "$scale%"
    } else {
        "1%"
    }
}

@SuppressLint("SetTextI18n")
fun showEndTime(time: String?, endTimeText: TextView) {
    // Text, padding and drawables are all reset first because only the DST branch sets a drawable,
    // so a view shown again would otherwise keep an icon from an earlier time.
    endTimeText.text = null
    endTimeText.compoundDrawablePadding = 0
    endTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    // Null or empty input shows the label with the unknown wording and skips parsing entirely.
    if (time.isNullOrEmpty()) {
        endTimeText.text = "${ResourceUtils.getString(R.string.elsphone_event_end_time_name)}：${ResourceUtils.getString(R.string.elsphone_event_unknown_name)}"
        return
    }
    // The parsed millis drive both display branches; the raw string is kept only to cut out its
    // offset suffix.
    val parseIso8601 = HikTimeUtils.strISO2Calendar(time)
    val timestamp = parseIso8601.timeInMillis
    // UTC offset suffix of the ISO time, e.g. "+08:00" or "-05:00"
    var text = ""
    if (time.contains("+")) {
        val index = time.indexOf("+")
        text = time.substring(index)
    } else if (time.lastIndexOf("-") > time.indexOf("T")) {
        val index = time.lastIndexOf("-")
        text = time.substring(index)
    }
    // With time difference enabled, the formatted time is followed by the server offset text;
    // otherwise only the formatted time is shown, and a trailing DST icon is added when the
    // device's default zone is in its DST-ending period at that instant.
    if (ServiceAddressUtils.isTimeDiffEnabled()) {
        val dateText = TimeUtils.millis2String(timestamp, "yyyy/MM/dd HH:mm:ss")
        endTimeText.text = "${ResourceUtils.getString(R.string.elsphone_event_end_time_name)}：$dateText $text"
    } else {
        val dateText = TimeUtils.millis2String(timestamp, "yyyy/MM/dd HH:mm:ss")
        endTimeText.text = "${ResourceUtils.getString(R.string.elsphone_event_end_time_name)}：$dateText"
        if (HikTimeUtils.isDstEnding(
                TimeZone.getDefault(),
                timestamp
            )
        ) {
            val dstDrawable = ResourceUtils.getDrawable(R.drawable.els_ic_info_dst)
            // The 4dp padding only separates the icon from the text and goes back to 0 on the next
            // call.
            endTimeText.compoundDrawablePadding =
                ResourceUtils.getDimension(R.dimen.els_size_4dp).toInt()
            endTimeText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, dstDrawable, null
            )
        }
    }
}

@SuppressLint("SetTextI18n")
fun ElsItemEventSourceBinding.showEventSources(
    source: EventLogSource,
    showFaceViews: Boolean = false,
    scope: LifecycleCoroutineScope? = null
) {
    val eventType = source.eventType
    val eventTypeName = source.eventTypeName
    // The displayed name comes from ElsUtils, which receives both the type code and the
    // server-sent type name.
    val eventName = ElsUtils.getEventName(eventType, eventTypeName)
    eventTypeText.text = eventName
    eventSourceText.text = source.resName
    // Location reads "region/location" when a location name exists, for example "A" and "B" give
    // "A/B"; otherwise it is just the region name.
    val cameraName = if (source.locationName.isNullOrEmpty()) {
        ""
    } else {
        "/" + source.locationName
    }
    val location = "${source.regionName}$cameraName"
    eventLocationText.text = location
    // Face panels need both the flag and a scope, since image loading is launched in that scope.
    // Each helper returns early unless the event type equals its own code, and the three codes
    // differ, so at most one panel inflates.
    if (showFaceViews && scope != null) {
        this.showFaceMatch(source, scope)
        this.showFaceStranger(source, scope)
        this.showFaceHigh(source, scope)
    }
}

/**
 * Status 0, 1 and 2 each set wording and colours; any other value leaves the badge unchanged.
 */
fun showConfirmStatus(statusText: RoundTextView, status: Int) {
    val version = ElsGlobals.version
    when (status) {
        0 -> {
            // versions below 1.7.0 use the check state wording
            if (VersionCompareUtils.compareVersion(
                    version,
                    "1.7.0"
                ) < 0
            ) {
                statusText.setText(R.string.elsphone_state_unchecked_name)
            } else {
                statusText.setText(R.string.elsphone_event_unconfirm_name)
            }
            statusText.setTextColor(ResourceUtils.getColor(R.color.hui_urgent))
            // Alpha 128 of 255 gives a roughly half-opaque stroke, and alpha 20 gives a faint tint
            // of the same colour behind the text.
            val strokeColor = ColorUtils.setAlphaComponent(
                ResourceUtils.getColor(R.color.hui_urgent), 128
            )
            statusText.delegate.setStrokeColor(strokeColor)
            val bgColor = ColorUtils.setAlphaComponent(
                ResourceUtils.getColor(R.color.hui_urgent), 20
            )
            statusText.delegate.setBackgroundColor(bgColor)
        }

        1 -> {
            // Same version split as status 0: servers below 1.7.0 get the checked wording, newer
            // ones the confirmed wording.
            if (VersionCompareUtils.compareVersion(
                    version,
                    "1.7.0"
                ) < 0
            ) {
                statusText.setText(R.string.elsphone_state_checked_name)
            } else {
                statusText.setText(R.string.elsphone_event_confirmed_name)
            }
            // The confirmed state uses neutral colours with a white fill instead of a tinted one.
            statusText.setTextColor(ResourceUtils.getColor(R.color.elsBlack70))
            statusText.delegate.setStrokeColor(ResourceUtils.getColor(R.color.elsBlack12))
            statusText.delegate.setBackgroundColor(ResourceUtils.getColor(R.color.hui_white))
        }

        2 -> {
            // Status 2 follows the same version split, with the in-progress wording and the
            // warning colour.
            if (VersionCompareUtils.compareVersion(
                    version,
                    "1.7.0"
                ) < 0
            ) {
                statusText.setText(R.string.elsphone_state_handling_name)
            } else {
                statusText.setText(R.string.elsphone_event_confirming_name)
            }
            statusText.setTextColor(ResourceUtils.getColor(R.color.hui_warning))
            val strokeColor = ColorUtils.setAlphaComponent(
                ResourceUtils.getColor(R.color.hui_warning), 128
            )
            statusText.delegate.setStrokeColor(strokeColor)
            val bgColor = ColorUtils.setAlphaComponent(
                ResourceUtils.getColor(R.color.hui_warning), 20
            )
            statusText.delegate.setBackgroundColor(bgColor)
        }

        else -> Unit
    }
}

fun ElsItemEventSourceBinding.showFaceHigh(
    source: EventLogSource,
    lifecycleScope: LifecycleCoroutineScope
) {
    // Only this event type code gets the high capture panel; any other code leaves the stub
    // untouched.
    if (source.eventType != "1644171266") return
    // The layout must be set before inflate(); a second inflate() on the same stub would throw,
    // because the stub has already removed itself from its parent.
    viewStub.layoutResource = R.layout.els_view_face_high
    val inflate = viewStub.inflate()
    val binding = ElsViewFaceHighBinding.bind(inflate)
    // All fields are read with safe calls, so missing JSON sections leave the text empty and the
    // count falls back to 0.
    val faceData = GsonUtils.fromJson(source.obtainData(), FaceData::class.java)
    val faceTime = faceData?.highCapture?.faceTime
    binding.timeText.text = faceTime
    val locationName = faceData?.resInfo?.firstOrNull()?.cn
    binding.locationText.text = locationName
    val today = faceData?.highCapture?.occurrences ?: 0
    // The count fills the {0} placeholder of the localized message.
    val formatString = MessageFormat.format(
        ResourceUtils.getString(R.string.elsphone_high_capture_occurrences_msg),
        today
    )
    binding.occurrencesText.text = formatString
    val faceUrl = faceData?.highCapture?.faceUrl ?: ""
    // The click opens the gallery with this single face image; an absent URL is passed on as "".
    inflate.setOnClickListener {
        val photos = arrayListOf(
            PhotoInfo("", faceUrl, type = URL_TYPE_FACE_IMAGE)
        )
        val context = it.context
        GalleryActivity.start(context, photos)
    }
    // Each emission of the download flow updates the image: success shows the bitmap cropped to
    // fill, and any other result shows the centered error placeholder.
    lifecycleScope.launch {
        ViewModelFactory.repository.downloadFacePhoto(faceUrl)
            .collect { result ->
                if (result is Result.Success) {
                    binding.faceSnapView.scaleType = ImageView.ScaleType.CENTER_CROP
                    binding.faceSnapView.setImageBitmap(result.data)
                } else {
                    binding.faceSnapView.scaleType = ImageView.ScaleType.CENTER
                    binding.faceSnapView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
                }
            }
    }
}

fun ElsItemEventSourceBinding.showFaceMatch(
    source: EventLogSource,
    lifecycleScope: LifecycleCoroutineScope
) {
    // Only this event type code gets the matching panel, which puts the capture and its best match
    // side by side.
    if (source.eventType != "1644175361") return
    viewStub.layoutResource = R.layout.els_view_face_matching
    val inflate = viewStub.inflate()
    // A tap opens the face detail screen with the raw source data rather than the parsed FaceData.
    inflate.setOnClickListener {
        val context = it.context
        FaceDetailActivity.start(context, source.eventType, source.obtainData())
    }
    val binding = ElsViewFaceMatchingBinding.bind(inflate)
    val faceData = GsonUtils.fromJson(source.obtainData(), FaceData::class.java)
    val faceUrl = faceData?.faceRecognitionResult?.snap?.faceUrl ?: ""
    // Only the first match entry is shown. With no entry the text is "0%", which formatPercent
    // itself never returns, because it floors at "1%".
    val matchResult = faceData?.faceRecognitionResult?.faceMatch?.firstOrNull()
    binding.faceSimilarityText.text = if (matchResult == null) {
        "0%"
    } else {
        formatPercent(matchResult.similarity)
    }
    lifecycleScope.launch {
        ViewModelFactory.repository.downloadFacePhoto(faceUrl)
            .collect { result ->
                if (result is Result.Success) {
                    binding.faceSnapView.scaleType = ImageView.ScaleType.CENTER_CROP
                    binding.faceSnapView.setImageBitmap(result.data)
                } else {
                    binding.faceSnapView.scaleType = ImageView.ScaleType.CENTER
                    binding.faceSnapView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
                }
            }
        // Both downloads run one after the other in the same coroutine, so the match image starts
        // loading only once the snapshot flow has finished collecting.
        val matchUrl = matchResult?.facePicUrl ?: ""
        ViewModelFactory.repository.downloadFacePhoto(matchUrl)
            .collect { result ->
                if (result is Result.Success) {
                    binding.faceMatchView.scaleType = ImageView.ScaleType.CENTER_CROP
                    binding.faceMatchView.setImageBitmap(result.data)
                } else {
                    binding.faceMatchView.scaleType = ImageView.ScaleType.CENTER
                    binding.faceMatchView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
                }
            }
    }
}

fun ElsItemEventSourceBinding.showFaceStranger(
    source: EventLogSource,
    lifecycleScope: LifecycleCoroutineScope
) {
    // Only this event type code gets the stranger panel, which has a single snapshot image.
    if (source.eventType != "1644171265") return
    viewStub.layoutResource = R.layout.els_view_face_stranger
    val inflate = viewStub.inflate()
    inflate.setOnClickListener {
        val context = it.context
        FaceDetailActivity.start(context, source.eventType, source.obtainData())
    }
    // The image view is looked up by id rather than through a generated binding; the rest follows
    // the matching panel's snapshot loading.
    val faceSnapView = inflate.findViewById<ImageView>(R.id.faceSnapView)
    val faceData = GsonUtils.fromJson(source.obtainData(), FaceData::class.java)
    val faceUrl = faceData?.faceRecognitionResult?.snap?.faceUrl ?: ""
    lifecycleScope.launch {
        ViewModelFactory.repository.downloadFacePhoto(faceUrl)
            .collect { result ->
                if (result is Result.Success) {
                    faceSnapView.scaleType = ImageView.ScaleType.CENTER_CROP
                    faceSnapView.setImageBitmap(result.data)
                } else {
                    faceSnapView.scaleType = ImageView.ScaleType.CENTER
                    faceSnapView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
                }
            }
    }
}

fun showApprovalStatus(statusText: RoundTextView, status: Int) {
    // Approval status 1, 2 and 3 map to handling, waiting and approved; the when has no else, so
    // other values leave the badge unchanged.
    when (status) {
        1 -> {
            statusText.setText(R.string.elsphone_event_handing_name)
            statusText.setTextColor(ResourceUtils.getColor(R.color.hui_urgent))
            val strokeColor = ColorUtils.setAlphaComponent(
                ResourceUtils.getColor(R.color.hui_urgent), 128
            )
            statusText.delegate.setStrokeColor(strokeColor)
            val bgColor = ColorUtils.setAlphaComponent(
                ResourceUtils.getColor(R.color.hui_urgent), 20
            )
            statusText.delegate.setBackgroundColor(bgColor)
        }
        2 -> {
            // Waiting for approval uses neutral text on white, while the other two states use
            // tinted strokes and fills.
            statusText.setText(R.string.elsphone_event_wait_approval_name)
            statusText.setTextColor(ResourceUtils.getColor(R.color.hui_neutral_70))
            statusText.delegate.setStrokeColor(ResourceUtils.getColor(R.color.elsBlack12))
            statusText.delegate.setBackgroundColor(ResourceUtils.getColor(R.color.hui_white))
        }
        3 -> {
            statusText.setText(R.string.elsphone_event_approved_name)
            statusText.setTextColor(ResourceUtils.getColor(R.color.hui_success))
            val strokeColor = ColorUtils.setAlphaComponent(
                ResourceUtils.getColor(R.color.hui_success), 128
            )
            statusText.delegate.setStrokeColor(strokeColor)
            val bgColor = ColorUtils.setAlphaComponent(
                ResourceUtils.getColor(R.color.hui_success), 20
            )
            statusText.delegate.setBackgroundColor(bgColor)
        }
    }
}

@SuppressLint("SetTextI18n")
fun showStartTime(time: String?, startTimeText: TextView) {
    // Mirrors showEndTime step for step, with the start time label: reset, unknown fallback,
    // offset suffix, then either the offset or the DST icon branch.
    startTimeText.text = null
    startTimeText.compoundDrawablePadding = 0
    startTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    if (time.isNullOrEmpty()) {
        startTimeText.text = "${ResourceUtils.getString(R.string.elsphone_event_start_time_name)}：${ResourceUtils.getString(R.string.elsphone_event_unknown_name)}"
        return
    }
    val parseIso8601 = HikTimeUtils.strISO2Calendar(time)
    val timestamp = parseIso8601.timeInMillis
    // UTC offset suffix of the ISO time, e.g. "+08:00" or "-05:00"
    var text = ""
    if (time.contains("+")) {
        val index = time.indexOf("+")
        text = time.substring(index)
    } else if (time.lastIndexOf("-") > time.indexOf("T")) {
        val index = time.lastIndexOf("-")
        text = time.substring(index)
    }
    if (ServiceAddressUtils.isTimeDiffEnabled()) {
        val dateText = TimeUtils.millis2String(timestamp, "yyyy/MM/dd HH:mm:ss")
        startTimeText.text = "${ResourceUtils.getString(R.string.elsphone_event_start_time_name)}：$dateText $text"
    } else {
        val dateText = TimeUtils.millis2String(timestamp, "yyyy/MM/dd HH:mm:ss")
        startTimeText.text = "${ResourceUtils.getString(R.string.elsphone_event_start_time_name)}：$dateText"
        // DST is checked against the device's default zone at the parsed instant, not against the
        // offset in the string.
        if (HikTimeUtils.isDstEnding(
                TimeZone.getDefault(),
                timestamp
            )
        ) {
            val drawable = ResourceUtils.getDrawable(R.drawable.els_ic_info_dst)
            startTimeText.compoundDrawablePadding =
                ResourceUtils.getDimension(R.dimen.els_size_4dp).toInt()
            startTimeText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, drawable, null
            )
        }
    }
}
