/*
 * A screen for writing a handling record for an event and attaching pictures and a video, all
 * through the activity-scoped EventDetailViewModel. Detail results fill the header and cache the
 * status, id and start time that the submit path needs. The title bar's right action sends the
 * trimmed text with recordHandling, and the messageEvent observer later closes the loading dialog
 * and reports the outcome. The photo grid mirrors photoUriLiveData, and each tile's behaviour
 * depends on its URI's MIME type. binding is assigned in onViewCreated, and both the observers and
 * the adapter callbacks read it.
 */
package hik.isee.elsphone.ui.detail.record

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.mellera.utils.ResourceUtils
import hik.isee.basic.bar.ImmersionFragment
import hik.isee.basic.widget.LoadingUtil
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentRecordHandlingBinding
import hik.isee.elsphone.model.PhotoInfo
import hik.isee.elsphone.model.URL_TYPE_CAMERA_IMAGE
import hik.isee.elsphone.repository.EventParams
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.detail.EventDetailViewModel
import hik.isee.elsphone.ui.gallery.GalleryActivity
import hik.isee.elsphone.util.loadImage
import hik.isee.elsphone.widgets.GenericDiffListAdapter
import hik.isee.elsphone.widgets.SpacesItemDecoration

/**
 * 处置上报
 */

