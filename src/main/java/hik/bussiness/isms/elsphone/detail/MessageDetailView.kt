/*
 * Shows one event log in detail: level, rule, start and end times, handle status, remark or
 * handling note, source pages, face data and strips of linked previews, videos and captured
 * images. A presenter set through setPresenter loads and submits, then calls showDetail,
 * showError, onRemarkResult, onHandleResult or onError, which update the eventLogDetail field and
 * rebind the views from it. Click handlers read that same field when they submit or launch
 * playback. Linked items open preview, playback or image activities through shared image_list and
 * image_current_index extras. Between attach and detach, a layout listener toggles input_bg_view,
 * whose tap closes both editors.
 */
package hik.bussiness.isms.elsphone.detail

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.content.Context

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.i
import com.blankj.utilcode.util.k
import com.blankj.utilcode.util.n
import com.blankj.utilcode.util.p
import com.blankj.utilcode.util.t
import com.google.gson.JsonParser

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.center.EventSourcePagerAdapter
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail
import hik.bussiness.isms.elsphone.data.bean.EventLogSrc
import hik.bussiness.isms.elsphone.data.bean.HandleRemarkBean
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureValue
import hik.bussiness.isms.elsphone.data.bean.LinkageTypeEnum
import hik.bussiness.isms.elsphone.data.bean.LinkageValue
import hik.bussiness.isms.elsphone.data.eventbus.RefreshListBus
import hik.bussiness.isms.elsphone.images.MessageImagesActivity
import hik.bussiness.isms.elsphone.playback.MessagePlayBackActivity
import hik.bussiness.isms.elsphone.preview.MessagePreviewActivity
import hik.bussiness.isms.elsphone.widgets.SpacesItemDecoration
import hik.common.hi.core.function.datastatistics.HiDataStatistics
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.corewrapper.utils.SystemUtils
import hik.common.isms.corewrapper.utils.TimeUtils
import hik.common.isms.corewrapper.utils.TimeZoneUtils
import hik.hui.dialog.CommonDialog

import kotlinx.android.synthetic.main.elsphone_view_event_detail.view.*

import org.greenrobot.eventbus.EventBus

import java.text.MessageFormat
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Views are reached through Kotlin synthetic properties, which resolve only after initViews
 * inflates elsphone_view_event_detail into this layout.
 */
class MessageDetailView : RelativeLayout, View.OnLayoutChangeListener, MessageDetailContract.View {

    /**
     * Set by setPresenter. bindFaceData and the three linkage binders dereference it with !!, so
     * it must be set before showDetail delivers data with face sources or linkage items.
     */
    private var presenter: MessageDetailContract.Presenter? = null

    /**
     * Holds the current event. showDetail replaces it, showError clears it when requestSucess is
     * true, and onRemarkResult and onHandleResult patch it in place.
     */
    private var eventLogDetail: EventLogDetail? = null
    /**
     * Backs isAttached() for the contract. It is set in onAttachedToWindow and cleared in
     * onDetachedFromWindow.
     */
    private var isAttached = false
    /**
     * Refreshed from n.b() on every attach. onLayoutChange uses a quarter of it as its threshold,
     * so before the first attach that threshold is zero.
     */
    private var screenHeight = 0

    override fun isAttached(): Boolean = isAttached

    constructor(context: Context) : super(context) {
        // initViews must run first, because the synthetic view properties used by showEventDetail
        // and bindEventSources resolve only once the layout is inflated.
        initViews()

        // With no event, the header fields are blanked and both the source pager and the face area
        // are hidden.
        showEventDetail(null)
        bindEventSources(null)
    }

    constructor(context: Context, eventLogDetail: EventLogDetail?) : super(context) {
        // Stored before initViews so that the input_bg_view handler and later submits see this
        // event.
        this.eventLogDetail = eventLogDetail
        initViews()

        showEventDetail(eventLogDetail)
        bindEventSources(eventLogDetail)
    }


    private fun initViews() {
        View.inflate(context, R.layout.elsphone_view_event_detail, this)

        title_bar.setLeftViewOnClickListener {
            k.b(remark_editText)
            ISMSUtils.getActivity(this).finish()
        }

        // 备注事件
        bindRemarkListeners()

        //处理事件
        bindHandleListeners()

        //输入时，支持点击背景关闭input
        input_bg_view.setOnClickListener {
            // Both editors are emptied and made non-focusable, then the remark area is rebuilt
            // from eventLogDetail. Unsaved typing is discarded and the placeholder or the stored
            // text comes back.
            resetEditText(handle_sugges_editText)
            resetEditText(remark_editText)

            k.b(remark_editText)
            updateRemarkArea(eventLogDetail)
        }

        // The error view starts hidden. showError makes it visible and showDetail hides it again.
        message_detail_empty.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true

        // Taken on each attach so the threshold uses the current value. The listener is removed in
        // onDetachedFromWindow, so re-attaching does not register it twice.
        this.screenHeight = n.b()
        addOnLayoutChangeListener(this)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(this)
        isAttached = false
    }

