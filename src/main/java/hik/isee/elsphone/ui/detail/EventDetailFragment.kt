/*
 * Shows one event's detail screen: a header, collapsible lists of sources, capture photos, live
 * and playback linkage cameras and handling records, plus a bottom action bar chosen by server
 * version and handle status. onActivityCreated gives the event id and start time to an
 * activity-scoped view model and observes its LiveData. A successful detail result stores the
 * event status and handle status in the view model, then rebuilds the header, the bottom bar and
 * every section. Each section builds a fresh adapter and then publishes a preview or the full list
 * to a view model LiveData, whose observer submits it to that adapter. Dialogs and buttons call
 * the view model or navigate away, and a successful status update sets the event params again.
 */
package hik.isee.elsphone.ui.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.mellera.router.core.RouteRequest
import com.mellera.utils.ResourceUtils
import com.mellera.utils.TimeUtils
import hik.common.hi.core.server.client.main.utils.VersionCompareUtils
import hik.common.hui.modal.ModalDialog
import hik.isee.basic.bar.ImmersionFragment
import hik.isee.basic.widget.LoadingUtil
import hik.isee.elsphone.ElsGlobals
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentEventDetailBinding
import hik.isee.elsphone.databinding.ElsItemEventSourceBinding
import hik.isee.elsphone.databinding.ElsViewEventLogHeaderBinding
import hik.isee.elsphone.event.showConfirmStatus
import hik.isee.elsphone.event.showEventSources
import hik.isee.elsphone.model.EventLogDetail
import hik.isee.elsphone.model.EventLogSource
import hik.isee.elsphone.model.HandleRecord
import hik.isee.elsphone.model.LinkPlayInfo
import hik.isee.elsphone.model.LinkageValue
import hik.isee.elsphone.model.PhotoInfo
import hik.isee.elsphone.model.URL_TYPE_ASW_IMAGE
import hik.isee.elsphone.model.URL_TYPE_ASW_VIDEO
import hik.isee.elsphone.repository.EventParams
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.gallery.GalleryActivity
import hik.isee.elsphone.util.AppSettings
import hik.isee.elsphone.util.ElsUtils
import hik.isee.elsphone.util.loadLinkageImage
import hik.isee.elsphone.util.setRightDrawable
import hik.isee.elsphone.widgets.DividerItemDecoration
import hik.isee.elsphone.widgets.GenericDiffListAdapter
import hik.isee.elsphone.widgets.SpacesItemDecoration
import hik.isee.mediasource.asw.model.AswUrl
import hik.isee.mediasource.asw.model.RecordContent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener only for the title bar, registered in onViewCreated.
 */
