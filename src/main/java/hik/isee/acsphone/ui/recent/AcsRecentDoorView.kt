/*
 * Shows recently used doors as a horizontal list and publishes the chosen door to
 * MainRefreshLiveData. bindViewModel must run before the view is attached or loadDoors is called,
 * since viewModel is lateinit and both read it. Each Success result from RecentViewModel goes
 * through showDoors into the adapter and the empty or not-empty listener. On the first delivery
 * the head of the list becomes the current door, and a later tap on an item replaces it. Touch
 * interception claims horizontal drags so an enclosing scroller keeps the vertical ones.
 */
package hik.isee.acsphone.ui.recent

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import hik.isee.acsphone.AcsModelFactory
import hik.isee.acsphone.repository.livedata.MainRefreshLiveData
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.resource.manage.irds.model.DoorBean
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.abs

/**
 * 门禁首页历史门禁点的列表View
 * @see AcsRecentListAdapter
 */
class AcsRecentDoorView : RecyclerView {

    private lateinit var viewModel: RecentViewModel
    private lateinit var mRecentListAdapter: AcsRecentListAdapter

    private var onShowListener: OnShowRecentViewListener? = null
    private var touchSlop = 0 //判定为拖动的阈值
    /**
     * Stays true until the first showDoors call, which happens only for a Success whose data is
     * not null; until then every attach reloads with network allowed.
     */
    private var isFirstLoad = true

    //触碰位置
    private var touchDownX = 0f
    private var touchDownY = 0f

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setupViews()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        setupViews()
    }

    private fun setupViews() {
        val configuration = ViewConfiguration.get(context)
        // scaledTouchSlop is in pixels for this device, the same unit as the MotionEvent
        // coordinates it is compared against.
        touchSlop = configuration.scaledTouchSlop
        // The list is made non-focusable in touch mode and drops any focus it already holds.
        isFocusableInTouchMode = false
        clearFocus()

        val linearLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        layoutManager = linearLayoutManager

        mRecentListAdapter = AcsRecentListAdapter()
        setAdapter(mRecentListAdapter)
        // An 8dp gap is converted to pixels, and edge and start padding are also enabled on the
        // decoration.
        val spaceDecoration = SpaceDecoration(AutoSizeUtils.dp2px(context, 8f))
        spaceDecoration.setPaddingEdgeSide(true)
        spaceDecoration.setPaddingStart(true)
        addItemDecoration(spaceDecoration)

        mRecentListAdapter.setOnItemClickListener(ItemClickForwarder())
    }

    private fun hideLoading() {
        LoadingUtil.dismiss()
    }

    private fun showDoors(list: List<DoorBean>?) {
        LoadingUtil.dismiss()
        // Only the first delivered list sets the current door, so a later reload does not override
        // a door the user picked. An empty first list sets no door but still ends the first load.
        if (isFirstLoad) {
            isFirstLoad = false
            if (!list.isNullOrEmpty()) {
                MainRefreshLiveData.getInstance().value = list[0] //设置首页当前显示的设备
            }
        }
        // list is never null on the only call path, from bindViewModel, so the adapter is
        // refreshed there and exactly one listener callback fires.
        if (list != null) {
            mRecentListAdapter.setResources(list)
            if (list.isNotEmpty()) {
                onShowListener?.onNotEmpty()
            } else {
                onShowListener?.onEmpty()
            }
        }
    }

    fun <T> bindViewModel(owner: T)
            where T : ViewModelStoreOwner,
                  T : LifecycleOwner {
        // The view model is scoped to the owner's ViewModelStore, so views bound to the same owner
        // share one RecentViewModel and its last result.
        val vm = ViewModelProvider(owner, AcsModelFactory()).get(RecentViewModel::class.java)

        // Success with data fills the list and ErrorResult only hides the loading dialog. The
        // Failure set when a query starts falls to the empty branch and changes nothing.
        vm.result.observe(owner, Observer { result ->
            when (result) {
                is BaseResult.Success -> {
                    result.data?.run {
                        showDoors(this)
                    }
                }
                is BaseResult.ErrorResult -> {
                    hideLoading()
                }
                else -> {}
            }
        })

        this.viewModel = vm
    }

    /**
     * 从本地库查找所有需要展示到首页的点
     */
    fun loadDoors(needNet: Boolean) {
        viewModel.queryLocalRecentData(needNet)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isFirstLoad)
            loadDoors(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        var handled = super.onInterceptTouchEvent(e)

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = e.x
                touchDownY = e.y
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = e.x
                val moveY = e.y

                // 判断是否垂直移动
                val dx = abs(moveX - touchDownX)
                val dy = abs(moveY - touchDownY)

                // Below the slop on both axes the gesture is not yet a drag, so the event is left
                // to the children.
                if (dx < touchSlop && dy < touchSlop) {
                    return false
                }
                // A tie counts as horizontal. With a slop of 8, dx 12 and dy 5 is claimed here and
                // parents are told not to intercept. dx 3 and dy 20 keeps the result of super, so
                // a vertical parent can take it.
                if (dx >= dy) { // 水平移动
                    requestDisallowInterceptTouchEvent(true)
                    handled = true
                }
            }

            MotionEvent.ACTION_UP -> {
                // Lifting the finger never intercepts, so a tap ends at the item view and its
                // click listener.
                handled = false
            }
        }

        return handled
    }

    fun setOnShowRecentViewListener(listener: OnShowRecentViewListener) {
        onShowListener = listener
    }

    interface OnShowRecentViewListener {
        fun onNotEmpty()
        fun onEmpty()
    }

    /**
     * This class is nested rather than inner, so it holds no reference to the view. Doors without
     * an index code are ignored.
     */
    class ItemClickForwarder : AcsRecentListAdapter.OnItemClickListener {
        override fun onItemClick(acsDoorBean: DoorBean) {
            if (!TextUtils.isEmpty(acsDoorBean.indexCode)) {
                MainRefreshLiveData.getInstance().value = acsDoorBean
            }
        }
    }

}
