/*
 * Binds one handling-trace row: it fills in the user name and record time, shows the description
 * only when there is one, and shows the photos in a three-column grid. Instances are called as a
 * function taking the row view, the record and the position; position is not read. Each bind gives
 * the photo grid a new adapter whose item binder comes from the owning fragment.
 */
package hik.isee.elsphone.ui.detail

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.mellera.utils.ResourceUtils
import hik.isee.elsphone.R
import hik.isee.elsphone.databinding.ElsItemHandleTraceBinding
import hik.isee.elsphone.model.HandleRecord
import hik.isee.elsphone.widgets.GenericListAdapter
import hik.isee.elsphone.widgets.SpacesItemDecoration

internal class TraceRecordBinder(private val fragment: EventDetailFragment) :
    (View, HandleRecord, Int) -> Unit {

    override fun invoke(recordView: View, data: HandleRecord, position: Int) {
        // Rows may be recycled, so both branches below set visibility explicitly to keep data from
        // an earlier record from staying visible.
        val binding = ElsItemHandleTraceBinding.bind(recordView)

        binding.personNameText.text = data.userName
        binding.timeText.text = data.recordTime

        val content = data.recordDesc
        if (content.isNullOrEmpty()) {
            binding.contentText.visibility = View.GONE
        } else {
            binding.contentText.visibility = View.VISIBLE
            binding.contentText.text = content
        }

        val images = data.recordContentList
        if (images.isNullOrEmpty()) {
            binding.imagesRecycler.visibility = View.GONE
        } else {
            binding.imagesRecycler.visibility = View.VISIBLE
            binding.imagesRecycler.let { r ->
                if (r.itemDecorationCount == 0) {
                    val spacing = ResourceUtils.getDimension(R.dimen.els_size_2dp).toInt()
                    r.addItemDecoration(SpacesItemDecoration(spacing))
                }
                r.layoutManager = GridLayoutManager(r.context, 3)
                // A new adapter is created for each bind, so the grid always shows this record's
                // images.
                r.adapter = GenericListAdapter(
                    dataset = images,
                    layoutId = R.layout.els_item_photo,
                    onBind = fragment.PhotoItemBinder(images)
                )
            }
        }
    }
}
