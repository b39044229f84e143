/*
 * Links an EasyRecyclerView to the nearest enclosing ScrollLayout each time it is attached to a
 * window, and hands over its inner RecyclerView.
 */
package hik.isee.acsphone.ui.resource

import android.content.Context
import android.util.AttributeSet
import android.view.ViewParent
import com.jude.easyrecyclerview.EasyRecyclerView
import hik.isee.acsphone.widget.scrolllayout.ScrollLayout

class ScrollLayoutRecyclerView : EasyRecyclerView {
    constructor(context: Context) : super(context){

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun attachToScrollLayout() {
        //============================
// 查找上级 ScrollLayout，若有则与之关联
//============================
        var parent: ViewParent? = getParent()
        // Climbs the parent chain and stops at the first ScrollLayout. If none is found, nothing
        // is linked.
        while (parent != null) {
            if (parent is ScrollLayout) {
                parent.setAssociatedRecyclerView(getRecyclerView())
                break
            }
            parent = parent.getParent()
        }
    }

    //============================
// 在视图当前绑定到窗口时调用的方法
//============================
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs on every attach, so a view re-added under another ScrollLayout gets linked to that
        // one.
        attachToScrollLayout()

    }
}
