/*
 * Shows recently used doors as a horizontal strip that asks its RecentPresenter for data the first
 * time it is attached to a window. The presenter answers through showDoors or hideLoading.
 * showDoors replaces the adapter's list and tells an optional OnShowRecentViewListener whether the
 * result was empty (onShow) or not (onHide). Tapping a door posts its DoorBean on the default
 * EventBus. Touch interception claims mostly horizontal drags beyond the touch slop and keeps
 * ancestors from taking them.
 */
package hik.bussiness.isms.acsphone.recent

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import hik.bussiness.isms.acsphone.R
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.irdsservice.bean.DoorBean
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

/**
 *门禁最近门列表
 */
class AcsRecentDoorView : RecyclerView, RecentContract.View2 {

    private lateinit var presenter: RecentContract.Presenter
    private lateinit var recentListAdapter: AcsRecentListAdapter
    private var showListener: OnShowRecentViewListener? = null

    /**
     * Set on attach and cleared on detach; reported through isAttached from the View2 contract.
     */
    private var attached = false
    /**
     * Stays true until the first showDoors call, and while it is true each attach to a window
     * starts a non-refresh load.
     */
    private var firstLoad = true
    /**
     * Position of the last ACTION_DOWN, used in onInterceptTouchEvent to measure how far a drag
     * has gone.
     */
    private var downX = 0F
    private var downY = 0F
    /**
     * Filled from ViewConfiguration in initView; movement below this on both axes is not treated
     * as a drag.
     */
    private var touchSlop = 0

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    override fun isAttached(): Boolean {
        return attached
    }

    /**
     * Shared by all three constructors, so the adapter, its click listener and the presenter are
     * in place before onAttachedToWindow can call loadRecent.
     */
    private fun initView() {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        // Touching the strip does not move focus to it.
        isFocusableInTouchMode = false
        clearFocus()
        setBackgroundResource(R.color.hui_neutral_f)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recentListAdapter = AcsRecentListAdapter()
        adapter = recentListAdapter
        val spaceDecoration = SpaceDecoration(resources.getDimension(R.dimen.isms_size_8dp).toInt())
        spaceDecoration.a(true)
        spaceDecoration.b(true)
        addItemDecoration(spaceDecoration)
        recentListAdapter.setOnItemClickListener(DoorClickListener())
        // setPresenter can later replace this instance.
        presenter = RecentPresenter(this)
    }

    override fun showDoors(resources: List<DoorBean>?) {
        DialogUtils.dismissLoading()
        // After the first result, attaching the view again no longer triggers a load by itself.
        if (firstLoad) {
            firstLoad = false
        }
        // A null list leaves the current doors shown and notifies no listener.
        resources?.let { recentListAdapter.setDoors(resources) }
        // Example: three doors lead to onHide, and an empty list leads to onShow.
        if (resources != null && !resources.isEmpty()) {
            showListener?.onHide()
        } else if (resources != null && resources.isEmpty()) {
            showListener?.onShow()
        }
    }


    override fun hideLoading() {
        DialogUtils.dismissLoading()
    }


    /**
     * Doors with an empty indexCode are dropped; the rest go to any EventBus subscriber for
     * DoorBean.
     */
    class DoorClickListener : AcsRecentListAdapter.OnItemClickListener {
        override fun onItemClick(acsDoorBean: DoorBean) {
            if (!TextUtils.isEmpty(acsDoorBean.indexCode)) {
                EventBus.getDefault().post(acsDoorBean)
            }
        }
    }

    override fun setPresenter(presenter: RecentContract.Presenter) {
        this.presenter = presenter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        if (firstLoad) {
            loadRecent(false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    /**
     * isRefresh is passed to the presenter unchanged.
     */
    fun loadRecent(isRefresh: Boolean) {
        presenter.loadRecent(isRefresh)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Starts from RecyclerView's own decision, then overrides it per action.
        var interceptTouchEvent = super.onInterceptTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // Release is never intercepted, so it reaches the child under the finger.
                interceptTouchEvent = false
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x
                val moveY = event.y
                val absDiffX = abs(moveX - downX)
                val absDiffY = abs(moveY - downY)
                // Example with a slop of 16: moving 10 px across and 5 px down stays under the
                // slop on both axes, so nothing is intercepted yet.
                if (absDiffX < touchSlop && absDiffY < touchSlop) {
                    return false
                }
                // Ties count as horizontal: 20 px across and 20 px down claims the gesture and
                // blocks ancestor interception for its rest. A mostly vertical drag keeps
                // RecyclerView's own result.
                if (absDiffX >= absDiffY) {
                    requestDisallowInterceptTouchEvent(true)
                    interceptTouchEvent = true
                }
            }
        }
        return interceptTouchEvent
    }

    fun setOnShowRecentViewListener(listener: OnShowRecentViewListener) {
        this.showListener = listener
    }

    /**
     * onShow follows an empty result and onHide follows a non-empty one.
     */
    interface OnShowRecentViewListener {
        fun onShow()

        fun onHide()
    }

}