    private fun bindHandleListeners() {
        //还原默认值
        handle_sugges_editText.clearFocus()
        // The handling editor starts non-focusable. The click handlers below set IME_ACTION_DONE
        // and call k.a on it.
        handle_sugges_editText.isFocusable = false
        handle_sugges_editText.isFocusableInTouchMode = false
        handle_sugges_editText.setOnClickListener {
            handle_sugges_editText.imeOptions = EditorInfo.IME_ACTION_DONE
            k.a(handle_sugges_editText)
        }

        // 处理回单
        handle_sugges_text.setOnClickListener {
            // Swaps the read-only note for the editor, then pre-fills the editor.
            handle_sugges_text.visibility = View.GONE
            handle_sugges_layout.visibility = View.VISIBLE

            handle_sugges_editText.imeOptions = EditorInfo.IME_ACTION_DONE
            k.a(handle_sugges_editText)

            val text = handle_sugges_text.text
            // The elsphone_no_comments placeholder is not copied, so an empty note opens a blank
            // editor. A real note is copied with the cursor placed at its end.
            if (!TextUtils.isEmpty(text) && text != Utils.getApp().resources.getString(R.string.elsphone_no_comments)) {
                handle_sugges_editText.setText(text)
                handle_sugges_editText.setSelection(text.length)
            } else {
                handle_sugges_editText.setText("")
            }
        }

        handled_button.setOnClickListener {

            // Trims every leading and trailing char at or below space, so "  ok \n" becomes "ok"
            // and whitespace-only input becomes empty.
            val remark = handle_sugges_editText.text.toString().trim { it <= ' ' }

            k.b(remark_editText)

            val detail = eventLogDetail
            // An empty remark with handleStatus 0 asks for confirmation first. An empty remark
            // with any other status skips the dialog, and so does a non-empty remark. With no
            // detail loaded the checks still run, but nothing is submitted.
            if (TextUtils.isEmpty(remark)
                && detail != null
                && detail.handleStatus == 0
            ) {
                // 转处理 弹出提示框
                showTurnToHandledDialog()
                return@setOnClickListener
            }

            // Any forbidden character stops the submit before the presenter is called.
            if (containsInvalidChars(remark)) {
                // 不能包含：'"“”：:？?*/\|<>
                t.d(R.string.elsphone_contain_unsupported_char)
                return@setOnClickListener
            }


            if (null != detail) {
                // Submits with status 1 and the event's id and startTime. The view changes only
                // when onHandleResult comes back.
                presenter?.handleEvent(remark, 1, detail.id, detail.startTime)
            }
        }
    }

    /**
     * Returns true when the remark holds any character from the forbidden set. The \S* parts
     * around the bracketed class can match nothing, so they never change whether find() succeeds;
     * only one char from the class has to match.
     */
    private fun containsInvalidChars(remark: String): Boolean {
        // 不能包含：'"“”：:？?*/\|<>
        val pattern = Pattern.compile("\\S*['\"“”：:？\\?\\*\\/\\\\\\|<>]+\\S*")
        val matcher = pattern.matcher(remark)
        // find() looks for a forbidden character anywhere in the remark. "a:b" and "a b:c"
        // match, while "abc" and an empty string do not.
        return matcher.find()
    }

