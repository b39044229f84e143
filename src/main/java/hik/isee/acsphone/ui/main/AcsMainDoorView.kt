/*
 * Shows one selected door in a control strip and drives its lookup, status polling and control
 * through MainDoorViewModel, whose LiveData results come back to this view's observers.
 * bindViewModel has to run before setDoor, the poll tasks or any control click, because every one
 * of those paths calls the lateinit viewModel. Selecting a door chains three steps: a privilege
 * request, then a detail request, then binding the panel. Binding starts two loops: a status poll
 * that re-posts itself one second after each status result, and a privilege-and-detail refresh
 * that re-posts 30 seconds after each accepted detail result. Each control click goes through a
 * fresh privilege check before the operation is sent. Pending loops are cancelled on detach, on a
 * panel reset and when the page is hidden.
 */
package hik.isee.acsphone.ui.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.ToastUtils
import com.mellera.utils.ResourceUtils
import hik.common.hui.modal.ModalDialog
import hik.isee.acsphone.AcsModelFactory
import hik.isee.acsphone.R
import hik.isee.acsphone.databinding.AcsphoneViewMainControlBinding
import hik.isee.acsphone.model.DoorBeanStatus
import hik.isee.acsphone.widget.ConfirmDialog
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.vms.model.ResourcePrivilege

/**
 *@description 门禁控制条
 */
class AcsMainDoorView : FrameLayout, View.OnClickListener {

    /**
     * Called when the status icon is tapped. bindDoorInfo disables that icon, so a tap reaches
     * this listener only before a door is bound or after resetDoorPanel enables the icon again.
     */
    fun interface OnAddResourceClickListener {
        fun onAddResourceClick()
    }

    /**
     * Each task reads currentDoor when it runs, so one instance serves any door. removeCallbacks
     * with the same instance drops every pending post of it, which is how each loop is kept to a
     * single pending run.
     */
    private val statusPollRunnable = DoorStatusPollTask(this)
    private val doorRefreshRunnable = DoorRefreshTask(this)

    /**
     * Has to be set with setOnAddResourceClick before the status icon is clicked, since onClick
     * reads it without a check.
     */
    private lateinit var resourceListener: OnAddResourceClickListener
    private lateinit var viewModel: MainDoorViewModel
    private lateinit var viewBinding: AcsphoneViewMainControlBinding

