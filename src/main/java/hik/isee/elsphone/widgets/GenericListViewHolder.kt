/*
 * ViewHolder that exposes its item view as contentView for the adapters' onBind lambdas.
 */
package hik.isee.elsphone.widgets

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GenericListViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    val contentView: View
        get() = view
}
