/*
 * Shows one access-control door and lets the user control it, acting as the MainContract.View for
 * a presenter. loadDoor starts a privilege check, onPrivilegeChecked then calls queryDoor, and
 * onDoorStatusLoaded fills the view and keeps two loops on this view's handler: checkTask polls
 * the status every second, and refreshTask repeats the privilege check every 30 seconds. A control
 * button goes through controlDoor, checkControlPrivilege and onControlPrivilege before it reaches
 * presenter.controlDoor. Each chain opens a loading dialog that the callback ending it dismisses,
 * and resetView or detaching cancels both loops.
 */
package hik.bussiness.isms.acsphone.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.t
import hik.bussiness.isms.acsphone.R
import hik.bussiness.isms.acsphone.data.bean.DoorBeanStatus
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege
import hik.hui.calendar.util.ColorUtil
import hik.hui.dialog.HuiModalDialog

class AcsMainDoorView : RelativeLayout, View.OnClickListener, MainContract.View {

    /**
     * Holds the door now shown. loadDoor sets it before the privilege check, updateDoorInfo
     * replaces it with the loaded bean, and both tasks read it each time they run.
     */
    private var door: DoorBean? = null
    /**
     * True between onAttachedToWindow and onDetachedFromWindow, and reported through isAttached.
     */
    private var attached: Boolean = false
    /**
     * Built by showAlwaysDialog for types 0 and 3, so the button listeners dismiss the dialog that
     * was just built.
     */
    private lateinit var huiModalDialog: HuiModalDialog
    private lateinit var presenter: MainContract.Presenter
    /**
     * Holds the last control type a button asked for; controlDoor sets it and passes it straight
     * to checkControlPrivilege.
     */
    private var pendingControl: Int = 0
    /**
     * Kept as fields so that removeCallbacks finds the same Runnable instances that postDelayed
     * queued.
     */
    private val refreshTask: Runnable = RefreshDoorStatusTask(this)
    private val checkTask: Runnable = CheckDoorStatusTask(this)

