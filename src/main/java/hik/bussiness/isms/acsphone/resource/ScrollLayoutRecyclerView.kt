/*
 * Registers the inner RecyclerView of an EasyRecyclerView with the nearest enclosing ScrollLayout.
 * It does this on attach and again whenever bindToScrollLayout is called, which RegionResListView
 * does in refreshAdapter.
 */
package hik.bussiness.isms.acsphone.resource

import android.content.Context
import android.util.AttributeSet
import android.view.ViewParent

import com.jude.easyrecyclerview.EasyRecyclerView

import hik.common.isms.basic.widget.scrolllayout.ScrollLayout

class ScrollLayoutRecyclerView : EasyRecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindToScrollLayout()
    }

    /**
     * Walks up the parent chain and stops at the first ScrollLayout it finds; with no such
     * ancestor, nothing happens.
     */
    fun bindToScrollLayout() {
        var parent: ViewParent? = parent
        while (parent != null) {
            if (parent is ScrollLayout) {
                parent.setAssociatedRecyclerView(recyclerView)
                break
            }
            parent = parent.parent
        }
    }
}
