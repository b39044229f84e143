/*
 * Shows the details of one face recognition event. The event type and a JSON copy of the face data
 * come from the fragment arguments. The parsed data is pushed into the view model, and LiveData
 * observers then render the snapshot, the selected match's details and a row of candidate
 * thumbnails. The selected match is shared state: the view model's selectedIndex picks which match
 * is highlighted and shown. Tapping a thumbnail updates that index and the selectedMatch value
 * together. Each thumbnail loads its own photo through the repository in a coroutine.
 */
package hik.isee.elsphone.ui.face

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.GsonUtils
import com.mellera.utils.ResourceUtils
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentFaceDetailBinding
import hik.isee.elsphone.databinding.ElsItemFaceMatchBinding
import hik.isee.elsphone.event.formatPercent
import hik.isee.elsphone.model.FaceData
import hik.isee.elsphone.model.FaceMatch
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.util.ElsUtils
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class FaceDetailFragment : Fragment(), View.OnClickListener {

    /**
     * The view model comes from ViewModelFactory and is scoped to this fragment, so it outlives
     * view recreation and keeps selectedIndex across it.
     */
    private val viewModel: FaceDetailViewModel by viewModels { ViewModelFactory }
    /**
     * Assigned in onViewCreated. The observers and onClick read it, so they must not run before
     * the view exists.
     */
    private lateinit var binding: ElsFragmentFaceDetailBinding

    /**
     * Read once, on first use. A missing bundle or key gives an empty string, which matches
     * neither branch of the event type switch.
     */
    private val eventType: String by lazy {
        arguments?.getString("fragment_args_event_type") ?: ""
    }

    private val faceDataJson: String by lazy {
        arguments?.getString("fragment_args_face_data") ?: ""
    }

    companion object {
        /**
         * The bundle is stored as is, so the caller must put the event type and face data JSON
         * under the keys read above.
         */
        fun newInstance(bundle: Bundle?): Fragment = FaceDetailFragment().also { fragment ->
            fragment.arguments = bundle
        }
    }

    /**
     * Only inflates the layout; the binding is created from the inflated view in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.els_fragment_face_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ElsFragmentFaceDetailBinding.bind(view)
        binding.titleBar.setOnClickListener(this)
        bindObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindObservers() {
        // The match at the selected index (the first on entry) is selected before the observers
        // attach, so the detail fields show it. With no matches, selectedMatch stays unset.
        val faceData = GsonUtils.fromJson<FaceData>(faceDataJson, FaceData::class.java)
        // Setting value directly requires the main thread, which holds here because this runs from
        // onViewCreated.
        viewModel.faceData.value = faceData
        val matches = faceData?.faceRecognitionResult?.faceMatch
        if (!matches.isNullOrEmpty()) {
            // Using selectedIndex rather than 0 restores the user's earlier choice when the view
            // is rebuilt with the same view model.
            viewModel.selectedMatch.value = matches[viewModel.selectedIndex]
        }

        // An event type matching neither branch leaves the layout's default visibility unchanged.
        viewModel.faceData.observe(viewLifecycleOwner) {
            when (eventType) {
                // No matching face: hide the match details and show the "not found" hint
                "1644171265" -> {
                    binding.faceSimilarityText
                        .setBackgroundResource(R.drawable.els_bg_similarity_circle_unknow)
                    binding.faceSimilarityText.text = ""
                    binding.matchInfoLayout.visibility = View.GONE
                    binding.faceMatchListView.visibility = View.GONE
                    binding.faceNoFoundText.visibility = View.VISIBLE
                    binding.matchFaceImage
                        .setImageResource(R.drawable.els_ic_default_person_black_168)
                }
                // Matched face: show the match details and the list of candidates
                "1644175361" -> {
                    binding.faceSimilarityText
                        .setBackgroundResource(R.drawable.els_bg_similarity_circle_red)
                    binding.matchInfoLayout.visibility = View.VISIBLE
                    binding.faceMatchListView.visibility = View.VISIBLE
                    binding.faceNoFoundText.visibility = View.GONE
                }
            }
        }

        // A null snapshot leaves both text fields with null text.
        viewModel.faceSnap.observe(viewLifecycleOwner) { snap ->
            binding.snapTimeText.text = ElsUtils.formatDateTime(snap?.faceTime)
            binding.snapLocationText.text = snap?.snapLocation
        }

        // Every result other than Success, such as an error, shows the error icon. CENTER keeps
        // the small icon at its own size instead of cropping it like a photo.
        viewModel.snapBitmap.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success<*>) {
                binding.snapFaceImage.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.snapFaceImage.setImageBitmap(result.data as Bitmap)
            } else {
                binding.snapFaceImage.scaleType = ImageView.ScaleType.CENTER
                binding.snapFaceImage.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
            }
        }

        // The safe call means no observer is attached when matchBitmap is null, and the match
        // image keeps whatever the faceData branch set.
        viewModel.matchBitmap?.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success<*>) {
                binding.matchFaceImage.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.matchFaceImage.setImageBitmap(result.data as Bitmap)
            } else {
                binding.matchFaceImage.scaleType = ImageView.ScaleType.CENTER
                binding.matchFaceImage.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
            }
        }

        viewModel.selectedMatch.observe(viewLifecycleOwner) { match ->
            binding.matchNameText.text = match?.faceInfoName
            binding.matchSexText.text = formatSex(match?.faceInfoSex)
            binding.certificateText.text = ElsUtils.maskIdCard(match?.certificate)
            binding.groupNameText.text = match?.faceGroupName
            // A null match or similarity yields null text rather than a formatted percentage.
            binding.faceSimilarityText.text = match?.similarity?.let { formatPercent(it) }
        }

        viewModel.faceMatches.observe(viewLifecycleOwner) { matches ->
            if (matches.isNullOrEmpty()) {
                return@observe
            }
            val size = matches.size
            for (i in 0 until size) {
                // Five items fit across the screen; the item keeps a 0.76 width/height ratio
                val params: LinearLayout.LayoutParams
                // In landscape, the spacing goes below each item. In portrait, it goes to the
                // right of each item.
                if (ScreenUtils.isLandscape()) {
                    val margin6 = ResourceUtils.getDimension(R.dimen.els_size_6dp).toInt()
                    val width = (ScreenUtils.getScreenHeight() - margin6 * 5) / 5
                    // Here "width" becomes the item height and the width is 0.76 of it. If ScreenUtils.getScreenHeight()
                    // gives 1000 and margin6 is 18: (1000 - 90) / 5 = 182 high and 138 wide.
                    params = LinearLayout.LayoutParams((width * 0.76).toInt(), width)
                    params.bottomMargin = margin6
                } else {
                    val width = ScreenUtils.getScreenWidth()
                    val margin16 = ResourceUtils.getDimension(R.dimen.els_size_16dp).toInt()
                    val itemWidth = (width - margin16 * 5) / 5
                    // The width is fixed here and the height is derived. If ScreenUtils.getScreenWidth() gives 1000 and
                    // margin16 is 48: (1000 - 240) / 5 = 152 wide and 200 high.
                    params = LinearLayout.LayoutParams(itemWidth, (itemWidth / 0.76).toInt())
                    params.rightMargin = margin16
                }

                // Inflated without a parent, so the layout params are supplied later through
                // addView.
                val itemBinding = ElsItemFaceMatchBinding.inflate(layoutInflater, null, false)
                val itemView = itemBinding.root
                bindMatchItem(itemView, matches[i])
                // Marks the restored or initial selection when the row is first built.
                if (viewModel.selectedIndex == i) {
                    itemView.isSelected = true
                }
                // Deselects the previous item by child index, which relies on child i being match
                // i, as the indexed addView below arranges. Example: with item 0 selected, tapping
                // item 2 clears child 0, stores 2 and posts matches[2], so the selectedMatch
                // observer refreshes the details.
                itemView.setOnClickListener { v ->
                    val previous = viewModel.selectedIndex
                    binding.faceMatchListView[previous].isSelected = false
                    viewModel.selectedIndex = i
                    viewModel.selectedMatch.setValue(matches[i])
                    v.isSelected = true
                }
                binding.faceMatchListView.addView(itemBinding.root, i, params)
            }
        }
    }

    /**
     * Fills one thumbnail: the similarity text is set at once and the photo is loaded in a
     * coroutine on the fragment's lifecycleScope. A missing URL is passed on as an empty string.
     * Each emitted result replaces the image, and non-success results show the error placeholder.
     */
    private fun bindMatchItem(view: View, match: FaceMatch) {
        val faceMatchText = view.findViewById<TextView>(R.id.face_match_text)
        val faceMatchImage = view.findViewById<ImageView>(R.id.face_match_image)
        faceMatchText.text = formatPercent(match.similarity)
        lifecycleScope.launch {
            val repository = ViewModelFactory.repository
            val url = match.facePicUrl ?: ""
            repository.downloadFacePhoto(url).collect { result ->
                if (result is Result.Success<*>) {
                    faceMatchImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    faceMatchImage.setImageBitmap(result.data as Bitmap)
                } else {
                    faceMatchImage.scaleType = ImageView.ScaleType.CENTER
                    faceMatchImage.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
                }
            }
        }
    }

    /**
     * "male" and "female" map to their localized names. Every other value, including null, maps to
     * the unknown label.
     */
    private fun formatSex(sex: String?): String = when (sex) {
        "male" -> ResourceUtils.getString(R.string.elsphone_face_match_sex_male_name)
        "female" -> ResourceUtils.getString(R.string.elsphone_face_match_sex_female_name)
        "unknown" -> ResourceUtils.getString(R.string.elsphone_event_unknown_name)
        else -> ResourceUtils.getString(R.string.elsphone_event_unknown_name)
    }

    /**
     * Finishes the host activity only when the clicked view's id equals the title bar's left icon
     * id; all other clicks are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == binding.titleBar.leftRegion.imageView.id) {
            requireActivity().finish()
        }
    }
}
