/*
 * Shows local pictures or videos in a four-column grid and lets the user select several of them to
 * share or delete. The media kind comes from the file_type argument set by newInstance and is
 * handed to an activity-scoped FileShowViewModel, which loads the files and publishes groups
 * through pictureGroupsLive. The group observer copies these groups into the view model, passes
 * them to the adapter and flattens them into nodes. The loadingState observer switches
 * multi-select mode, and selections collect in viewModel.pictures until cancel or delete clears
 * them. A local broadcast with the refresh action makes the view model reload, and this fragment
 * sends that broadcast before it finishes its activity.
 */
package hik.isee.gallery.ui.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.mellera.router.request.RouteRequest
import com.mellera.utils.ResourceUtils

import hik.isee.basic.base.BaseFragment
import hik.isee.gallery.FileModelFactory
import hik.isee.gallery.R
import hik.isee.gallery.databinding.FilemanagerFragmentFileShowBinding
import hik.isee.gallery.model.LocalPicture
import hik.isee.gallery.widget.FileDeleteDialog

import java.io.File
import java.text.MessageFormat

class FileShowFragment : BaseFragment(), View.OnClickListener {
    /**
     * ViewBinding
     */
    private lateinit var viewBinding: FilemanagerFragmentFileShowBinding

    /**
     * 文件类型：相册还是视频
     */
    private val fileType: Int by lazy {
        // Falls back to 0, the album kind in computeListTitle, when no arguments were set; any
        // other value is treated as video.
        arguments?.getInt("file_type") ?: 0
    }

    /**
     * ViewModel
     */
    private val viewModel: FileShowViewModel by activityViewModels {
        // Scoped to the activity, so every fragment of the same activity shares this instance and
        // its lists.
        FileModelFactory()
    }

    /**
     * 图片列表的Adapter
     */
    private lateinit var adapter: FileListAdapter