    private fun bindRemarkListeners() {
        // 编辑备注
        remark_editText.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEND == actionId) {

                // Only IME_ACTION_SEND is handled, and the editor's imeOptions are set to SEND
                // when it opens. An empty trimmed remark is still submitted, which lets a stored
                // remark be cleared.
                val remark = remark_editText.text.toString().trim { it <= ' ' }

                k.b(remark_editText)

                val detail = eventLogDetail
                if (null != detail) {
                    presenter?.submitRemark(detail.id, remark)
                }
                // Returning true consumes the action. Any other editor action returns false and
                // falls through to default handling.
                true
            } else {
                false
            }
        }

        event_remark_text.setOnClickListener {
            // Opens the inline remark editor in place of the display text.
            event_remark_text.visibility = View.GONE
            remark_editText.imeOptions = EditorInfo.IME_ACTION_SEND
            remark_edit_layout.visibility = View.VISIBLE

            k.a(remark_editText)

            val text = event_remark_text.text
            // The elsphone_event_remark placeholder is not copied, so opening an empty remark
            // starts with a blank editor.
            if (!TextUtils.isEmpty(text) && text != Utils.getApp().resources.getString(R.string.elsphone_event_remark)) {
                remark_editText.setText(text)
                remark_editText.setSelection(text.length)
            } else {
                remark_editText.setText("")
            }

        }

        remark_cancel_text.setOnClickListener {
            // Cancel discards the draft and shows the display text again, leaving the display text
            // itself unchanged.
            remark_edit_layout.visibility = View.GONE
            remark_editText.setText("")

            event_remark_text.visibility = View.VISIBLE

            k.b(remark_editText)

        }
    }

    override fun setPresenter(presenter: MessageDetailContract.Presenter) {
        this.presenter = presenter
    }

    override fun showLoading(show: Boolean, @StringRes messageRes: Int) {
        if (show) {
            // 加载框
            DialogUtils.showLoading(ISMSUtils.getActivity(this), messageRes)
        } else {
            // hide
            DialogUtils.hideLoading()
        }
    }

    override fun showDetail(event: EventLogDetail?, requestSucess: Boolean) {
        // Stored first because the bind calls below and later click handlers all read
        // eventLogDetail.
        eventLogDetail = event

        message_detail_empty.visibility = View.GONE
        detail_head_half_layout.visibility = View.VISIBLE
        detail_body_half_layout.visibility = View.VISIBLE

        showEventDetail(event)

        // Source pages are rebuilt only on a successful request. Otherwise the pager keeps
        // whatever adapter it already had.
        if (requestSucess) {
            bindEventSources(event)
        }

        // The face, image, video and preview sections are rebound on every call and may
        // dereference presenter.
        bindFaceData(event)
        bindLinkageImages(event)
        bindLinkageVideo(event)
        bindLinkagePreview(event)
    }

    override fun showError(errorCode: Int, message: String?, requestSucess: Boolean, eventId: String, startTime: String) {
        t.c(R.string.elsphone_request_data_error)

        k.b(remark_editText)

        // error
        message_detail_empty.visibility = View.VISIBLE
        // Both detail halves are hidden so that only the error view shows.
        detail_head_half_layout.visibility = View.GONE
        detail_body_half_layout.visibility = View.GONE

        message_detail_empty.showErrorView()
        message_detail_empty.setErrorTextClickListener {
            // Retry reloads only when both eventId and startTime are non-empty. If either is
            // empty, the tap does nothing.
            if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(startTime)) {
                presenter?.reload(eventId, startTime, requestSucess)
            }
        }

        // When requestSucess is true the stored detail is dropped, so the calls below reset the
        // header and hide the sources. Otherwise the previously stored detail is drawn again.
        if (requestSucess) {
            eventLogDetail = null

        }

        showEventDetail(eventLogDetail)
        bindEventSources(eventLogDetail)
        // The three linkage strips always return to their empty hint state here.
        bindLinkageImages(null)
        bindLinkageVideo(null)
        bindLinkagePreview(null)
    }

    override fun onRemarkResult(isSucess: Boolean, remark: HandleRemarkBean) {
        if (isSucess) {
            // Only the remark on the cached detail is patched; handle status is left as it was.
            eventLogDetail?.remark = remark.remark

            updateRemarkArea(eventLogDetail)

            // The editor is emptied and made non-focusable after the area has been rebuilt.
            resetEditText(remark_editText)

            // An empty saved remark gives no success message; a failure always gives one.
            if (!TextUtils.isEmpty(remark.remark)) {
                t.a(context.getString(R.string.elsphone_event_remark_success))
            }
        } else {
            t.a(context.getString(R.string.elsphone_event_remark_failure))
        }

    }


    override fun onHandleResult(message: HandleRemarkBean) {
        t.c(R.string.elsphone_submit_sucess)

        // Status and remark are copied from the response bean, so the cached detail matches it
        // before the remark area and badge are redrawn.
        eventLogDetail?.handleStatus = message.handleStatus

        eventLogDetail?.remark = message.remark

        updateRemarkArea(eventLogDetail)

        updateHandleStatus(message.handleStatus)


        // refresh list
        EventBus.a().c(RefreshListBus(message.eventLogId))
    }

    override fun onError(message: String) {
        // Only a generic error is reported. No view state or cached detail changes.
        t.c(R.string.elsphone_request_data_error)
    }


    private fun resetEventViews() {
        // INVISIBLE keeps the layout slots of the level, rule and time texts. The remark group,
        // handling group and status badge collapse with GONE.
        event_level_text.visibility = View.INVISIBLE

        event_level_text.text = ""
        event_level_text.setRoundBackgroundColor(Color.TRANSPARENT)

        event_rule_text.visibility = View.INVISIBLE
        event_rule_text.text = ""

        event_remark_group.visibility = View.GONE
        handle_sugges_group.visibility = View.GONE

        event_start_time_text.visibility = View.INVISIBLE
        event_end_time_text.visibility = View.INVISIBLE

        event_start_time_text.text = ""
        event_end_time_text.text = ""

        handle_status_view.visibility = View.GONE
    }

    private fun showEventDetail(event: EventLogDetail?) {
        if (event == null) {
            resetEventViews()
            return
        }

        // The badge is set first. updateRemarkArea at the end picks the matching remark or
        // handling layout.
        updateHandleStatus(event.handleStatus)

        // eventLevelColor must be a string that Color.parseColor accepts, such as "#RRGGBB". The
        // same color drives the text, the stroke and a faint fill.
        val eventColor = Color.parseColor(event.eventLevelColor)
        // getDimension returns pixels as a float and toInt truncates, so 1dp at density 2.625
        // gives a 2 px stroke.
        val strokeWidth = context.resources.getDimension(R.dimen.isms_size_1dp).toInt()

        // follows this view's own visibility
        event_level_text.visibility = visibility
        event_level_text.setTextColor(eventColor)
        event_level_text.setStroke(strokeWidth, eventColor)
        // Alpha 14 of 255 makes the fill about 5.5 percent opaque.
        event_level_text.setRoundBackgroundColor(ColorUtils.setAlphaComponent(eventColor, 14))
        event_level_text.text = event.eventLevelValue

        event_rule_text.visibility = visibility
        // TextUtils.isEmpty also covers null, so a missing rule name shows as empty text.
        event_rule_text.text = if (TextUtils.isEmpty(event.ruleName)) "" else event.ruleName

        //alarm time
        bindEventTimes(event)

        //备注 或 处理回单
        updateRemarkArea(event)
    }

    private fun bindEventSources(eventSrcs: EventLogDetail?) {
        val eventLogSrcList = eventSrcs?.eventLogSrcList

        // With no sources, both pagers are emptied and the face area is hidden too, since face
        // pages are driven from the source pages.
        if (eventLogSrcList == null || eventLogSrcList.isEmpty()) {
            viewpager_index_text.visibility = View.GONE
            event_source_viewpager.visibility = View.GONE
            event_source_viewpager.adapter = null

            faceLayout.visibility = View.GONE
            face_viewpager.adapter = null
            return
        }


        // A new adapter replaces any previous one, and the pager returns to the first page.
        val eventSourceAdapter = EventSourcePagerAdapter(context, eventLogSrcList, true)

        event_source_viewpager.visibility = View.VISIBLE
        event_source_viewpager.adapter = eventSourceAdapter
        event_source_viewpager.pageMargin = p.a(5f)
        event_source_viewpager.currentItem = 0

        // The index label appears only for two or more sources; with 3 sources it starts as "1/3".
        if (eventLogSrcList.size <= 1) {
            viewpager_index_text.visibility = View.GONE
        } else {
            viewpager_index_text.visibility = View.VISIBLE
            // MessageFormat applies number grouping, so in an English locale a count of 1000 would
            // render as "1,000".
            viewpager_index_text.text = MessageFormat.format("{0}/{1}", 1, eventLogSrcList.size)
        }

        // Old listeners are removed so repeated binds on the same pager do not stack callbacks
        // that refer to older source lists.
        event_source_viewpager.clearOnPageChangeListeners()
        event_source_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (viewpager_index_text.visibility == View.VISIBLE) {
                    // position is zero-based, so selecting the third of five pages shows "3/5".
                    viewpager_index_text.text = MessageFormat.format("{0}/{1}", position + 1, eventLogSrcList.size)
                }

                // bind face
                if (faceLayout.visibility == View.VISIBLE) {
                    // Keeps the face page on the selected source index. bindFaceData calls
                    // setPagerEnabled(false) on face_viewpager and gives it the same source list.
                    face_viewpager.currentItem = position
                }

            }
        })

    }

    private fun bindFaceData(eventLogDetail: EventLogDetail?) {
        // The face pager is reset on every call, so a hidden face area never keeps an earlier
        // adapter.
        face_viewpager.setPagerEnabled(false)
        face_viewpager.adapter = null

        if (eventLogDetail == null) {
            faceLayout.visibility = View.GONE
            face_space.visibility = View.GONE

            return
        }


        // 判断版本
        // 1.3.0
        if (TextUtils.isEmpty(eventLogDetail.version)) {
            // Events without a version string never show face data.
            faceLayout.visibility = View.GONE
            face_space.visibility = View.GONE

            return
        } else {
            // A negative compareVersion result against "1.3.0" hides the face area; zero or
            // positive goes on.
            val result = SystemUtils.compareVersion(eventLogDetail.version, "1.3.0")
            if (result < 0) {
                faceLayout.visibility = View.GONE
                face_space.visibility = View.GONE
                return
            }
        }


        // Face data needs at least one source whose eventType is one of the three codes checked in
        // hasFaceEvent.
        val visible = hasFaceEvent(eventLogDetail.eventLogSrcList)

        if (visible) {
            faceLayout.visibility = View.VISIBLE
            face_space.visibility = View.VISIBLE

            // presenter must be non-null here. The adapter gets the same full source list as the
            // source pager, which lets onPageSelected reuse the position.
            val adapter = FaceDataPagerAdapter(context, eventLogDetail.eventLogSrcList, presenter!!.dataSource)

            face_viewpager.adapter = adapter
        } else {
            faceLayout.visibility = View.GONE
            face_space.visibility = View.GONE
        }
    }

    private fun hasFaceEvent(eventSources: List<EventLogSrc>?): Boolean {
        // Returns false for a null or empty list. Otherwise it returns true if any source matches,
        // though the loop still visits every entry.
        var hasFace = false

        if (eventSources != null && eventSources.isEmpty()) {
            hasFace = false
        }

        if (eventSources != null) for (eventSource in eventSources) {
            if (eventSource.eventType == "1644175361"
                || eventSource.eventType == "1644171265"
                || eventSource.eventType == "1644171266"
            ) {

                hasFace = true
            }
        }

        return hasFace
    }

    private fun bindEventTimes(event: EventLogDetail) {
        // alarm
        if (TextUtils.isEmpty(event.endTime)) {
            // The alarm image is shown only while endTime is empty; resource 0 clears it.
            event_alarm_image.setImageResource(R.drawable.elsphone_img_alarm)
        } else {
            event_alarm_image.setImageResource(0)
        }

        // start time
        val startTimeString = event.startTime

        event_start_time_text.visibility = View.VISIBLE
        // Drawables are cleared first so that a daylight-time icon from an earlier bind does not
        // linger.
        event_start_time_text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        if (TextUtils.isEmpty(startTimeString)) {
            // A missing start time renders as the label plus elsphone_event_unkonw, joined by a
            // full-width colon.
            event_start_time_text.text = MessageFormat.format(
                "{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_start_time),
                ISMSUtils.getString(R.string.elsphone_event_unkonw)
            )
        } else {
            // There are two parse paths. When parseDate returns a Date, its millis are formatted
            // with no zone or daylight marker. Otherwise parseTimeMillis is used, and a zone
            // suffix or a daylight icon may be added.
            val startTime = TimeUtils.parseDate(startTimeString)
            if (startTime != null) {
                val startTimeBySystem = startTime.time
                event_start_time_text.text = MessageFormat.format("{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_start_time), TimeUtils.formatTime(startTimeBySystem))
            } else {
                val startTimeMillis = TimeUtils.parseTimeMillis(startTimeString)

                //获取时区
                var startZone = ""
                // The zone suffix runs from the first '+', or failing that the last '-', to the
                // end of the string. For example, "10:00:00+08:00" gives "+08:00".
                if (startTimeString.contains("+")) {
                    startZone = startTimeString.substring(startTimeString.indexOf("+"))
                } else if (startTimeString.contains("-")) {
                    startZone = startTimeString.substring(startTimeString.lastIndexOf("-"))
                }

                // With zone display on, the suffix follows the formatted time after a space. With
                // it off, an icon marks instants that fall inside daylight time in the device's
                // default zone.
                if (SystemUtils.isShowTimeZone()) {
                    event_start_time_text.text = MessageFormat.format("{0}：{1} {2}",
                        ISMSUtils.getString(R.string.elsphone_event_start_time),
                        TimeUtils.formatTime(startTimeMillis), startZone)
                } else {
                    event_start_time_text.text = MessageFormat.format("{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_start_time), TimeUtils.formatTime(startTimeMillis))
                    if (TimeZoneUtils.isDaylightTime(TimeZone.getDefault(), startTimeMillis)) {
                        val drawable = ContextCompat.getDrawable(context, R.drawable.elsphone_ic_dst_time)

                        // 4dp, converted and truncated to pixels, separates the text from the
                        // icon.
                        val space = context.resources.getDimension(R.dimen.isms_size_4dp).toInt()

                        event_start_time_text.compoundDrawablePadding = space
                        event_start_time_text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    }
                }

            }

        }

        // end time
        val endTimeString = event.endTime

        // Follows the same rules as the start time, applied to endTime with the end label.
        event_end_time_text.visibility = View.VISIBLE
        event_end_time_text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        if (TextUtils.isEmpty(endTimeString)) {
            event_end_time_text.text = MessageFormat.format(
                "{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_end_time),
                ISMSUtils.getString(R.string.elsphone_event_unkonw)
            )
        } else {
            // Despite their names, startTime and startTimeBySystem here hold the parsed endTime.
            val startTime = TimeUtils.parseDate(endTimeString)
            if (startTime != null) {
                val startTimeBySystem = startTime.time
                event_end_time_text.text = MessageFormat.format("{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_end_time), TimeUtils.formatTime(startTimeBySystem))
            } else {

                val endTimeMillis = TimeUtils.parseTimeMillis(endTimeString)

                //获取时区
                var endZone = ""
                // The suffix comes from the first '+', or else the last '-', so "12:00:00-05:00"
                // gives "-05:00".
                if (endTimeString.contains("+")) {
                    endZone = endTimeString.substring(endTimeString.indexOf("+"))
                } else if (endTimeString.contains("-")) {
                    endZone = endTimeString.substring(endTimeString.lastIndexOf("-"))
                }

                if (SystemUtils.isShowTimeZone()) {
                    event_end_time_text.text = MessageFormat.format("{0}：{1} {2}",
                        ISMSUtils.getString(R.string.elsphone_event_end_time),
                        TimeUtils.formatTime(endTimeMillis), endZone)
                } else {
                    event_end_time_text.text = MessageFormat.format("{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_end_time), TimeUtils.formatTime(endTimeMillis))
                    if (TimeZoneUtils.isDaylightTime(TimeZone.getDefault(), endTimeMillis)) {
                        val drawable = ContextCompat.getDrawable(context, R.drawable.elsphone_ic_dst_time)

                        val space = context.resources.getDimension(R.dimen.isms_size_4dp).toInt()

                        event_end_time_text.compoundDrawablePadding = space
                        event_end_time_text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    }
                }
            }

        }

    }

    private fun updateRemarkArea(eventLogDetail: EventLogDetail?) {
        // Status -1 shows the remark area, 0 opens the handling editor with the turn-to-handled
        // button, and 1 shows the saved note with a save button. A null detail or any other status
        // leaves every view as it was.
        if (null != eventLogDetail && eventLogDetail.handleStatus == -1) {
            event_remark_group.visibility = View.VISIBLE
            remark_edit_layout.visibility = View.GONE


            handle_sugges_group.visibility = View.GONE

            event_remark_text.visibility = View.VISIBLE
            // An empty remark shows the elsphone_event_remark placeholder in neutral_40. The
            // remark click handler checks for that exact string so it can leave the editor blank.
            if (TextUtils.isEmpty(eventLogDetail.remark)) {
                event_remark_text.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_40))
                event_remark_text.setText(R.string.elsphone_event_remark)
            } else {
                event_remark_text.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_70))
                event_remark_text.text = eventLogDetail.remark
            }
        } else if (null != eventLogDetail && eventLogDetail.handleStatus == 0) {
            event_remark_group.visibility = View.GONE
            handle_sugges_group.visibility = View.VISIBLE
            // At status 0 the editor is open at once and no read-only note is shown.
            handle_sugges_layout.visibility = View.VISIBLE

            handle_sugges_text.visibility = View.GONE

            handled_button.setText(R.string.elsphone_message_turn_to_handled)
        } else if (null != eventLogDetail && eventLogDetail.handleStatus == 1) {
            event_remark_group.visibility = View.GONE
            handle_sugges_group.visibility = View.VISIBLE
            handle_sugges_layout.visibility = View.GONE

            handle_sugges_text.visibility = View.VISIBLE

            handled_button.setText(R.string.elsphone_event_save)
            // An empty note shows elsphone_no_comments, the same string the handle_sugges_text
            // click handler checks before copying.
            if (TextUtils.isEmpty(eventLogDetail.remark)) {
                handle_sugges_text.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_40))
                handle_sugges_text.setText(R.string.elsphone_no_comments)
            } else {
                handle_sugges_text.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_70))
                handle_sugges_text.text = eventLogDetail.remark
            }

        }
    }

    private fun resetEditText(editText: EditText) {
        // Empties and unfocuses the editor, then makes it non-focusable. The handlers that reopen
        // an editor call k.a on it afterwards.
        editText.setText("")
        editText.clearFocus()
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false

    }

    private fun updateHandleStatus(handleStatus: Int) {
        // Status 0 shows elsphone_state_unchecked on the brand color with a zero-width stroke.
        // Status 1 shows elsphone_state_checked on the common background with a 1dp stroke. Status
        // -1 hides the badge, and other values leave it unchanged.
        when (handleStatus) {
            -1 -> {
                handle_status_view.visibility = View.GONE
            }

            0 -> {
                handle_status_view.visibility = View.VISIBLE
                handle_status_view.setText(R.string.elsphone_state_unchecked)
                handle_status_view.setTextColor(ISMSUtils.getColor(R.color.hui_neutral_f))
                handle_status_view.setStroke(0, ISMSUtils.getColor(R.color.hui_neutral_12))
                handle_status_view.setRoundBackgroundColor(ISMSUtils.getColor(R.color.hui_brand_primary))
            }
            1 -> {
                handle_status_view.visibility = View.VISIBLE
                handle_status_view.setText(R.string.elsphone_state_checked)

                handle_status_view.setTextColor(ISMSUtils.getColor(R.color.hui_neutral_70))

                handle_status_view.setStroke(ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_1dp), ISMSUtils.getColor(R.color.hui_neutral_12))
                handle_status_view.setRoundBackgroundColor(ISMSUtils.getColor(R.color.isms_skin_common_bg))
            }
            else -> {

            }
        }
    }

    /**
     * Compares the new and old bottom edges. Zero bottoms are ignored, so the first layout pass
     * does nothing. With screenHeight 2000 the threshold is 500: bottom going 1900 to 1200 shows
     * input_bg_view, 1200 to 1900 hides it, and a 300 px change does neither.
     */
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // bottom 变化超过屏幕高度的 1/4 时，视为软键盘弹起或隐藏
        if (bottom != 0 && oldBottom != 0 && bottom - oldBottom < -(screenHeight / 4)) {
            // The bottom edge moved up by more than a quarter of screenHeight.
            input_bg_view.visibility = View.VISIBLE
        } else if (bottom != 0 && oldBottom != 0 && oldBottom - bottom < -(screenHeight / 4)) {
            input_bg_view.visibility = View.GONE
        }
    }

    /**
     * Preview
     */
    private fun bindLinkagePreview(eventDetail: EventLogDetail?) {
        // init status
        chain_preview_count_text.text = resources.getString(R.string.elsphone_event_no_data_together_item)

        // Starts in the empty state on every call, so a detail with no live-view linkages leaves
        // the hint showing.
        chain_preview_recycler.visibility = View.GONE
        chain_preview_hint_text.visibility = View.VISIBLE

        if (eventDetail == null) {
            return
        }

        //parse data
        val eventInfos = eventDetail.eventLogLinkageList
        if (eventInfos == null || eventInfos.isEmpty()) {
            return
        }

        val livePreviews = ArrayList<LinkageValue>()
        // Only popUpLiveViewOnClient linkages contribute. Each linkageValue is a JSON array, and
        // every element becomes one preview item.
        for (i in eventInfos.indices) {
            val linkage = eventInfos[i]
            if ("popUpLiveViewOnClient" == linkage.linkageType) {
                livePreviews.addAll(parseJsonList(linkage.linkageValue, LinkageValue::class.java))
            }
        }

        if (livePreviews.isEmpty()) {
            return
        }


        chain_preview_recycler.visibility = View.VISIBLE
        chain_preview_hint_text.visibility = View.GONE

        // The count is of parsed items, not linkages, so two linkages holding 2 and 3 entries give
        // 5.
        chain_preview_count_text.text = String.format(resources.getString(R.string.elsphone_event_total_item), livePreviews.size)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        chain_preview_recycler.layoutManager = linearLayoutManager


        // The decoration is added only once. The recycler survives rebinds, so adding it each time
        // would stack the 4dp spacing.
        if (chain_preview_recycler.itemDecorationCount == 0) {
            chain_preview_recycler.addItemDecoration(SpacesItemDecoration(ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_4dp)))
        }

        // presenter must be set here. The click callback captures this call's list, so tapped
        // positions index into what the adapter shows.
        val infoAdapter = ChainInfoAdapter(
            linkageType = LinkageTypeEnum.LIVE,
            dataSource = presenter!!.dataSource,
            values = livePreviews,
            clickCallback = PreviewItemClickAction(livePreviews)
        )

        chain_preview_recycler.adapter = infoAdapter
    }

    /**
     * Takes the tapped position and opens MessagePreviewActivity, passing the whole list and that
     * index under the image_list and image_current_index extras.
     */
    private inner class PreviewItemClickAction(private val liveList: ArrayList<LinkageValue>) : Function1<Int, Unit> {
        override fun invoke(imagePosition: Int) {
            val intent = Intent(context, MessagePreviewActivity::class.java)
            intent.putParcelableArrayListExtra("image_list", liveList)
            intent.putExtra("image_current_index", imagePosition)
            ISMSUtils.getActivity(this@MessageDetailView).startActivity(intent)
            // Logs ElsphoneLinkPreview after starting the activity.
            HiDataStatistics.getInstance().logEvent(context, "ElsphoneLinkPreview")
        }
    }

    private fun bindLinkageVideo(eventDetail: EventLogDetail?) {
        // init status
        chain_video_count_text.text = resources.getString(R.string.elsphone_event_no_data_together_section)

        chain_video_recycler.visibility = View.GONE
        chain_video_hint_text.visibility = View.VISIBLE

        if (eventDetail == null) {
            return
        }

        //parse data
        val eventInfos = eventDetail.eventLogLinkageList
        if (eventInfos == null || eventInfos.isEmpty()) {
            return
        }

        // recordEventVideo and popUpPlayBackOnClient linkages feed one video list, in the order
        // they appear.
        val linkageVideos = ArrayList<LinkageValue>()
        for (i in eventInfos.indices) {
            val linkage = eventInfos[i]
            if ("recordEventVideo" == linkage.linkageType
                || "popUpPlayBackOnClient" == linkage.linkageType
            ) {
                linkageVideos.addAll(parseJsonList(linkage.linkageValue, LinkageValue::class.java))
            }
        }

        if (linkageVideos.isEmpty()) {
            return
        }

        chain_video_recycler.visibility = View.VISIBLE
        chain_video_hint_text.visibility = View.GONE

        chain_video_count_text.text = String.format(resources.getString(R.string.elsphone_event_total_section), linkageVideos.size)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        chain_video_recycler.layoutManager = linearLayoutManager

        if (chain_video_recycler.itemDecorationCount == 0) {
            chain_video_recycler.addItemDecoration(SpacesItemDecoration(ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_4dp)))
        }

        val infoAdapter = ChainInfoAdapter(
            linkageType = LinkageTypeEnum.VIDEO,
            dataSource = presenter!!.dataSource,
            values = linkageVideos,
            clickCallback = PlayBackItemClickAction(linkageVideos)
        )
        chain_video_recycler.adapter = infoAdapter
    }

    /**
     * Uses the same extras as the preview action, plus happenTime and endTime. Those two come from
     * eventLogDetail at tap time and are left out if the detail has been cleared by then.
     */
    private inner class PlayBackItemClickAction(private val videoList: ArrayList<LinkageValue>) : Function1<Int, Unit> {
        override fun invoke(videoPosition: Int) {
            val intent = Intent(context, MessagePlayBackActivity::class.java)
            intent.putParcelableArrayListExtra("image_list", videoList)
            intent.putExtra("image_current_index", videoPosition)

            val eventDetail = eventLogDetail
            if (eventDetail != null) {
                intent.putExtra("happenTime", eventDetail.startTime)
                intent.putExtra("endTime", eventDetail.endTime)
            }

            ISMSUtils.getActivity(this@MessageDetailView).startActivity(intent)
            HiDataStatistics.getInstance().logEvent(context, "ElsphoneLinkReplay")
        }

    }

    private fun bindLinkageImages(detail: EventLogDetail?) {
        // init status
        chain_image_count_text.text = resources.getString(R.string.elsphone_event_no_data_together_spread)

        chainImagesRecycler.visibility = View.GONE
        chain_image_hint_text.visibility = View.VISIBLE

        if (detail == null) {
            return
        }

        //parse data
        val eventInfos = detail.eventLogLinkageList
        if (eventInfos == null || eventInfos.isEmpty()) {
            return
        }

        // Only monitorPointCapture linkages are parsed, each into capture values that carry
        // svrIndexCode and picUrls.
        val linkCaptures = ArrayList<LinkageCaptureValue>()
        for (i in eventInfos.indices) {
            val linkage = eventInfos[i]
            if ("monitorPointCapture" == linkage.linkageType) {
                linkCaptures.addAll(parseJsonList(linkage.linkageValue, LinkageCaptureValue::class.java))
            }
        }

        // flat map images
        val images = ArrayList<LinkageCaptureUrl>()
        // Flattens captures into one entry per picture, so captures with picUrls [a, b] and [c]
        // give three LinkageCaptureUrl items, each paired with its capture's svrIndexCode.
        for (i in linkCaptures.indices) {
            val value = linkCaptures[i]
            val picUrls = value.picUrls
            for (j in picUrls.indices) {
                val pictureUrl = LinkageCaptureUrl(value.svrIndexCode, picUrls[j])
                images.add(pictureUrl)
            }
        }

        // Captures that carry no pictures still count as empty and keep the hint.
        if (images.isEmpty()) {
            return
        }


        chainImagesRecycler.visibility = View.VISIBLE
        chain_image_hint_text.visibility = View.GONE

        // total
        chain_image_count_text.text = String.format(resources.getString(R.string.elsphone_event_total_spread), images.size)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        chainImagesRecycler.layoutManager = linearLayoutManager

        if (chainImagesRecycler.itemDecorationCount == 0) {
            chainImagesRecycler.addItemDecoration(SpacesItemDecoration(ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_4dp)))
        }

        val infoAdapter = ChainInfoAdapter(
            linkageType = LinkageTypeEnum.CAPTURE,
            dataSource = presenter!!.dataSource,
            captureUrls = images,
            clickCallback = ImageItemClickAction(images)
        )
        chainImagesRecycler.adapter = infoAdapter
    }

    /**
     * Opens MessageImagesActivity tagged with intent_type_linked_image, passing the flattened list
     * and the tapped index. Unlike the other two actions, it logs no statistics event.
     */
    private inner class ImageItemClickAction(private val captureList: ArrayList<LinkageCaptureUrl>) : Function1<Int, Unit> {
        override fun invoke(imagePosition: Int) {
            val intent = Intent(context, MessageImagesActivity::class.java)

            intent.putExtra("intent_type_image_source", "intent_type_linked_image")

            intent.putParcelableArrayListExtra("image_list", captureList)
            intent.putExtra("image_current_index", imagePosition)
            ISMSUtils.getActivity(this@MessageDetailView).startActivity(intent)
        }
    }

    /**
     * Parses json as a JSON array and converts each element to clazz with fromJson. Any exception
     * is printed and swallowed. Malformed text or a non-array yields an empty list, and a failure
     * on the third element keeps the first two.
     */
    private fun <T> parseJsonList(json: String, clazz: Class<T>): List<T> {
        val linkageNums = ArrayList<T>()
        try {
            val array = JsonParser().parse(json)

            for (element in array.asJsonArray) {
                linkageNums.add(i.a().fromJson(element, clazz))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return linkageNums
    }

    private fun showTurnToHandledDialog() {
        val dialog = CommonDialog.Builder(context)
            .setTitle(ISMSUtils.getString(R.string.elsphone_handle_turn_tip_title))
            .setContent(ISMSUtils.getString(R.string.elsphone_handle_turn_tip))
            .setButtonTexts(ISMSUtils.getString(R.string.elsphone_cancle), ISMSUtils.getString(R.string.elsphone_ok))
            .build()
        // Listeners are attached after showDialog, and both of them dismiss the dialog themselves.
        dialog.showDialog()
        // Cancel uses DismissDialogClickListener. Confirm submits an empty remark with status 1
        // for eventLogDetail as it stands at tap time, and does nothing if it is null by then.
        dialog.setButtonClickListeners(DismissDialogClickListener(dialog), View.OnClickListener {
            dialog.dismissDialog()

            // 处理转处理
            val tmpEventDetail = eventLogDetail
            if (null != tmpEventDetail) {
                presenter?.handleEvent("", 1, tmpEventDetail.id, tmpEventDetail.startTime)
            }
        })
    }
}
