/*
 * Extends BottomSheetBehavior to remember the CoordinatorLayout's height on each child layout pass
 * and to lock dragging while isEditMode is true; from() fetches the behavior from a view's layout
 * params.
 */
package hik.isee.acsphone.widget.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 底部弹出面板的行为：记下父布局高度，编辑模式下不可拖动
 */
class ViewPagerBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var parentHeight = 0
        private set

    var isEditMode = false
        set(value) {
            field = value
            // Overwrites any isDraggable value set directly beforehand: leaving edit mode always
            // turns dragging back on.
            isDraggable = !value
        }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        parentHeight = parent.height
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): ViewPagerBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            // Throws instead of returning null; the cast to the generic type V is not checked at
            // runtime.
            return params.behavior as? ViewPagerBottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior")
        }
    }
}