    /**
     * 刷新数据的广播接收器
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.isEmpty(intent.action)) {
                return
            }

            // Only the refresh action reloads; the fragment's own back handling sends this same
            // action, so it also reaches this receiver while it is registered.
            if (TextUtils.equals("isms_file_refresh_data_broadcast", intent.action)) {
                viewModel.loadFiles()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FilemanagerFragmentFileShowBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val filter = IntentFilter()
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        filter.addAction("isms_file_refresh_data_broadcast")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, filter)

        // mediaType must be set before loadFiles so the view model knows which kind to load.
        viewModel.mediaType = fileType
        //加载图片或视频
        viewModel.loadFiles()

        //监听分组数据的改变
        viewModel.pictureGroupsLive.observe(viewLifecycleOwner, Observer {
            // The observers use the lateinit adapter, which initView assigns, so they rely on
            // initView having run before they fire.
            if (it.isNullOrEmpty()) {
                // On an empty or null result, the cached groups and nodes are cleared as well, so
                // the edit button sees no nodes and stays inactive.
                viewModel.nodes.clear()
                viewModel.pictureGroups.clear()
                adapter.notifyDataSetChanged()
                viewBinding.thumbPictureListView.visibility = View.INVISIBLE
                viewBinding.emptyPictureText.visibility = View.VISIBLE
                setActionButtonsEnabled(false)

                viewBinding.fileProgress.visibility = View.GONE
                setEditButtonDimmed(true)
            } else {
                viewModel.pictureGroups.clear()
                viewModel.pictureGroups.addAll(it)

                adapter.setList(viewModel.pictureGroups)
                viewBinding.thumbPictureListView.visibility = View.VISIBLE
                viewBinding.emptyPictureText.visibility = View.GONE

                // Rebuilds nodes after the adapter gets the groups; nodes drive the edit-button
                // check and the list passed to the image viewer.
                refreshThumbnailList()

                viewBinding.fileProgress.visibility = View.GONE

                setEditButtonDimmed(false)
            }

        })

        //监听多选编辑状态的改变
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            // loadingState is used as the multi-select flag: true shows the delete/share bar.
            viewBinding.delLayout.visibility = if (it) View.VISIBLE else View.GONE
            if (it) {
                //多选模式：分享和删除按钮先不可用
                setActionButtonsEnabled(false)
            } else {
                // Leaving multi-select clears every picked item's flag and the selection list,
                // then drops the count from the title.
                if (viewModel.pictures.isNotEmpty()) {
                    viewModel.pictures.forEach { picture ->
                        picture.isSelected = false
                    }

                    viewModel.pictures.clear()
                    adapter.notifyDataSetChanged()
                }

                setTitleText(computeListTitle())
                viewModel.multiSelect = false
            }

        })
    }

    override fun onResume() {
        super.onResume()

        // multiSelect is set true after a share chooser opens, so coming back from sharing closes
        // multi-select and restores the Edit label.
        if (viewModel.multiSelect) {
            viewModel.loadingState.value = false

            viewBinding.fileTitleBar.rightRegion.textView.text =
                ResourceUtils.getString(R.string.isecurephone_filemanager_edit_button)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Frees Glide's in-memory thumbnail cache along with the receiver.
        Glide.get(requireContext()).clearMemory()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
    }

    override fun onBackPressed() {
        LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(Intent("isms_file_refresh_data_broadcast"))

        requireActivity().finish()
    }

    override fun initView(view: View) {
        viewBinding.fileTitleBar.rightRegion.textView.setOnClickListener {
            // With no nodes, edit mode is forced off instead of toggled; otherwise a null state
            // counts as false, so the first tap turns it on and shows Cancel.
            if (viewModel.nodes.isEmpty()) {
                viewModel.loadingState.value = false
                viewBinding.fileTitleBar.rightRegion.textView.text =
                    ResourceUtils.getString(R.string.isecurephone_filemanager_edit_button)
            } else {
                viewModel.loadingState.value = !(viewModel.loadingState.value ?: false)
                viewBinding.fileTitleBar.rightRegion.textView.text =
                    ResourceUtils.getString(
                        if (viewModel.loadingState.value == true) {
                            R.string.isecurephone_filemanager_cancel_button
                        } else {
                            R.string.isecurephone_filemanager_edit_button
                        }
                    )
            }
        }

        viewBinding.fileTitleBar.leftRegion.leftIconButton.setOnClickListener {
            // Sends the refresh broadcast before finishing, as onBackPressed does.
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("isms_file_refresh_data_broadcast"))

            requireActivity().finish()
        }

        viewBinding.fileTitleBar.middleRegion.titleView.text = computeListTitle()

        viewBinding.shareBtn.setOnClickListener(this)
        viewBinding.deleteBtn.setOnClickListener(this)

        adapter = FileListAdapter()

        viewBinding.thumbPictureListView.layoutManager = GridLayoutManager(requireContext(), 4)

        viewBinding.thumbPictureListView.adapter = adapter

        adapter.setOnItemClickListener { _, view, position ->
            if (adapter.data[position] is LocalPicture) {
                if (viewModel.loadingState.value == true) {
                    val selectedImageLayout =
                        view.findViewById<FrameLayout>(R.id.img_images_thumbnail_item_selected_image)
                    val localPicture = (adapter.data[position] as LocalPicture)
                    // In multi-select, a tap toggles the item's flag, its overlay and its place in
                    // viewModel.pictures.
                    if (localPicture.isSelected) {
                        localPicture.isSelected = false
                        selectedImageLayout?.visibility = View.GONE

                        viewModel.pictures.remove(adapter.data[position])
                    } else {
                        localPicture.isSelected = true
                        selectedImageLayout?.visibility = View.VISIBLE

                        viewModel.pictures.add(localPicture)
                    }

                    // For example, with three items picked in album mode the title reads the album
                    // name followed by (3).
                    val title = "${computeListTitle()}(${viewModel.pictures.size})"
                    setTitleText(title)

                    //根据当前选中的节点是否为空，设置分享删除按钮的可用性。
                    val hasSelection = viewModel.pictures.isNotEmpty()
                    setActionButtonsEnabled(hasSelection)
                } else {
                    val list = arrayListOf<BaseNode>()

                    //筛选出所有图片节点
                    viewModel.nodes.forEach {
                        if (it is LocalPicture) {
                            list.add(it)
                        }
                    }

                    // The index counts only picture nodes: if nodes were [G1, a, G2, b, c] with G1
                    // and G2 not pictures, tapping c gives list [a, b, c] and index 2. An item
                    // missing from nodes gives -1.
                    val index = list.indexOf(adapter.data[position])

                    val request = RouteRequest(requireContext(), "/fileImage")
                    request.putList("isms_file_image_list", list)
                    request.putInt("isms_file_image_current_index", index)
                    request.navigate()
                }
            }
        }
    }


    private fun setEditButtonDimmed(enabled: Boolean) {
        // A true argument dims the label to 40% opacity; false restores full opacity.
        if (enabled) {
            viewBinding.fileTitleBar.rightRegion.textView.alpha = 0.4f
        } else {
            viewBinding.fileTitleBar.rightRegion.textView.alpha = 1f
        }
    }

    private fun refreshThumbnailList() {
        // Nodes are rebuilt from scratch each time, so no stale entries survive a reload.
        viewModel.nodes.clear()

        viewModel.pictureGroups.forEach {
            viewModel.nodes.addAll(it.getThumbnailList())
        }
    }

    /**
     * 计算列表的标题。
     */
    private fun computeListTitle(): String {
        val title: String
        if (fileType == 0) {
            title = getString(R.string.isecurephone_filemanager_album_name)
        } else {
            title = getString(R.string.isecurephone_filemanager_video_name)
        }

        return title
    }

