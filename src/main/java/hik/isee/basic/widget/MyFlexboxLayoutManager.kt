/*
 * Flexbox layout manager for RecyclerView that turns any layout params handed to it into flexbox
 * layout params, so children added with other params still lay out under flexbox.
 */
package hik.isee.basic.widget

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

class MyFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        // Each branch smart-casts lp, so the same LayoutParams(lp) call resolves to a different
        // constructor overload, the most specific one for the incoming type.
        return when (lp) {
            is RecyclerView.LayoutParams -> {
                LayoutParams(lp)
            }
            is ViewGroup.MarginLayoutParams -> {
                LayoutParams(lp)
            }
            else -> {
                LayoutParams(lp)
            }
        }
    }
}