    /**
     * Must be set through setOnAddResourceClick before the status icon can be tapped, because it
     * is lateinit.
     */
    private lateinit var listener : OnAddResourceClickListener

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, type: Int) : super(context, attributeSet, type) {
        initView()
    }

    /**
     * Inflating with this view as root attaches the layout's children here, so the findViewById
     * calls below can find them; setPresenter can later replace this presenter.
     */
    private fun initView() {
        presenter = MainPresenter(this)
        View.inflate(context, R.layout.acsphone_view_main_control, this as ViewGroup)
        findViewById<ImageButton>(R.id.door_collect_view).setOnClickListener(this)
        findViewById<Button>(R.id.door_always_close_button).setOnClickListener(this)
        findViewById<Button>(R.id.door_always_open_button).setOnClickListener(this)
        findViewById<Button>(R.id.door_open_button).setOnClickListener(this)
        findViewById<Button>(R.id.door_close_button).setOnClickListener(this)
        findViewById<ImageView>(R.id.door_status_view).setOnClickListener(this)
    }

    override fun isAttached(): Boolean {
        return attached
    }

    private fun setControlsEnabled(open: Boolean, close: Boolean, always_open: Boolean, always_close: Boolean) {
        findViewById<Button>(R.id.door_open_button).isEnabled = open
        findViewById<Button>(R.id.door_close_button).isEnabled = close
        findViewById<Button>(R.id.door_always_open_button).isEnabled = always_open
        findViewById<Button>(R.id.door_always_close_button).isEnabled = always_close
    }

    // 0 starts the status polling, any other value stops it
    fun setPolling(flag: Int) {
        // With 0, the first status check runs after 1 s and the privilege-and-query refresh after
        // 30 s, and each then requeues itself through its callbacks.
        if (flag == 0) {
            postDelayed(checkTask, 1000L)
            postDelayed(refreshTask, 30000L)
        } else {
            removeCallbacks(refreshTask)
            removeCallbacks(checkTask)
        }
    }


    /**
     * The status icon is handled before the null check, so it works with no door loaded; every
     * other button needs a door.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.door_status_view) {
            listener.onAddResourceClick()
            return
        }
        if (door == null) {
            return
        }
        val indexCode: String? = door!!.indexCode
        if (v.id == R.id.door_collect_view) {
            val view: ImageButton = findViewById(R.id.door_collect_view)
            // The selected state mirrors whether the door is collected, and it flips right away
            // without waiting for the presenter.
            if (view.isSelected()) {
                presenter.cancelCollect(door!!)
                view.setSelected(false)

            } else {
                presenter.addCollect(door!!)
                view.setSelected(true)
            }
        } else if (v.id == R.id.door_always_open_button) {
            // Always-open (0) and always-close (3) ask for confirmation first, and an empty index
            // code skips them.
            if (!TextUtils.isEmpty(indexCode)) {
                showAlwaysDialog(0, indexCode!!)
            }
        } else if (v.id == R.id.door_always_close_button) {
            if (!TextUtils.isEmpty(indexCode)) {
               showAlwaysDialog(3, indexCode!!)
            }
        } else if (v.id == R.id.door_open_button) {
            // Open sends type 2 and close sends type 1 without confirmation, and
            // onControlPrivilege checks both against doorControl.
            controlDoor(2, indexCode)
        } else if (v.id == R.id.door_close_button) {
            controlDoor(1, indexCode)
        }
    }

    /**
     * Returns the view to its no-door state: header hidden, status icon clickable and blank, all
     * controls off and both tasks cancelled. The door field is kept.
     */
    fun resetView() {
        findViewById<RelativeLayout>(R.id.door_top_layout).visibility = View.GONE
        findViewById<ImageView>(R.id.door_status_view).setEnabled(true)
        setControlsEnabled(false, false, false,  false)
        findViewById<ImageView>(R.id.door_status_view).setImageResource(0)
        removeCallbacks(refreshTask)
        removeCallbacks(checkTask)
    }

    private fun controlDoor(type: Int, code: String?) {
        // The loading dialog stays up until onControlPrivilege refuses or a control or
        // privilege-failure callback dismisses it.
        DialogUtils.showLoading(ISMSUtils.getActivity(this))
        pendingControl = type
        code?.run {
            presenter.checkControlPrivilege(this, pendingControl)
        }
    }

    /**
     * Callers pass only 0 or 3. The first button dismisses the dialog, and the second runs
     * controlDoor with the same type, so confirming always-open sends type 0.
     */
    private fun showAlwaysDialog(type: Int, code: String?) {
        if (type == 0) {
            huiModalDialog = HuiModalDialog.Build(ISMSUtils.getActivity(this))
                .setTitle(resources.getString(R.string.acsphone_change_always_open_mode))
                .setContent(resources.getString(R.string.acsphone_change_always_open_detail_mode))
                .setButtonText(arrayOf(resources.getString(R.string.acsphone_cancel), resources.getString(R.string.acsphone_option_open_always)))
                .setButtonTextColor(intArrayOf(ColorUtil.getNeutral2(context), ColorUtil.getPrimaryColor(context)))
                .build()
        } else if (type == 3) {
            huiModalDialog = HuiModalDialog.Build(ISMSUtils.getActivity(this))
                .setTitle(resources.getString(R.string.acsphone_change_always_close_mode))
                .setContent(resources.getString(R.string.acsphone_change_always_close_detail_mode))
                .setButtonText(arrayOf(resources.getString(R.string.acsphone_cancel), resources.getString(R.string.acsphone_option_close_always)))
                .setButtonTextColor(intArrayOf(ColorUtil.getNeutral2(context), ColorUtil.getPrimaryColor(context)))
                .build()
        }
        huiModalDialog.show()
        huiModalDialog.setOnButtonClickListeners(View.OnClickListener {
            huiModalDialog.dismiss()
        }, View.OnClickListener {
            controlDoor(type, code)
            huiModalDialog.dismiss()
        })
    }

    /**
     * Null doors and empty index codes are ignored before any loading shows. Otherwise both tasks
     * are removed first, so no poll for the previous door fires while the new one loads.
     */
    fun loadDoor(door : DoorBean?) {
        if (door == null || TextUtils.isEmpty(door.indexCode)) {
            return
        }
        DialogUtils.showLoading(ISMSUtils.getActivity(this))
        this.door = door
        removeCallbacks(refreshTask)
        removeCallbacks(checkTask)
        // Passes true as the refresh flag, which onPrivilegeChecked forwards to queryDoor;
        // refreshTask passes false.
        door.run { presenter.checkViewPrivilege(this, true) }
    }

    /**
     * Values 1 and 5 share the open icon, 2 and 4 share the close icon, and 3 shows offline; 0 and
     * any other value show the initial icon.
     */
    private fun setDoorStatusIcon(status: Int) {
        when (status) {
            0 -> findViewById<ImageView>(R.id.door_status_view).setImageResource(R.drawable.acsphone_icon_door_init)
            1 -> findViewById<ImageView>(R.id.door_status_view).setImageResource(R.drawable.acsphone_icon_door_open)
            2 -> findViewById<ImageView>(R.id.door_status_view).setImageResource(R.drawable.acsphone_icon_door_close)
            3 -> findViewById<ImageView>(R.id.door_status_view).setImageResource(R.drawable.acsphone_icon_door_offline)
            4 -> findViewById<ImageView>(R.id.door_status_view).setImageResource(R.drawable.acsphone_icon_door_close)
            5 -> findViewById<ImageView>(R.id.door_status_view).setImageResource(R.drawable.acsphone_icon_door_open)
            else -> findViewById<ImageView>(R.id.door_status_view).setImageResource(R.drawable.acsphone_icon_door_init)
        }
    }

    fun setOnAddResourceClick(listener: OnAddResourceClickListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    /**
     * Stops both loops so that no task calls the presenter for a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        removeCallbacks(refreshTask)
        removeCallbacks(checkTask)
    }

    /**
     * A missing privilege list, or one without view, opens the delete dialog. Types 0 and 3 need
     * normalControl, and types 1 and 2 need doorControl; for example, tapping open gives type 2,
     * which is sent only if doorControl is listed. Any other type does nothing.
     */
    override fun onControlPrivilege(type: Int, result: ResourcePrivilege?, doorCode: String) {
        val list: Array<String> = result?.list ?: kotlin.run {
            DialogUtils.dismissLoading()
            showDeleteDialog(true, doorCode); return
        }
        if (!list.contains("view")) {
            DialogUtils.dismissLoading()
            showDeleteDialog(true, doorCode)
            return
        }
        when (type) {
            0 -> {
                if (list.contains("normalControl")) {
                    presenter.controlDoor(type, doorCode)
                } else {
                    DialogUtils.dismissLoading()
                    t.c(R.string.acsphone_door_no_do_control_privilege)
                }
            }
            3 -> {
                if (list.contains("normalControl")) {
                    presenter.controlDoor(type, doorCode)
                } else {
                    DialogUtils.dismissLoading()
                    t.c(R.string.acsphone_door_no_do_control_privilege)
                }
            }
            1 -> {
                if (list.contains("doorControl")) {
                    presenter.controlDoor(type, doorCode)
                } else {
                    DialogUtils.dismissLoading()
                    t.c(R.string.acsphone_door_no_do_control_privilege)
                }
            }
            2 -> {
                if (list.contains("doorControl")) {
                    presenter.controlDoor(type, doorCode)
                } else {
                    DialogUtils.dismissLoading()
                    t.c(R.string.acsphone_door_no_do_control_privilege)
                }
            }
            else -> {
            }
        }
    }

    override fun showPrivilegeFailed() {
        DialogUtils.dismissLoading()
        t.c(R.string.acsphone_door_privilege_failed)
    }

    override fun showControlSuccess() {
        DialogUtils.dismissLoading()
        t.c(R.string.acsphone_do_control_success)
    }

    override fun showControlFailed() {
        DialogUtils.dismissLoading()
        t.c(R.string.acsphone_do_control_failed)
    }

    /**
     * The single button removes the door by code, cancels the collection of the door field if one
     * is set, dismisses the dialog and resets the view, which stops polling.
     */
    private fun showDeleteDialog(flag: Boolean, code: String?) {
        val dialog = HuiModalDialog.Build(ISMSUtils.getActivity(this))
            .setContent(resources.getString(R.string.acsphone_door_resource_delete))
            .setButtonText(arrayOf(resources.getString(R.string.acsphone_confirm_sure)))
            .setButtonTextColor(intArrayOf(ColorUtil.getNeutral2(context)))
            .build()
        dialog.show()
        dialog.setOnButtonClickListener(View.OnClickListener {
            presenter.removeDoor(code)
            val bean = door
            if (bean != null) {
                presenter.cancelCollect(bean)
            }
            dialog.dismiss()
            resetView()
        })
    }

    /**
     * A null result or an empty index code opens the delete dialog, and a result for a door other
     * than the current one is dropped. On success the loading dialog stays open until onDoorStatus
     * or onDoorStatusFailed answers the checkTask queued by updateDoorInfo.
     */
    override fun onDoorStatusLoaded(result: DoorBean?, errorCode: String?) {
        if (result == null || TextUtils.isEmpty(result.indexCode)) {
            DialogUtils.dismissLoading()
            showDeleteDialog(false, door?.indexCode)
            return
        }
        if (!result.indexCode.equals(door?.indexCode)) {
            DialogUtils.dismissLoading()
            return
        }
        // Each refresh comes back here, so this keeps the 30-second loop going while the door
        // stays valid.
        postDelayed(refreshTask, 30000L)
        presenter.saveDoor(result, false)
        setControlsEnabled(true, true, true, true)
        updateDoorInfo(result)
        setDoorStatusIcon(result.doorStatus)
    }

    fun refreshCollectState() {
        val doorBean = door?:return
        findViewById<ImageButton>(R.id.door_collect_view).isSelected = isCollected(doorBean)
    }

    override  fun onQueryFailed(showError: Boolean) {
        DialogUtils.dismissLoading()
        if (showError) {
            t.c(R.string.acsphone_query_door_resource_failed)
        }
    }

    /**
     * Uses the same rule as onControlPrivilege: no list, or no view privilege, opens the delete
     * dialog; otherwise queryDoor runs with the refresh flag it received.
     */
    override fun onPrivilegeChecked(result: ResourcePrivilege?, code: DoorBean, isRefresh: Boolean) {
        val list: Array<String> = result?.list?:kotlin.run {
            DialogUtils.dismissLoading()
            showDeleteDialog(true, code.indexCode); return
        }
        if (list.contains("view")) {
            presenter.queryDoor(code, isRefresh)
        } else {
            DialogUtils.dismissLoading()
            showDeleteDialog(true, code.indexCode)
        }
    }

    override fun onPrivilegeFailed(showError: Boolean) {
        DialogUtils.dismissLoading()
        if (showError) {
            t.c(R.string.acsphone_door_privilege_failed)
        }
    }

    override fun isCollected(result: DoorBean) : Boolean {
        return presenter.isCollected(result.indexCode)
    }

    /**
     * Clears any queued checkTask before queuing the next, so the poll repeats every second. A
     * null status shows the initial icon, as value 0 does.
     */
    override fun onDoorStatus(doorBeanStatusResponseBean: DoorBeanStatus?, result: DoorBean) {
        DialogUtils.dismissLoading()
        removeCallbacks(checkTask)
        postDelayed(checkTask, 1000L)
        if (doorBeanStatusResponseBean == null) {
            setDoorStatusIcon(0x0)
        } else {
            setDoorStatusIcon(doorBeanStatusResponseBean.value)
        }
        return
    }

    /**
     * Still queues the next check 1 s later and shows the initial icon, so polling continues
     * through errors.
     */
    override fun onDoorStatusFailed(result: DoorBean) {
        DialogUtils.dismissLoading()
        postDelayed(checkTask, 1000L)
        setDoorStatusIcon(0)
    }

    /**
     * Disabling the status icon keeps taps on it from reaching onClick while a door is shown, and
     * resetView enables it again. This method also restarts the 1-second poll and syncs the
     * collect button.
     */
    private fun updateDoorInfo(door: DoorBean) {
        findViewById<ImageView>(R.id.door_status_view).setEnabled(false)
        findViewById<ImageButton>(R.id.door_collect_view).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.door_top_layout).visibility = View.VISIBLE
        this.door = door
        findViewById<TextView>(R.id.door_name_text).text = door.name
        removeCallbacks(checkTask)
        postDelayed(checkTask, 1000)
        findViewById<ImageButton>(R.id.door_collect_view).isSelected = presenter.isCollected(door.indexCode)

    }

    override fun setPresenter(presenter: MainContract.Presenter) {
        this.presenter = presenter
    }


    /**
     * Implemented by the host to handle taps on the status icon, and registered through
     * setOnAddResourceClick.
     */
    interface OnAddResourceClickListener {
        fun onAddResourceClick()
    }

    /**
     * Reads the door at run time, so it uses a door set later by loadDoor; with no door it does
     * nothing, and the loop ends.
     */
    private class RefreshDoorStatusTask(private val view: AcsMainDoorView) : Runnable {
        override fun run() {
            val door = view.door?: return
            view.presenter.checkViewPrivilege(door, false)
        }
    }

    /**
     * Runs one status poll, and onDoorStatus or onDoorStatusFailed queues the next; with no door
     * the loop stops.
     */
    private class CheckDoorStatusTask(private val view: AcsMainDoorView) : Runnable {
        override fun run() {
            val door = view.door?: return
            view.presenter.queryDoorStatus(door)
        }
    }
}