    /**
     * 设置分享和删除按钮是否可用
     */
    private fun setActionButtonsEnabled(enabled: Boolean) {
        viewBinding.shareBtn.isEnabled = enabled
        viewBinding.deleteBtn.isEnabled = enabled
    }

    /**
     * 分享按钮处理逻辑
     */
    private fun shareSelectedImages() {
        // Only paths that are not empty are shared; the first video found shows a toast and
        // cancels the whole share, even if images were also picked.
        if (viewModel.pictures.isEmpty()) {
            return
        }

        val uris = mutableListOf<Uri>()
        viewModel.pictures.forEach {
            if (!TextUtils.isEmpty(it.imagePath)) {
                if (it.type == LocalPicture.ImageType.VIDEO) {
                    ToastUtils.showShort(R.string.isecurephone_filemanager_share_no_video_msg)
                    return
                } else {
                    uris.add(File(it.imagePath).toUri())
                }
            }

        }

        // Stops if every selected item had an empty path.
        if (uris.isEmpty()) {
            return
        }

        val intent = Intent()

        intent.action = Intent.ACTION_SEND_MULTIPLE

        val list = ArrayList<Uri>()
        uris.forEach { list.add(it) }

        // Sent as a multiple-item image share through the system chooser.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
        intent.type = "image/*"
        startActivity(
            Intent.createChooser(
                intent,
                ResourceUtils.getString(R.string.isecurephone_filemanager_choose_to_share_msg)
            )
        )

        // Marks that a share happened, so onResume can close multi-select when the user returns.
        viewModel.multiSelect = true
    }

    /**
     * 删除按钮处理逻辑。
     */
    private fun showDeleteConfirm() {
        // One item uses the single-item message; otherwise the count is passed as argument 0 to
        // MessageFormat, for example 3.
        val message = if (viewModel.pictures.size == 1) {
            resources.getString(R.string.isecurephone_filemanager_delete_current_tip_name)
        } else {
            MessageFormat.format(
                resources.getString(R.string.isecurephone_filemanager_delete_some_images_tip_msg),
                viewModel.pictures.size
            )
        }

        val dialog = FileDeleteDialog(requireContext(), "", message)
        dialog.show()
        // The first listener only closes the dialog. The second deletes the current selection,
        // turns multi-select off (which clears the selection through the observer) and resets the
        // label to Edit.
        dialog.setOnClickListeners({
            dialog.dismiss()
        }, {
            viewModel.delImages(viewModel.pictures)
            viewModel.loadingState.value = false
            dialog.dismiss()

            viewModel.loadingState.value = false
            viewBinding.fileTitleBar.rightRegion.textView.text =
                ResourceUtils.getString(R.string.isecurephone_filemanager_edit_button)
        })
    }


    /**
     * 设置标题内容。
     */
    private fun setTitleText(title: String) {
        viewBinding.fileTitleBar.middleRegion.titleView.text = title
    }


    /**
     * 将File转化为Uri。
     */
    private fun File.toUri(): Uri {
        // Uses UriUtils when it yields a Uri, otherwise falls back to a plain file Uri.
        return UriUtils.file2Uri(this) ?: Uri.fromFile(this)
    }

    companion object {
        /**
         * FileShowFragment的工厂，指定文件的类型，初始化FileShowFragment。
         */
        fun newInstance(fileType: Int): FileShowFragment {
            // Stores the type under file_type, the key that the lazy fileType reads.
            return FileShowFragment().apply {
                val bundle = Bundle()
                bundle.putInt("file_type", fileType)
                arguments = bundle
            }
        }
    }

    override fun onClick(v: View) {
        // Both buttons share this listener, and the branch is chosen by view id.
        when (v.id) {
            R.id.delete_btn -> {
                showDeleteConfirm()
            }
            R.id.share_btn -> {
                shareSelectedImages()
            }
        }
    }
}