    /**
     * Set by setDoor before any request returns, and again by bindDoorInfo. Detail results whose
     * index code no longer matches it are dropped in onDoorDetailLoaded, and both poll tasks do
     * nothing while it is null.
     */
    private var currentDoor: DoorBean? = null
    private var operationType = 0

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initBinding()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initBinding()
    }


    /**
     * bind viewModel
     */
    fun <T> bindViewModel(owner: T) where T : ViewModelStoreOwner, T : LifecycleOwner {
        // Creates or reuses the owner's MainDoorViewModel and routes each of its LiveData results
        // to the handlers below. The observers follow the owner's lifecycle. The model is stored
        // only at the end, so nothing that uses viewModel may run before this returns.
        val factory = AcsModelFactory()
        val model = ViewModelProvider(owner, factory)[MainDoorViewModel::class.java]
        // Answer to controlOperation. Both outcomes close the loading indicator and show a toast.
        model.message.observe(owner) {
            when (it) {
                is BaseResult.Success -> {
                    showControlSuccessToast()
                }

                is BaseResult.ErrorResult -> {
                    showControlFailedToast()
                }
                else -> {}
            }
        }
        // Answer to loadPrivilegeWithControl. The result carries the requested operation and index
        // code back, so checkControlPrivilege knows what to send.
        model.privilegeWithControl.observe(owner) {
            when (it) {
                is BaseResult.Success -> {
                    val result = it.data ?: return@observe
                    checkControlPrivilege(
                        result.operation,
                        result.resourcePrivilege,
                        result.indexCode
                    )
                }

                is BaseResult.ErrorResult -> {
                    showPrivilegeFailedToast()
                }
                else -> {}
            }
        }
        // Answer to loadDoorPrivilege, called from setDoor with isToast true or from the 30-second
        // refresh with isToast false, so only loads the user started report errors.
        model.doorPrivilege.observe(owner) {
            when (it) {
                is BaseResult.Success -> {
                    val result = it.data ?: return@observe
                    onDoorPrivilegeLoaded(
                        result.resourcePrivilege,
                        result.acsDoorBean,
                        result.isToast
                    )
                }

                is BaseResult.Failure -> {

                }

                is BaseResult.ErrorResult -> {
                    val result = it.data ?: return@observe
                    onPrivilegeFailed(result.isToast)
                }
                else -> {}
            }
        }

        model.doorDetail.observe(owner) {
            when (it) {
                is BaseResult.Success -> {
                    val result = it.data ?: return@observe
                    onDoorDetailLoaded(result.acsDoorBean, result.indexCode)
                }

                is BaseResult.ErrorResult -> {
                    val result = it.data ?: return@observe
                    onDoorQueryFailed(result.isToast)
                }
                else -> {}
            }
        }
        // Both branches re-arm the one-second status poll, so polling continues through failed
        // status requests.
        model.doorStatus.observe(owner) {
            when (it) {
                is BaseResult.Success -> {
                    val result = it.data ?: return@observe
                    onDoorStatusLoaded(result.doorBeanStatus, result.acsDoorBean)
                }

                is BaseResult.ErrorResult -> {
                    val result = it.data ?: return@observe
                    onDoorStatusFailed(result.acsDoorBean)
                }
                else -> {}
            }
        }
        // Sets the favourite icon's selected state from the answer to checkCollected.
        model.collected.observe(owner) {
            when (it) {
                is BaseResult.Success -> {
                    val result = it.data ?: return@observe
                    viewBinding.doorCollectView.isSelected = result
                }
                else -> {}
            }
        }
        viewModel = model
    }

    fun setOnAddResourceClick(listener: OnAddResourceClickListener) {
        this.resourceListener = listener
    }

    /**
     * 停止/恢复 轮询（flag 为 0 时恢复，否则停止）
     */
    fun setPollingEnabled(pageVisibility: Int){
        // Cancelling first keeps a single pending post per task even if this is called twice in a
        // row. The status poll resumes after 1 s and the full refresh after 30 s.
        if (pageVisibility == View.VISIBLE) {
            removeCallbacks(doorRefreshRunnable)
            removeCallbacks(statusPollRunnable)
            postDelayed(statusPollRunnable, 1000L)
            postDelayed(doorRefreshRunnable, 30000L)
        } else {
            removeCallbacks(doorRefreshRunnable)
            removeCallbacks(statusPollRunnable)
        }
    }

    /**
     * 刷新门禁状态
     */
    fun refreshDoorStatus(){
        // Only re-reads the favourite state of the current door; the status icon is left to the
        // poll.
        if(currentDoor != null) {
            viewModel.checkCollected(currentDoor!!.indexCode)
        }
    }

    fun setDoor(door: DoorBean?) {
        // A null door, or one without an index code, is ignored and the previous door stays
        // selected.
        if (door == null || TextUtils.isEmpty(door.indexCode)) {
            return
        }
        LoadingUtil.show(ResourceUtils.getActivity(this))
        // Set before the request so that a late detail result for an earlier door fails the
        // index-code match in onDoorDetailLoaded. For example, choosing door A and then B quickly
        // drops A's answer.
        currentDoor = door
        // Both loops stop while the new door loads; bindDoorInfo and onDoorDetailLoaded start them
        // again for it.
        removeCallbacks(doorRefreshRunnable)
        removeCallbacks(statusPollRunnable)
        viewModel.loadDoorPrivilege(door, true)
    }

    /**
     * Every button shares this view as its click listener, and onClick tells them apart by view
     * id.
     */
    private fun initBinding() {
        viewBinding = AcsphoneViewMainControlBinding
            .inflate(LayoutInflater.from(context), this, true)
        viewBinding.doorCollectView.setOnClickListener(this)
        viewBinding.doorAlwaysCloseButton.setOnClickListener(this)
        viewBinding.doorAlwaysOpenButton.setOnClickListener(this)
        viewBinding.doorOpenButton.setOnClickListener(this)
        viewBinding.doorCloseButton.setOnClickListener(this)
        viewBinding.doorStatusView.setOnClickListener(this)
    }

    /**
     * 开始控制门禁
     */
    private fun startDoorControl(type: Int, indexCode: String?) {
        // The loading indicator is closed by the control result toast or by a failed privilege
        // check. With a null index code no request is made.
        LoadingUtil.show(ResourceUtils.getActivity(this))
        operationType = type
        indexCode?.let { viewModel.loadPrivilegeWithControl(it, type) }
    }

    /**
     * Re-checks the door's privilege list before each control. If the list is missing or has no
     * "view" entry, the door is treated as removed and the user is offered its deletion.
     */
    private fun checkControlPrivilege(operation: Int, privilege: ResourcePrivilege?, indexCode: String) {
        if (privilege?.list == null) {
            LoadingUtil.dismiss()
            showDoorDeletedDialog(true, indexCode)
            return
        }
        if (!privilege.list.contains("view")) {
            LoadingUtil.dismiss()
            showDoorDeletedDialog(true, indexCode)
            return
        }
        // Operation codes come from onClick: 0 and 3 from the always-open and always-close
        // buttons, 2 and 1 from open and close. Codes 0 and 3 need "normalControl"; 1 and 2 need
        // "doorControl".
        when(operation){
            // 常闭、常开
            3, 0 ->{
                if (!privilege.list.contains("normalControl")) {
                    LoadingUtil.dismiss()
                    ToastUtils.showShort(R.string.isecurephone_acsphone_door_no_do_control_privilege_msg)
                } else {
                    viewModel.controlOperation(operation, indexCode)
                }
            }

            // 开门、关门
            2, 1 ->{
                if (!privilege.list.contains("doorControl")) {
                    LoadingUtil.dismiss()
                    ToastUtils.showShort(R.string.isecurephone_acsphone_door_no_do_control_privilege_msg)
                } else {
                    viewModel.controlOperation(operation, indexCode)
                }
            }
        }
    }

    /**
     * 弹框要求将门禁从列表里移除
     */
    private fun showDoorDeletedDialog(fromRelease: Boolean, indexCode: String?) {
        // On confirm, the door is removed from the recent list by indexCode and from favourites by
        // currentDoor, and then the panel is cleared.
        val builder = ModalDialog.ModalDialogBuilder(ResourceUtils.getActivity(this))
        builder.setContent(resources.getString(R.string.isecurephone_acsphone_door_resource_delete_msg))
        builder.setConfirmText(resources.getString(R.string.isecurephone_acsphone_confirm_sure_button))
        builder.setConfirmTextColor(ResourceUtils.getColor(R.color.hui_neutral2))
        val dialog: ModalDialog = builder.build()
        dialog.showDialog()
        dialog.setOnConfirmClickListener(View.OnClickListener {
            viewModel.deleteRecentResource(indexCode)
            if (currentDoor != null) {
                viewModel.deleteCollectResource(currentDoor!!)
            }
            dialog.dismissDialog()
            resetDoorPanel()
        })
    }

    /**
     * Returns the panel to its empty state: hides the door info, disables all four controls,
     * enables the status icon so it reaches the add-resource listener again, and stops both loops.
     */
    private fun resetDoorPanel() {
        viewBinding.doorTopLayout.visibility = View.GONE
        viewBinding.doorStatusView.isEnabled = true
        setControlButtonsEnabled(false, false, false, false)
        // Resource id 0 clears the icon image.
        viewBinding.doorStatusView.setImageResource(0)
        removeCallbacks(doorRefreshRunnable)
        removeCallbacks(statusPollRunnable)
    }
    /**
     * Applies the same "view" check as checkControlPrivilege, and on success passes isToast on to
     * the detail request.
     */
    private fun onDoorPrivilegeLoaded(
        privilege: ResourcePrivilege?,
        doorItem: DoorBean,
        isToast: Boolean
    ) {
        //权限不存在
        if (privilege?.list == null) {
            LoadingUtil.dismiss()
            showDoorDeletedDialog(true, doorItem.indexCode)
            return
        }
        if (!privilege.list.contains("view")) {
            LoadingUtil.dismiss()
            showDoorDeletedDialog(true, doorItem.indexCode)
            return
        }
        // 获取门禁详情
        viewModel.loadDoorDetail(doorItem, isToast)
    }

    /**
     * The error toast appears only for loads started by setDoor.
     */
    private fun onPrivilegeFailed(isToast: Boolean) {
        LoadingUtil.dismiss()
        if (isToast) {
            ToastUtils.showShort(R.string.isecurephone_acsphone_door_privilege_failed_msg)
        }
    }

    /**
     * 更新门禁状态
     */
    private fun updateDoorStatusIcon(doorStatus: Int) {
        // Maps the door status code to an icon: 1 and 6 show open, 2 and 4 closed, 3 offline. Any
        // other value, including the 0 used after failures, shows the initial icon.
        val resId = when (doorStatus) {
            1 -> {
                R.drawable.acsphone_icon_door_open
            }

            2, 4 -> {
                R.drawable.acsphone_icon_door_close
            }

            3 -> {
                R.drawable.acsphone_icon_door_offline
            }

            6 -> {
                R.drawable.acsphone_icon_door_open
            }

            else -> {
                R.drawable.acsphone_icon_door_init
            }
        }
        viewBinding.doorStatusView.setImageResource(resId)
    }

    /**
     * The toast is shown only when isToast is set, which is the case for loads started by setDoor.
     */
    private fun onDoorQueryFailed(isToast: Boolean) {
        LoadingUtil.dismiss()
        if (isToast) {
            ToastUtils.showShort(R.string.isecurephone_acsphone_query_door_resource_failed_msg)
        }
    }

    /**
     * A failed status request still schedules the next poll a second later and resets the icon to
     * its initial image.
     */
    private fun onDoorStatusFailed(doorItem: DoorBean?) {
        LoadingUtil.dismiss()
        removeCallbacks(statusPollRunnable)
        postDelayed(statusPollRunnable, 1000L)
        updateDoorStatusIcon(0)
    }

    /**
     * Each status answer schedules the next poll. This makes a one-second loop that lasts until a
     * reset, setDoor, detach or a hidden page cancels it. A null status shows the initial icon.
     */
    private fun onDoorStatusLoaded(status: DoorBeanStatus?, door: DoorBean?) {
        LoadingUtil.dismiss()
        removeCallbacks(statusPollRunnable)
        postDelayed(statusPollRunnable, 1000L)
        if (status == null) {
            updateDoorStatusIcon(0)
        } else {
            updateDoorStatusIcon(status.value)
        }
    }

    /**
     * A missing or empty detail means the door is gone, so the delete dialog is offered for the
     * requested index code.
     */
    private fun onDoorDetailLoaded(doorItem: DoorBean?, indexCode: String?) {
        // 可以获取到门禁信息，更新界面
        if (doorItem == null || TextUtils.isEmpty(doorItem.indexCode)) {
            LoadingUtil.dismiss()
            showDoorDeletedDialog(false, indexCode)
            return
        }
        // 已切换到其他门禁时忽略结果
        if (!doorItem.indexCode.equals(currentDoor?.indexCode)) {
            LoadingUtil.dismiss()
            return
        }

        // The 30-second refresh re-posts itself only from here. If the privilege or detail request
        // fails, or the result is for a door no longer selected, the refresh stops until setDoor
        // or setPollingEnabled(View.VISIBLE) starts it again.
        postDelayed(doorRefreshRunnable, 30000L)

        // The controls are enabled only after a detail passes both checks; resetDoorPanel disables
        // them again.
        viewModel.saveDoor(doorItem, false)
        setControlButtonsEnabled(true, true, true, true)
        bindDoorInfo(doorItem)
        updateDoorStatusIcon(doorItem.doorStatus)
    }

    /**
     * Disabling the status icon keeps taps on it from reaching the add-resource listener while a
     * door is shown.
     */
    private fun bindDoorInfo(door: DoorBean) {
        viewBinding.doorStatusView.isEnabled = false
        viewBinding.doorCollectView.visibility = View.VISIBLE
        viewBinding.doorTopLayout.visibility = View.VISIBLE
        currentDoor = door
        viewBinding.doorNameText.text = door.name
        viewBinding.doorRegionPath.text = door.regionPathName?: ""
        // Starts the status loop one second after the door is bound. Removing first avoids a
        // second pending poll when a refresh rebinds the same door.
        removeCallbacks(statusPollRunnable)
        postDelayed(statusPollRunnable, 1000L)
        viewModel.checkCollected(door.indexCode)
    }

    private fun setControlButtonsEnabled(
        openEnable: Boolean,
        closeEnable: Boolean,
        alwaysOpenEnable: Boolean,
        alwaysCloseEnable: Boolean
    ) {
        viewBinding.doorOpenButton.isEnabled = openEnable
        viewBinding.doorCloseButton.isEnabled = closeEnable
        viewBinding.doorAlwaysOpenButton.isEnabled = alwaysOpenEnable
        viewBinding.doorAlwaysCloseButton.isEnabled = alwaysCloseEnable
    }

    /**
     * 展示控制失败提示文案
     */
    private fun showControlFailedToast() {
        LoadingUtil.dismiss()
        ToastUtils.showShort(R.string.isecurephone_acsphone_do_control_failed_msg)
    }

    private fun showControlSuccessToast() {
        LoadingUtil.dismiss()
        ToastUtils.showShort(R.string.isecurephone_acsphone_do_control_success_msg)
    }

    /**
     * 展示获取权限失败提示文案
     */
    private fun showPrivilegeFailedToast() {
        LoadingUtil.dismiss()
        ToastUtils.showShort(R.string.isecurephone_acsphone_door_privilege_failed_msg)
    }

    /**
     * 常开/常闭模式确认弹框
     */
    private fun showAlwaysModeDialog(requestType: Int, indexCode: String) {
        // Only codes 0 (always open) and 3 (always close) show a dialog. The operation starts only
        // from the dialog's confirm callback, and any other code does nothing.
        if (requestType == 0) {
            val dialog = ConfirmDialog(
                ResourceUtils.getActivity(this),
                resources.getString(R.string.isecurephone_acsphone_change_always_open_mode_msg),
                resources.getString(R.string.isecurephone_acsphone_change_always_open_detail_mode_msg),
                resources.getString(R.string.isecurephone_acsphone_option_open_always_button)
            ) {
                startDoorControl(requestType, indexCode)
            }
            dialog.show()
        } else if (requestType == 3) {
            val dialog = ConfirmDialog(
                ResourceUtils.getActivity(this),
                resources.getString(R.string.isecurephone_acsphone_change_always_close_mode_msg),
                resources.getString(R.string.isecurephone_acsphone_change_always_close_detail_mode_msg),
                resources.getString(R.string.isecurephone_acsphone_option_close_always_button)
            ) {
                startDoorControl(requestType, indexCode)
            }
            dialog.show()
        }
    }

    /**
     * Status step of the one-second loop. The answer comes back through doorStatus, whose handlers
     * post this task again.
     */
    private class DoorStatusPollTask(private val view: AcsMainDoorView) : Runnable {

        override fun run() {
            val door = view.currentDoor
            if (door != null) {
                view.viewModel.loadDoorStatus(door)
            }
        }
    }

    /**
     * Silent refresh of privilege and detail with isToast false; onDoorDetailLoaded posts this
     * task again 30 seconds later.
     */
    private class DoorRefreshTask(private val view: AcsMainDoorView) : Runnable {

        override fun run() {
            val door = view.currentDoor
            if (door != null) {
                view.viewModel.loadDoorPrivilege(door, false)
            }
        }
    }

    override fun onClick(v: View) {
        // The status icon is handled before the door check, because it is meant for the state with
        // no door bound.
        if (v.id == R.id.door_status_view) {
            resourceListener.onAddResourceClick()
            return
        }

        // Every other control needs a selected door; with none, the click is ignored.
        val door = currentDoor ?: return
        val indexCode = door.indexCode
        // The selected state is read here to decide between removing and saving the favourite.
        if (v.id == R.id.door_collect_view) {
            // The selected state is flipped right away without waiting for a result; collected
            // may set it again later.
            if (viewBinding.doorCollectView.isSelected) {
                viewModel.deleteCollectResource(currentDoor!!)
                viewBinding.doorCollectView.isSelected = false
            } else {
                viewModel.saveCollectResource(currentDoor!!)
                viewBinding.doorCollectView.isSelected = true
            }
        } else if (v.id == R.id.door_always_open_button) {
            // The always-mode buttons need a non-empty index code before their confirmation
            // dialog. Open and close pass the code on directly, and startDoorControl skips a null
            // one.
            if (!TextUtils.isEmpty(indexCode)) {
                showAlwaysModeDialog(0, indexCode!!)
            }
        } else if (v.id == R.id.door_always_close_button) {
            if (!TextUtils.isEmpty(indexCode)) {
                showAlwaysModeDialog(3, indexCode!!)
            }
        } else if (v.id == R.id.door_open_button) {
            startDoorControl(2, indexCode)
        } else if (v.id == R.id.door_close_button) {
            startDoorControl(1, indexCode)
        }
    }

    /**
     * Removes both pending tasks, which reference this view, so no request starts after it leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(doorRefreshRunnable)
        removeCallbacks(statusPollRunnable)
    }
}