class RecordHandlingFragment : ImmersionFragment(), View.OnClickListener {
    private lateinit var binding: ElsFragmentRecordHandlingBinding
    /**
     * Scoped to the host activity, so every fragment there that uses activityViewModels shares
     * this instance and its selected URIs.
     */
    private val viewModel by activityViewModels<EventDetailViewModel> { ViewModelFactory }
    /**
     * These hold the defaults until a successful detail arrives; eventStatus goes to
     * recordHandling, and id and start time rebuild EventParams on the special error.
     */
    var eventStatus = 0
    var eventId = ""
    var startTime = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only Success updates the cache and header; other results leave both unchanged.
        viewModel.eventDetail.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                val data = result.data
                eventStatus = data.eventStatus
                eventId = data.id ?: ""
                startTime = data.startTime ?: ""
                binding.headerLayout.bind(data)
            }
        }
        viewModel.messageEvent.observe(viewLifecycleOwner) { result ->
            LoadingUtil.dismiss()
            if (result is Result.Success) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.elsphone_submit_success_msg))
                viewModel.clearUris()
                findNavController().popBackStack()
            } else if (result is Result.Error) {
                // This one error string also ends the screen: event parameters are reset from the
                // cached id and start time, selections are cleared and the fragment pops; any
                // other error only toasts and stays, so the user can resubmit.
                if (result.error == "0x02b01604") {
                    viewModel.setEventParams(EventParams(eventId, startTime))
                    ToastUtils.showShort(R.string.elsphone_already_operated_msg)
                    viewModel.clearUris()
                    findNavController().popBackStack()
                } else {
                    ToastUtils.showShort(R.string.elsphone_operation_failed_msg)
                }

            }
        }
        viewModel.photoUriLiveData.observe(viewLifecycleOwner) {
            // Each emitted list replaces the grid's contents, diffed with URI_COMPARATOR.
            photoAdapter.submitList(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.els_fragment_record_handling,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackPressEnabled(false)
        binding = ElsFragmentRecordHandlingBinding.bind(view)
        // onClick tells the two title regions apart by their text views' ids; other ids do
        // nothing.
        binding.titleBar.setOnClickListener(this)
        binding.photoRecycler.apply {
            addItemDecoration(SpacesItemDecoration(ResourceUtils.getDimension(R.dimen.els_size_2dp).toInt()))
            // Three columns, with 2dp spacing from the decoration.
            layoutManager = GridLayoutManager(context, 3)
            adapter = photoAdapter
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.titleBar.rightRegion.textView.id -> {
                KeyboardUtils.hideSoftInput(binding.recordEdit)
                // Whitespace-only input trims to empty and returns before anything is sent.
                val content = binding.recordEdit.text.toString().trim()
                if (content.isEmpty()) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.elsphone_please_input_text_msg))
                    return
                }
                viewModel.recordHandling(eventStatus, content)
                // The dialog stays until messageEvent emits.
                LoadingUtil.showWithMessage(requireActivity(), R.string.elsphone_submiting_msg)
            }
            binding.titleBar.leftRegion.textView.id -> {
                KeyboardUtils.hideSoftInput(binding.recordEdit)
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Tiles are classified by substring match on the MIME type: "image" tiles can be removed and
     * opened in the gallery, "video" tiles do the same but show a play overlay, and anything else
     * is treated as the add tile.
     */
    private val photoAdapter = GenericDiffListAdapter(URI_COMPARATOR,
        R.layout.els_item_photo,
        onBind = { view, item, index ->
            view.apply {
                val imageView = findViewById<ImageView>(R.id.imageView)
                val centerButton = findViewById<ImageView>(R.id.centerButton)
                val removeButton = findViewById<ImageView>(R.id.removeButton)
                val mimeType = item.mimeType
                if (mimeType.contains("image")) {
                    removeButton.visibility = View.VISIBLE
                    centerButton.visibility = View.GONE
                    imageView.loadImage(item)
                    removeButton.setOnClickListener {
                        viewModel.removeUri(item)
                    }

                    imageView.setOnClickListener {
                        KeyboardUtils.hideSoftInput(binding.recordEdit)
                        // The gallery gets every selected URI and opens at the position of the
                        // tapped one.
                        val uris = viewModel.selectedUris
                        GalleryActivity.start(it.context, uris.map {
                            PhotoInfo(null, null, it, URL_TYPE_CAMERA_IMAGE)
                        }, uris.indexOf(item))
                    }
                } else if (mimeType.contains("video")) {
                    removeButton.visibility = View.VISIBLE
                    centerButton.visibility = View.VISIBLE
                    centerButton.setImageResource(R.drawable.els_shape_video_play)
                    imageView.loadImage(item)
                    removeButton.setOnClickListener {
                        viewModel.removeUri(item)
                    }
                    imageView.setOnClickListener {
                        KeyboardUtils.hideSoftInput(binding.recordEdit)
                        val uris = viewModel.selectedUris
                        GalleryActivity.start(it.context, uris.map {
                            PhotoInfo(null, null, it, URL_TYPE_CAMERA_IMAGE)
                        }, uris.indexOf(item))
                    }
                } else {
                    // A URI whose MIME type is empty or neither image nor video lands here, so it
                    // becomes the add tile with no remove button.
                    KeyboardUtils.hideSoftInput(binding.recordEdit)
                    removeButton.visibility = View.GONE
                    centerButton.visibility = View.VISIBLE
                    centerButton.setImageResource(R.drawable.els_ic_common_add_lg_24)
                    imageView.setOnClickListener {
                        KeyboardUtils.hideSoftInput(binding.recordEdit)
                        val selectUris = viewModel.selectedUris
                        val videos = selectUris.filter { it.mimeType.contains("video") }
                        val images = selectUris.filter { it.mimeType.contains("image") }
                        val action =
                            RecordHandlingFragmentDirections.actionRecordToPermissions().apply {
                                // Remaining quota is five pictures and one video; with 2 images
                                // and 0 videos selected, picNum is 3 and videoNum is 1.
                                setPicNum(5 - images.size)
                                setVideoNum(1 - videos.size)
                            }
                        Navigation.findNavController(imageView).navigate(action)
                    }
                }
            }
        })

    override fun getBarColorRes(): Int = R.color.hui_white

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun isImmersionEnabled(): Boolean {
        return true
    }

    companion object {
        private val URI_COMPARATOR = object : DiffUtil.ItemCallback<Uri>() {
            // Identity uses only the path, so two URIs with the same path but a different scheme
            // or query are the same item with changed contents and are rebound in place.
            override fun areItemsTheSame(oldItem: Uri, newItem: Uri) =
                oldItem.path == newItem.path

            override fun areContentsTheSame(oldItem: Uri, newItem: Uri) =
                oldItem == newItem
        }
    }
}