class EventDetailFragment : ImmersionFragment(), View.OnClickListener {
    /**
     * Navigation arguments: eventId and startTime identify the event for every request and
     * navigation, and eventHandle decides whether handling actions and records are offered.
     */
    private val args by navArgs<EventDetailFragmentArgs>()
    /**
     * Assigned in onViewCreated; every later method assumes that has already run.
     */
    private lateinit var binding: ElsFragmentEventDetailBinding
    /**
     * Points at the header included in the main binding, set together with binding.
     */
    private lateinit var headViewBinding: ElsViewEventLogHeaderBinding
    /**
     * Scoped to the activity, so selectedIndex, selectedItemId and the list LiveData are shared
     * with the other destinations this fragment navigates to inside the same activity.
     */
    private val viewModel by activityViewModels<EventDetailViewModel> { ViewModelFactory }
    /**
     * The five adapters are rebuilt on each bind; the observers call submitList through the field,
     * so a list lands in whichever adapter the field holds at that moment.
     */
    private var sourceAdapter: GenericDiffListAdapter<EventLogSource>? = null
    private var captureAdapter: GenericDiffListAdapter<PhotoInfo>? = null
    private var videoAdapter: GenericDiffListAdapter<LinkageValue>? = null
    private var liveAdapter: GenericDiffListAdapter<LinkageValue>? = null
    private var recordAdapter: GenericDiffListAdapter<HandleRecord>? = null
    /**
     * Binds the header, then the bottom bar, then the sections. Servers below 1.6.0 handle the
     * event from the header's own input and button, and on those servers updateBottomBar returns
     * at once.
     */
    private fun bindEventDetail(detail: EventLogDetail?) {
        headViewBinding.bind(detail, args.eventHandle)
        // compareVersion below zero means ElsGlobals.version is older than 1.6.0.
        if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.6.0") < 0) {
            bindHeaderHandle()
        }
        updateBottomBar(detail)
        bindDetailSections(detail)
    }

    /**
     * Picks the bottom bar by server version: below 1.6.0 none is touched, from 1.6.0 up to but
     * not including 1.7.0 the no-handle bar is shown, and from 1.7.0 on the bar depends on
     * eventHandle and on the permit and approval flags in the detail.
     */
    private fun updateBottomBar(detail: EventLogDetail?) {
        if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.6.0") < 0) {
            return
        }
        if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.7.0") < 0) {
            inflateNoHandleBar()
        } else {
            if (args.eventHandle) {
                // A missing detail counts as no permission, so a null detail gives false for both
                // flags.
                val permit: Boolean = detail?.permitAuth ?: false
                val approval = detail?.approvalAuth ?: false
                updateBottomByStatus(permit, approval)
            } else {
                inflateNoConfirmBar()
            }
        }
    }

    /**
     * Bottom bar for servers from 1.6.0 to before 1.7.0: an optional record button and a handle
     * button that opens the confirm screen.
     */
    private fun inflateNoHandleBar() {
        with(binding) {
            // The container is cleared first so repeated binds replace the bar rather than stack a
            // second one. With attachToRoot true, inflate returns the container itself, so the
            // lookups below search inside it.
            val bottomRoot = bottomViewStub.run {
                removeAllViews()
                layoutInflater.inflate(R.layout.els_view_bottom_no_handle, bottomViewStub, true)
            }
            val recordButton = bottomRoot.findViewById<TextView>(R.id.recordButton)
            val verticalDivider = bottomRoot.findViewById<View>(R.id.verticalDivider)
            val handleButton = bottomRoot.findViewById<TextView>(R.id.handleButton)

            //再次受理
            if (viewModel.selectedIndex == 1) {
                handleButton.setBackgroundColor(ResourceUtils.getColor(R.color.hui_white))
                handleButton.setTextColor(ResourceUtils.getColor(R.color.hui_neutral_70))
                handleButton.text = ResourceUtils.getString(R.string.elsphone_again_handle_button)
            } else {
                handleButton.setBackgroundColor(ResourceUtils.getColor(R.color.hui_brand))
                handleButton.setTextColor(ResourceUtils.getColor(R.color.elsNightWhite))
                handleButton.text = ResourceUtils.getString(R.string.elsphone_event_to_handled_name)
            }

            // Without ElsGlobals.enabled the record button and its divider are removed from the
            // layout, leaving only the handle button.
            val hasOperationAssist = ElsGlobals.enabled
            recordButton.visibility = if (hasOperationAssist) View.VISIBLE else View.GONE
            verticalDivider.visibility = if (hasOperationAssist) View.VISIBLE else View.GONE

            recordButton.setOnClickListener {
                val dir =
                    EventDetailFragmentDirections.actionDetailToRecordHandling()
                findNavController().navigate(dir)
            }

            handleButton.setOnClickListener {
                val dir = EventDetailFragmentDirections.actionDetailToConfirmEvent(
                    args.eventId,
                    args.startTime
                )
                findNavController().navigate(dir)
            }
        }
    }

    /**
     * Bottom bar for 1.7.0+ servers when eventHandle is false: an appoint button and a confirm
     * button, styled the same way as the handle button in the no-handle bar.
     */
    private fun inflateNoConfirmBar() {
        with(binding) {
            val bottomRoot = bottomViewStub.run {
                removeAllViews()
                layoutInflater.inflate(
                    R.layout.els_view_bottom_no_confirm,
                    bottomViewStub,
                    true
                )
            }
            val appointButton = bottomRoot.findViewById<TextView>(R.id.appointButton)
            val verticalDivider = bottomRoot.findViewById<View>(R.id.verticalDivider)
            val confirmButton = bottomRoot.findViewById<TextView>(R.id.confirmButton)
            //再次受理
            if (viewModel.selectedIndex == 1) {
                confirmButton.setBackgroundColor(ResourceUtils.getColor(R.color.hui_white))
                confirmButton.setTextColor(ResourceUtils.getColor(R.color.hui_neutral_70))
                confirmButton.setText(R.string.elsphone_confirm_again_button)
            } else {
                confirmButton.setBackgroundColor(ResourceUtils.getColor(R.color.hui_brand))
                confirmButton.setTextColor(ResourceUtils.getColor(R.color.elsNightWhite))
                confirmButton.setText(R.string.elsphone_confirm_button)
            }

            val hasOperationAssist = ElsGlobals.enabled
            appointButton.visibility = if (hasOperationAssist) View.VISIBLE else View.GONE
            verticalDivider.visibility = if (hasOperationAssist) View.VISIBLE else View.GONE

            // A selectedItemId of 3 hides the appoint button and divider even when
            // ElsGlobals.enabled would show them.
            if (viewModel.selectedItemId == 3) {
                appointButton.visibility = View.GONE
                verticalDivider.visibility = View.GONE
            }

            appointButton.setOnClickListener {
                // Passes null as the last argument; the approval-failed dialog uses the same
                // action with the typed note in that position.
                val dir = EventDetailFragmentDirections.actionDetailToAppoint(
                    args.eventId,
                    args.startTime,
                    viewModel.selectedIndex,
                    null
                )
                findNavController().navigate(dir)
            }

            confirmButton.setOnClickListener {
                val dir = EventDetailFragmentDirections.actionDetailToConfirmEvent(
                    args.eventId,
                    args.startTime
                )
                findNavController().navigate(dir)
            }
        }
    }

    /**
     * Bar for selectedItemId 1. The container is always cleared first, so show = false (no permit)
     * leaves the bottom area empty.
     */
    private fun inflateHandlingBar(show: Boolean) {
        with(binding) {
            bottomViewStub.removeAllViews()
            if (!show) return
            val bottomRoot = layoutInflater.inflate(
                R.layout.els_view_bottom_handing,
                bottomViewStub,
                true
            )
            val recordButton = bottomRoot.findViewById<TextView>(R.id.recordButton)
            val appointButton = bottomRoot.findViewById<TextView>(R.id.appointButton)
            val submitApprovedButton = bottomRoot.findViewById<TextView>(R.id.submitApprovedButton)
            recordButton.setOnClickListener {
                val dir =
                    EventDetailFragmentDirections.actionDetailToRecordHandling()
                findNavController().navigate(dir)
            }

            appointButton.setOnClickListener {
                val dir = EventDetailFragmentDirections.actionDetailToAppoint(
                    args.eventId,
                    args.startTime,
                    viewModel.selectedIndex,
                    null
                )
                findNavController().navigate(dir)
            }

            // Submitting for approval goes through a confirmation dialog rather than straight to
            // the view model.
            submitApprovedButton.setOnClickListener {
                showSubmitApprovalDialog()
            }
        }
    }

    /**
     * Maps the handle status stored from the detail to a bar: 1 gives the handling bar if
     * permitted, 2 gives the approval bar if allowed, and 3 clears the bar. Any other value leaves
     * whatever bar was inflated before.
     */
    private fun updateBottomByStatus(permit: Boolean, approval: Boolean) {
        when (viewModel.selectedItemId) {
            1 -> {
                inflateHandlingBar(permit)
            }

            2 -> {
                inflateWaitApprovalBar(approval)
            }

            3 -> binding.bottomViewStub.removeAllViews()
        }
    }

    /**
     * Header-based handling for servers below 1.6.0. The typed suggestion is trimmed and the
     * keyboard is hidden before it is checked.
     */
    private fun bindHeaderHandle() {
        headViewBinding.setHandledLayout()
        headViewBinding.handledButton.setOnClickListener {
            val message = headViewBinding.handleSuggesEdit.text.toString().trim()
            KeyboardUtils.hideSoftInput(headViewBinding.handleSuggesEdit)

            // An empty message while selectedIndex is 0 does not submit directly; the turn dialog
            // asks for confirmation and then calls setMessage with no argument.
            if (message.isEmpty() && viewModel.selectedIndex == 0) {
                showHandleTurnDialog()
                return@setOnClickListener
            }

            //包含不支持的字符
            if (ElsUtils.containsIllegalChars(message)) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.elsphone_contain_unsupported_char_msg))
                return@setOnClickListener
            }

            // The loading indicator shown here is dismissed by the handleMessageResult observer on
            // either outcome.
            viewModel.setMessage(message)
            LoadingUtil.showWithMessage(requireActivity(), R.string.elsphone_event_committing_msg)
        }
    }

    /**
     * Bar for selectedItemId 2, with reject and approve buttons. As in inflateHandlingBar, the
     * container is cleared before the show check.
     */
    private fun inflateWaitApprovalBar(show: Boolean) {
        binding.bottomViewStub.removeAllViews()
        if (!show) return
        val bottomRoot = layoutInflater.inflate(
            R.layout.els_view_bottom_wait_approval,
            binding.bottomViewStub,
            true
        )
        val approvedFailedButton = bottomRoot.findViewById<TextView>(R.id.approvedFailedButton)
        val approvedButton = bottomRoot.findViewById<TextView>(R.id.approvedButton)
        approvedFailedButton.setOnClickListener {
            showApprovalFailedDialog()
        }

        approvedButton.setOnClickListener {
            showApprovedDialog()
        }
    }

    /**
     * Approve dialog with an optional comment. The remark is the approve label alone when the
     * comment is empty, or the label, a full-width colon and the comment, e.g. comment "ok" gives
     * "<label>：ok".
     */
    private fun showApprovedDialog() {
        val modalBuilder = ModalDialog.ModalDialogBuilder(requireContext())
        modalBuilder.setTitle(ResourceUtils.getString(R.string.elsphone_cofirm_approved_msg))
        modalBuilder.setContent(ResourceUtils.getString(R.string.elsphone_approved_process_end_msg))
        modalBuilder.setEditable(true)
        modalBuilder.setButtonTexts(
            ResourceUtils.getString(R.string.elsphone_cancel_button),
            ResourceUtils.getString(R.string.elsphone_ok_button)
        )
        modalBuilder.setEditHint(ResourceUtils.getString(R.string.elsphone_input_approval_comments_msg))
        val dialog = modalBuilder.build()
        dialog.show()
        // The listener is attached after show(); the first listener is for the cancel text and the
        // second for the OK text, matching the setButtonTexts order.
        dialog.setButtonClickListeners(DismissClickListener(dialog), View.OnClickListener {
            val note = dialog.editTextView.text.toString().trim()
            val submitText = ResourceUtils.getString(R.string.elsphone_approved_button)
            val remark = if (note.isNotEmpty()) "$submitText：$note" else submitText
            dialog.dismiss()
            LoadingUtil.showWithMessage(requireActivity(), R.string.elsphone_submiting_msg)
            // The trailing 2 matches the selectedItemId value for which the approval bar is
            // inflated; the resultEvent observer dismisses the loading indicator.
            viewModel.updateHandleEventStatus(remark, viewModel.selectedIndex, 2, 3)
        })
    }

    /**
     * Reject dialog with three buttons in setButtonTexts order: appoint someone else, return the
     * process, and cancel. The first two use the brand colour and cancel uses the neutral colour.
     */
    private fun showApprovalFailedDialog() {
        val modalBuilder = ModalDialog.ModalDialogBuilder(requireContext())
        modalBuilder.setTitle(ResourceUtils.getString(R.string.elsphone_cofirm_approval_failed_msg))
        modalBuilder.setEditable(true)
        modalBuilder.setContent(ResourceUtils.getString(R.string.elsphone_approval_failed_appoint_or_return_msg))
        modalBuilder.setButtonTexts(
            ResourceUtils.getString(R.string.elsphone_appoint_handle_button),
            ResourceUtils.getString(R.string.elsphone_return_process_button),
            ResourceUtils.getString(R.string.elsphone_cancel_button)
        )
        modalBuilder.setButtonTextColors(
            ResourceUtils.getColor(R.color.hui_brand),
            ResourceUtils.getColor(R.color.hui_brand),
            ResourceUtils.getColor(R.color.hui_neutral_70)
        )
        modalBuilder.setEditHint(ResourceUtils.getString(R.string.elsphone_input_approval_comments_msg))
        val dialog = modalBuilder.build()
        dialog.show()
        // Appointing passes the trimmed comment, which may be empty, as the note argument of the
        // appoint action.
        dialog.setButtonClickListeners(View.OnClickListener {
            val note = dialog.editTextView.text.toString().trim()
            dialog.dismiss()
            val dir = EventDetailFragmentDirections.actionDetailToAppoint(
                args.eventId,
                args.startTime,
                viewModel.selectedIndex,
                note
            )
            findNavController().navigate(dir)
          }
            , View.OnClickListener {
            // Returning requires a comment: an empty one puts an error on the edit field and keeps
            // the dialog open.
            val note = dialog.editTextView.text.toString().trim()
            if (note.isEmpty()) {
                dialog.editTextView.error =
                    ResourceUtils.getString(R.string.elsphone_input_approval_comments_msg)
                return@OnClickListener
            }
            val submitText = ResourceUtils.getString(R.string.elsphone_approval_failed_button)
            val remark = if (note.isNotEmpty()) "$submitText：$note" else submitText
            dialog.dismiss()
            LoadingUtil.showWithMessage(requireActivity(), R.string.elsphone_return_msg)
            viewModel.updateHandleEventStatus(remark, viewModel.selectedIndex, 2, 1)
        }, DismissClickListener(dialog))
    }

    /**
     * Source section. It shows the total count and, when there is more than one source, only the
     * first until the count label is tapped.
     */
    private fun bindSourceList(detail: EventLogDetail?) {
        val sources: List<EventLogSource> = detail?.eventLogSrcList ?: emptyList()
        sourceAdapter =
                GenericDiffListAdapter(sourceComparator, R.layout.els_item_event_source, null,
                    { view, data, _ ->
                        val item = ElsItemEventSourceBinding.bind(view)
                        // Servers at 1.3.0 or later get the extra flag and the fragment's
                        // lifecycleScope for each source row; older ones get false and no scope.
                        if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.3.0") >= 0) {
                            item.showEventSources(data, true, this@EventDetailFragment.lifecycleScope)
                        } else {
                            item.showEventSources(data, false, null)
                        }
                    })

        val bind = binding.content
        bind.sourceNumText.text =
            resources.getString(R.string.elsphone_event_total_locate_msg).format(sources.size)
        // Toggle: with 3 sources the list starts at 1 item, so a tap sees itemCount 1 and
        // publishes all 3 with an up arrow. The next tap sees 3 > 1 and goes back to the first
        // item with a down arrow. With one source or none the tap does nothing.
        bind.sourceNumText.setOnClickListener {
            if (sources.size <= 1) return@setOnClickListener
            if (sourceAdapter?.itemCount ?: 0 > 1) {
                viewModel.eventLogSources.value = sources.filterIndexed { index, _ -> index < 1 }
                bind.sourceNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
            } else {
                viewModel.eventLogSources.value = sources
                bind.sourceNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_up_24)
            }
        }
        with(bind.sourceRecycler) {
            // The divider is added only when none exists yet, because the same RecyclerView is
            // reused each time the detail is bound.
            if (itemDecorationCount == 0) addItemDecoration(
                DividerItemDecoration(
                    context,
                    LinearLayoutManager.VERTICAL,
                    R.drawable.els_divider_list
                )
            )
            layoutManager =
                VLinearLayoutManager(requireContext())
            adapter = sourceAdapter
        }

        // Sets the initial collapsed state. This runs after the adapter field is assigned so the
        // observer submits to the new adapter.
        if (sources.size > 1) {
            viewModel.eventLogSources.value = sources.filterIndexed { index, _ ->
                index < 1
            }
            bind.sourceNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
        } else {
            viewModel.eventLogSources.value = sources
            // A drawable id of 0 is passed when there is nothing to expand.
            bind.sourceNumText.setRightDrawable(0)
        }
    }

    /**
     * Confirms turning the event over to handled without a message; OK submits through
     * setMessage() and shows the committing indicator.
     */
    private fun showHandleTurnDialog() {
        val modalBuilder = ModalDialog.ModalDialogBuilder(requireContext())
        modalBuilder.setTitle(ResourceUtils.getString(R.string.elsphone_event_to_handled_name))
        modalBuilder.setContent(ResourceUtils.getString(R.string.elsphone_handle_turn_tip_msg))
        modalBuilder.setButtonTexts(
            ResourceUtils.getString(R.string.elsphone_cancel_button),
            ResourceUtils.getString(R.string.elsphone_ok_button)
        )
        val dialog = modalBuilder.build()
        dialog.show()
        dialog.setButtonClickListeners(DismissClickListener(dialog), View.OnClickListener {
            dialog.dismiss()
            viewModel.setMessage()
            LoadingUtil.showWithMessage(requireActivity(), R.string.elsphone_event_committing_msg)
        })
    }

    /**
     * Handling-record section. It is hidden when ElsGlobals.enabled is false, when the server is
     * 1.7.0+ and eventHandle is false, or when the records are null or empty, checked in that
     * order.
     */
    private fun bindHandleRecords(records: List<HandleRecord>?) {
        val bind = binding.content
        //无运维助手权限不展示处置记录
        if (!ElsGlobals.enabled) {
            bind.handleHistoryCard.visibility = View.GONE
            return
        }

        //1.7.0无处置权限不展示处置记录
        if (VersionCompareUtils.compareVersion(
                ElsGlobals.version,
                "1.7.0"
            ) >= 0 && !args.eventHandle
        ) {
            bind.handleHistoryCard.visibility = View.GONE
            return
        }

        // Also covers the error branch of handleRecordsResult, which passes null.
        if (records.isNullOrEmpty()) {
            bind.handleHistoryCard.visibility = View.GONE
            return
        }
        bind.handleHistoryCard.visibility = View.VISIBLE
        bind.recordNumText.text =
            resources.getString(R.string.elsphone_event_total_many_msg).format(records.size)
        // The same single-item preview toggle as the source list, driven by recordAdapter's
        // current item count.
        bind.recordNumText.setOnClickListener {
            if (records.size <= 1) return@setOnClickListener
            if (recordAdapter?.itemCount ?: 0 > 1) {
                viewModel.handleRecords.value = records.filterIndexed { index, _ -> index < 1 }
                bind.recordNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
            } else {
                viewModel.handleRecords.value = records
                bind.recordNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_up_24)
            }
        }

        // TraceRecordBinder receives the fragment; it is rebuilt together with the adapter on
        // every call.
        recordAdapter =
            GenericDiffListAdapter(
                handleRecordComparator,
                R.layout.els_item_handle_trace,
                null,
                TraceRecordBinder(this)
            )
        with(bind.recordRecycler) {
            // Unlike the other lists, no item decoration is added to this RecyclerView.
            adapter = recordAdapter
            layoutManager =
                VLinearLayoutManager(requireContext())
        }

        if (records.size > 1) {
            viewModel.handleRecords.value = records.filterIndexed { index, _ -> index < 1 }
            bind.recordNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
        } else {
            viewModel.handleRecords.value = records
            bind.recordNumText.setRightDrawable(0)
        }
    }

    /**
     * Capture photo section: a placeholder text when there are no photos, otherwise a three-column
     * grid that previews the first three photos.
     */
    private fun bindCapturePhotos(detail: EventLogDetail?) {
        val photoInfoList = detail?.photoInfoList ?: emptyList()
        val bind = binding.content
        if (photoInfoList.isEmpty()) {
            bind.captureNullText.visibility = View.VISIBLE
            bind.captureRecycler.visibility = View.GONE
            bind.captureNumText.visibility = View.GONE
            return
        } else {
            bind.captureNumText.visibility = View.VISIBLE
            bind.captureRecycler.visibility = View.VISIBLE
            bind.captureNullText.visibility = View.GONE
        }

        bind.captureNumText.text =
            resources.getString(R.string.elsphone_event_total_spread_msg).format(photoInfoList.size)
        // Toggle with a threshold of 3: with 7 photos the grid starts at 3, a tap publishes all 7,
        // and the next tap (7 > 3) returns to the first 3. With 3 photos or fewer the tap does
        // nothing.
        bind.captureNumText.setOnClickListener {
            if (photoInfoList.size <= 3) return@setOnClickListener
            if (captureAdapter?.itemCount ?: 0 > 3) {
                viewModel.photos.value =
                    photoInfoList.filterIndexed { index, _ -> index < 3 }
                bind.captureNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
            } else {
                viewModel.photos.value = photoInfoList
                bind.captureNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_up_24)
            }
        }

        captureAdapter =
            GenericDiffListAdapter(
                linkageUrlComparator,
                R.layout.els_item_linkage_value,
                null
            ) { view, data, position ->
                view.findViewById<TextView>(R.id.titleText).visibility = View.GONE
                val thumbImage = view.findViewById<ImageView>(R.id.thumbImage)
                // The gallery gets the full photo list and the tapped position, so it can page
                // through every photo and not only the three shown.
                view.setOnClickListener {
                    GalleryActivity.start(it.context, photoInfoList as ArrayList<PhotoInfo>, position)
                }

                // Each bind of a row starts its own image-URL lookup in the fragment's
                // lifecycleScope.
                this.lifecycleScope.launch { loadCapturedImageCoroutine(data, thumbImage) }
            }

        with(bind.captureRecycler) {
            if (itemDecorationCount == 0) addItemDecoration(
                SpacesItemDecoration(
                    ResourceUtils.getDimension(R.dimen.els_size_6dp).toInt()
                )
            )
            // Three columns, matching the preview size of three items.
            layoutManager = GridLayoutManager(context, 3)
            adapter = captureAdapter
        }

        if (photoInfoList.size > 3) {
            viewModel.photos.value = photoInfoList.filterIndexed { index, _ -> index < 3 }
            bind.captureNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
        } else {
            viewModel.photos.value = photoInfoList
            bind.captureNumText.setRightDrawable(0)
        }
    }

    private fun bindDetailSections(detail: EventLogDetail?) {
        bindSourceList(detail)
        binding.content.showReservePlan(detail)
        bindCapturePhotos(detail)
        bindLiveList(detail)
        bindVideoList(detail)
    }

    /**
     * Live linkage section: a grid of camera tiles with a fixed preview icon, collapsed to three
     * like the photos.
     */
    private fun bindLiveList(detail: EventLogDetail?) {
        val linkageLiveList = detail?.linkageLiveList
        val bind = binding.content
        if (linkageLiveList.isNullOrEmpty()) {
            bind.liveNullText.visibility = View.VISIBLE
            bind.liveRecycler.visibility = View.GONE
            bind.liveNumText.visibility = View.GONE
            return
        } else {
            bind.liveNullText.visibility = View.GONE
            bind.liveRecycler.visibility = View.VISIBLE
            bind.liveNumText.visibility = View.VISIBLE
        }
        bind.liveNumText.text =
            resources.getString(R.string.elsphone_event_total_item_msg).format(linkageLiveList.size)
        bind.liveNumText.setOnClickListener {
            if (linkageLiveList.size <= 3) return@setOnClickListener
            if (liveAdapter?.itemCount ?: 0 > 3) {
                viewModel.linkageOptions.value =
                    linkageLiveList.filterIndexed { index, _ -> index < 3 }
                bind.liveNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
            } else {
                viewModel.linkageOptions.value = linkageLiveList
                bind.liveNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_up_24)
            }
        }
        liveAdapter =
            GenericDiffListAdapter(
                linkageComparator,
                R.layout.els_item_linkage_value,
                null
            ) { view, data, position ->
                val titleText = view.findViewById<TextView>(R.id.titleText)
                val thumbImage = view.findViewById<ImageView>(R.id.thumbImage)

                titleText.visibility = View.VISIBLE
                // A missing camera name shows as an empty title.
                titleText.text = data.cameraName ?: ""
                thumbImage.scaleType = ImageView.ScaleType.CENTER
                thumbImage.setImageResource(R.drawable.els_ic_img_preview_56)

                view.setOnClickListener {
                    // Every camera in the full list, not only the visible three, is serialized to
                    // a JSON LinkPlayInfo, with null fields replaced by empty strings.
                    val list = linkageLiveList.map {
                        GsonUtils.toJson(
                            LinkPlayInfo(
                                it.cameraIndexCode ?: "",
                                it.cameraName ?: "",
                                it.decodeTag ?: "",
                                it.obtainTransType()
                            )
                        )
                    }

                    // Routed by path to the preview page; the tapped row's position selects the
                    // starting camera in that list.
                    RouteRequest(requireContext(), "/vmsphone/linkPreview").run {
                        withStringArrayList("link_play_info_list", ArrayList(list))
                        withInt("link_play_select_pos", position)
                        navigate()
                    }
                }
            }

        with(bind.liveRecycler) {
            if (itemDecorationCount == 0) addItemDecoration(
                SpacesItemDecoration(
                    ResourceUtils.getDimension(R.dimen.els_size_6dp).toInt()
                )
            )
            layoutManager = GridLayoutManager(context, 3)
            adapter = liveAdapter
        }

        if (linkageLiveList.size > 3) {
            viewModel.linkageOptions.value = linkageLiveList.filterIndexed { index, _ -> index < 3 }
            bind.liveNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
        } else {
            viewModel.linkageOptions.value = linkageLiveList
            bind.liveNumText.setRightDrawable(0)
        }
    }

    /**
     * Playback linkage section, built like the live section but opening recorded video around the
     * event time.
     */
    private fun bindVideoList(detail: EventLogDetail?) {
        val linkageVideoList = detail?.linkageVideoList ?: emptyList()
        val bind = binding.content
        if (linkageVideoList.isEmpty()) {
            bind.videoNullText.visibility = View.VISIBLE
            bind.videoRecycler.visibility = View.GONE
            bind.videoNumText.visibility = View.GONE
            return
        } else {
            bind.videoRecycler.visibility = View.VISIBLE
            bind.videoNullText.visibility = View.GONE
            bind.videoNumText.visibility = View.VISIBLE
        }
        bind.videoNumText.text =
            resources.getString(R.string.elsphone_event_total_section_msg).format(
                linkageVideoList.size
            )
        bind.videoNumText.setOnClickListener {
            if (linkageVideoList.size <= 3) return@setOnClickListener
            if (videoAdapter?.itemCount ?: 0 > 3) {
                viewModel.linkageValues.value =
                    linkageVideoList.filterIndexed { index, _ -> index < 3 }
                bind.videoNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
            } else {
                viewModel.linkageValues.value = linkageVideoList
                bind.videoNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_up_24)
            }
        }

        videoAdapter =
            GenericDiffListAdapter(
                linkageComparator,
                R.layout.els_item_linkage_value,
                null
            ) { view, data, position ->
                val titleText = view.findViewById<TextView>(R.id.titleText)
                val thumbImage = view.findViewById<ImageView>(R.id.thumbImage)

                titleText.visibility = View.VISIBLE
                titleText.text = data.cameraName ?: ""
                thumbImage.scaleType = ImageView.ScaleType.CENTER
                thumbImage.setImageResource(R.drawable.els_ic_img_playback_56)
                view.setOnClickListener {
                    // The event's ISO 8601 start and end times are parsed when a row is tapped, so
                    // they come from the detail bound with this adapter.
                    val fromTime = TimeUtils.parseIso8601(detail?.startTime)
                    val toTime = TimeUtils.parseIso8601(detail?.endTime)
                    val list = linkageVideoList.map {
                        GsonUtils.toJson(
                            LinkPlayInfo(
                                it.cameraIndexCode ?: "",
                                it.cameraName ?: "",
                                it.decodeTag ?: "",
                                it.obtainTransType(), "${it.recordType}",
                                TimeUtils.startOfDay(fromTime.timeInMillis),
                                TimeUtils.endOfDay(toTime.timeInMillis),
                                fromTime.timeInMillis - AppSettings.getLinkagePlaybackInterval() * 1000
                            )
                        )
                    }

                    // Same extras as the live preview, sent to the playback page.
                    RouteRequest(requireContext(), "/vmsphone/linkPlayback").run {
                        withStringArrayList("link_play_info_list", ArrayList(list))
                        withInt("link_play_select_pos", position)
                        navigate()
                    }
                }
            }

        with(bind.videoRecycler) {
            if (itemDecorationCount == 0) addItemDecoration(
                SpacesItemDecoration(
                    ResourceUtils.getDimension(R.dimen.els_size_6dp).toInt()
                )
            )
            layoutManager = GridLayoutManager(context, 3)
            adapter = videoAdapter
        }

        // Collapsed to the first three videos when there are more than three.
        if (linkageVideoList.size > 3) {
            viewModel.linkageValues.value = linkageVideoList.filterIndexed { index, _ -> index < 3 }
            bind.videoNumText.setRightDrawable(R.drawable.els_ic_common_arrow_sm_down_24)
        } else {
            viewModel.linkageValues.value = linkageVideoList
            bind.videoNumText.setRightDrawable(0)
        }
    }

    /**
     * Confirms submitting the event for approval. The remark is the submit label, and the trailing
     * 2 matches the selectedItemId of the approval bar.
     */
    private fun showSubmitApprovalDialog() {
        val modalBuilder = ModalDialog.ModalDialogBuilder(requireContext())
        modalBuilder.setTitle(ResourceUtils.getString(R.string.elsphone_cofirm_sumit_approval_msg))
        modalBuilder.setContent(ResourceUtils.getString(R.string.elsphone_submit_approval_no_import_msg))
        modalBuilder.setButtonTexts(
            ResourceUtils.getString(R.string.elsphone_cancel_button),
            ResourceUtils.getString(R.string.elsphone_ok_button)
        )
        val dialog = modalBuilder.build()
        dialog.show()
        dialog.setButtonClickListeners(DismissClickListener(dialog), View.OnClickListener {
            dialog.dismiss()
            LoadingUtil.showWithMessage(requireActivity(), R.string.elsphone_submiting_msg)
            val remark = ResourceUtils.getString(R.string.elsphone_submit_approval_button)
            viewModel.updateHandleEventStatus(remark, viewModel.selectedIndex, 1, 2)
        })
    }

    /**
     * Wires every observer. Because they use viewLifecycleOwner they stop when the view is
     * destroyed, and the list observers forward to the adapter field that the most recent bind
     * created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the detail request; the eventDetail observer below receives its result.
        viewModel.setEventParams(EventParams(args.eventId, args.startTime))
        viewModel.eventDetail.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    // These two values must be stored before bindEventDetail, because the bottom
                    // bar and button styles read them.
                    viewModel.selectedIndex = it.data.eventStatus
                    viewModel.selectedItemId = it.data.handleEventStatus
                    bindEventDetail(it.data)
                }

                is Result.Error -> {
                    // On failure the event status is reset to 0, the sections are not bound, and
                    // one specific error code chooses the not-found message over the generic one.
                    viewModel.selectedIndex = 0
                    if (it.error == "0x02b0144f") {
                        ToastUtils.showShort(R.string.elsphone_event_not_found_msg)
                    } else {
                        ToastUtils.showShort(R.string.elsphone_event_found_failed_msg)
                    }
                }
            }
            // Dismisses any loading indicator whatever the result was.
            LoadingUtil.dismiss()
        }

        viewModel.handleMessageResult.observe(viewLifecycleOwner) {
            LoadingUtil.dismiss()
            when (it) {
                is Result.Success -> {
                    // A successful submit updates the status badge and remark in place rather than
                    // reloading the whole detail.
                    viewModel.selectedIndex = it.data.handleStatus
                    showConfirmStatus(headViewBinding.eventStatusView, it.data.handleStatus)
                    headViewBinding.showRemark(it.data.handleStatus, it.data.remark)
                    ToastUtils.showShort(R.string.elsphone_submit_succeed_msg)
                }

                is Result.Error -> {
                    ToastUtils.showShort(R.string.elsphone_submit_failed_and_retry_msg)
                }
            }
        }

        // An error result is treated like an empty record list, so the section is hidden.
        viewModel.handleRecordsResult.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    bindHandleRecords(it.data)
                }

                is Result.Error -> {
                    bindHandleRecords(null)
                }
            }
        }

        // Result of the status updates started from the approval and submit dialogs.
        viewModel.resultEvent.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    // Success sets the same event params again so the detail and bottom bar
                    // reflect the new status.
                    viewModel.setEventParams(EventParams(args.eventId, args.startTime))
                }

                is Result.Error -> {
                    // One specific error code also sets the params again and shows the
                    // already-operated message; any other error only shows a failure toast.
                    if (it.error == "0x02b01604") {
                        viewModel.setEventParams(EventParams(args.eventId, args.startTime))
                        ToastUtils.showShort(R.string.elsphone_already_operated_msg)
                    } else {
                        ToastUtils.showShort(R.string.elsphone_operation_failed_msg)
                    }
                }
            }
            LoadingUtil.dismiss()
        }

        // The five observers below send each published list to its section's adapter; a null
        // adapter field means the section was not bound yet, and then the list is ignored.
        viewModel.eventLogSources.observe(viewLifecycleOwner) {
            sourceAdapter?.submitList(it)
        }

        viewModel.photos.observe(viewLifecycleOwner) {
            captureAdapter?.submitList(it)
        }

        viewModel.linkageValues.observe(viewLifecycleOwner) {
            videoAdapter?.submitList(it)
        }

        viewModel.linkageOptions.observe(viewLifecycleOwner) {
            liveAdapter?.submitList(it)
        }

        viewModel.handleRecords.observe(viewLifecycleOwner) {
            recordAdapter?.submitList(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the binding is created from this view in onViewCreated.
        return inflater.inflate(R.layout.els_fragment_event_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the binding is created and does not depend on it.
        setBackPressEnabled(false)
        // binding and headViewBinding are set here and are ready by onActivityCreated, which the
        // fragment lifecycle runs after onViewCreated.
        binding = ElsFragmentEventDetailBinding.bind(view)
        binding.titleBar.setOnClickListener(this)
        headViewBinding = binding.detailHeader
    }

    override fun getBarColorRes(): Int {
        return R.color.hui_white
    }

    /**
     * Only a click reporting the title bar's left image id is handled; it finishes the whole
     * activity rather than popping the navigation stack.
     */
    override fun onClick(v: View) {
        when (v.id) {
            binding.titleBar.leftRegion.imageView.id -> {
                activity?.finish()
            }
        }
    }

    override fun isImmersionEnabled(): Boolean {
        return true
    }

    /**
     * Used for the source and handle-record lists.
     */
    class VLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        // The list never scrolls vertically on its own.
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    companion object {
        /**
         * Shared by the live and playback adapters; two linkage values count as the same item when
         * their hash codes match, and as unchanged when they are equal.
         */
        private val linkageComparator: DiffUtil.ItemCallback<LinkageValue> =
            object : DiffUtil.ItemCallback<LinkageValue>() {
                override fun areItemsTheSame(
                    oldItem: LinkageValue,
                    newItem: LinkageValue
                ): Boolean {
                    return oldItem.hashCode() == newItem.hashCode()
                }

                override fun areContentsTheSame(
                    oldItem: LinkageValue,
                    newItem: LinkageValue
                ): Boolean {
                    return oldItem == newItem
                }
            }

        /**
         * Photos are identified by picUrl, so two photos with the same URL are treated as one item
         * moving.
         */
        private val linkageUrlComparator: DiffUtil.ItemCallback<PhotoInfo> =
            object : DiffUtil.ItemCallback<PhotoInfo>() {
                override fun areItemsTheSame(
                    oldItem: PhotoInfo,
                    newItem: PhotoInfo
                ): Boolean {
                    return oldItem.picUrl == newItem.picUrl
                }

                override fun areContentsTheSame(
                    oldItem: PhotoInfo,
                    newItem: PhotoInfo
                ): Boolean {
                    return oldItem == newItem
                }
            }

        /**
         * Source rows are matched by hash code and compared by equality, like linkage values.
         */
        val sourceComparator: DiffUtil.ItemCallback<EventLogSource> =
            object : DiffUtil.ItemCallback<EventLogSource>() {
                override fun areItemsTheSame(
                    oldItem: EventLogSource,
                    newItem: EventLogSource
                ): Boolean {
                    return oldItem.hashCode() == newItem.hashCode()
                }

                override fun areContentsTheSame(
                    oldItem: EventLogSource,
                    newItem: EventLogSource
                ): Boolean {
                    return oldItem == newItem
                }
            }


        /**
         * Records are identified by recordId, so an edited record with the same id is redrawn in
         * place.
         */
        private val handleRecordComparator: DiffUtil.ItemCallback<HandleRecord> =
            object : DiffUtil.ItemCallback<HandleRecord>() {
                override fun areItemsTheSame(
                    oldItem: HandleRecord,
                    newItem: HandleRecord
                ): Boolean {
                    return oldItem.recordId == newItem.recordId
                }

                override fun areContentsTheSame(
                    oldItem: HandleRecord,
                    newItem: HandleRecord
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }

    /**
     * Collects the repository flow for the photo's URL; a null picUrl or server code is sent as an
     * empty string. Success crops and loads the image, and any other result shows the error
     * placeholder centered.
     */
    private suspend fun loadCapturedImageCoroutine(data: PhotoInfo, thumbImage: ImageView) {
        ViewModelFactory.repository.linkageImageUrl(data.picUrl ?: "", data.svrIndexCode ?: "")
            .collect { result ->
                if (result is Result.Success) {
                    thumbImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    thumbImage.loadLinkageImage(result.data)
                } else {
                    thumbImage.scaleType = ImageView.ScaleType.CENTER
                    thumbImage.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
                }
            }
    }

    /**
     * Used for "video" items of PhotoItemBinder. A failure in the flow is caught and shows the
     * error placeholder; each emitted AswUrl is loaded with its URL and headers.
     */
    private suspend fun loadVideoThumbnailCoroutine(data: RecordContent, imageView: ImageView) {
        ViewModelFactory.repository.aswDataSource.getDeviceInfo(data.url, data.svrIndexCode).catch {
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
        }.collect { aswUrl ->
            // Load through Glide with the request headers that belong to the signed URL
            imageView.loadLinkageImage(GlideUrl(aswUrl.url, GlideHeadersProvider(aswUrl)))
        }
    }

    /**
     * Used for "pic" items: loads each emitted stream URL, with the same placeholder on failure.
     */
    private suspend fun loadPicThumbnailCoroutine(data: RecordContent, imageView: ImageView) {
        ViewModelFactory.repository.aswDataSource.getStreamUrl(data.url, data.svrIndexCode).catch {
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
        }.collect { imageUrl ->
            imageView.loadLinkageImage(imageUrl)
        }
    }

    /**
     * Supplies the AswUrl's header map to Glide for each request built from that URL.
     */
    private class GlideHeadersProvider(private val aswUrl: AswUrl) : Headers {

        override fun getHeaders(): MutableMap<String, String> = aswUrl.headers as MutableMap<String, String>
    }


        /**
         * Only closes the dialog it was given.
         */
        inner class DismissClickListener(private val dialog: ModalDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

        /**
         * Row binder for a list of RecordContent items. It keeps the full list so a tap can open
         * the gallery across all items.
         */
        internal inner class PhotoItemBinder internal constructor(
            private val recordList: List<RecordContent>
        ) : ((View, RecordContent, Int) -> Unit) {

            /**
             * Holds the row position so the gallery opens on the tapped item.
             */
            inner class PhotoClickListener(private val position: Int) : View.OnClickListener {

                override fun onClick(v: View) {
                    // Maps each record to a PhotoInfo: type "video" gets the ASW video URL type
                    // and every other type gets the ASW image type.
                    GalleryActivity.start(v.context, recordList.map {
                        when (it.type) {
                            "video" -> {
                                PhotoInfo(it.svrIndexCode, it.url, null, URL_TYPE_ASW_VIDEO)
                            }
                            else -> {
                                PhotoInfo(it.svrIndexCode, it.url, null, URL_TYPE_ASW_IMAGE)
                            }
                        }
                    }, position)
                }
            }

            /**
             * Hides the remove button and wires the tap. Type "video" shows the play overlay and
             * loads a thumbnail, "pic" hides the overlay and loads the picture, and only these two
             * types start a load.
             */
            override fun invoke(v: View, recordItem: RecordContent, position: Int) {
                val imageView = v.findViewById<ImageView>(R.id.imageView)
                val centerButton = v.findViewById<ImageView>(R.id.centerButton)
                val removeButton = v.findViewById<ImageView>(R.id.removeButton)
                removeButton.visibility = View.GONE
                imageView.setOnClickListener(PhotoClickListener(position))
                when (recordItem.type) {
                    "video" -> {
                        centerButton.visibility = View.VISIBLE
                        centerButton.setImageResource(R.drawable.els_shape_video_play)
                        lifecycleScope.launch {
                            loadVideoThumbnailCoroutine(recordItem, imageView)
                        }
                    }
                    "pic" -> {
                        centerButton.visibility = View.GONE
                        lifecycleScope.launch {
                            loadPicThumbnailCoroutine(recordItem, imageView)
                        }

                    }
                }
            }
        }
}
