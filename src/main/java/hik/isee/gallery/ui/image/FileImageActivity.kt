/*
 * Full-screen pager over local pictures and videos passed in the launching intent, opening at a
 * given index. onCreate inflates the binding, wires the back, share and delete buttons, then
 * builds an ImageAdapter over the activity's own pictures list. Page selection keeps currentIndex
 * and the "n/total" caption in step with the pager. Share and delete both act on
 * pictures[currentIndex], so that index must match the visible page. Deleting removes the files,
 * shrinks the list and refreshes the adapter, and destroying the screen sends a local refresh
 * broadcast so listeners can reload.
 */
package hik.isee.gallery.ui.image

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.mellera.utils.ResourceUtils

import hik.isee.basic.base.BaseActivity
import hik.isee.gallery.R
import hik.isee.gallery.databinding.FilemanagerActivityFileImageBinding
import hik.isee.gallery.model.LocalPicture
import hik.isee.gallery.model.LocalPicture.ImageType
import hik.isee.gallery.widget.FileDeleteDialog

import java.io.File
import java.text.MessageFormat

import me.jessyan.autosize.utils.AutoSizeUtils

class FileImageActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    private lateinit var viewBinding: FilemanagerActivityFileImageBinding
    /**
     * Zero-based index of the visible page, read by share and delete.
     */
    private var currentIndex = 0
    private var adapter: ImageAdapter? = null
    /**
     * Same list instance handed to ImageAdapter, so deletions here change what the adapter sees.
     */
    private var pictures = mutableListOf<LocalPicture>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = FilemanagerActivityFileImageBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        bindListeners()
        initPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent on each destroy, whether or not anything was deleted.
        val intent = Intent("isms_file_refresh_data_broadcast")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

    }

    private fun bindListeners() {
        viewBinding.fileTitleBar.leftRegion.leftIconButton.setOnClickListener { finish() }
        viewBinding.shareTextView.setOnClickListener(this)
        viewBinding.deleteTextView.setOnClickListener(this)

    }

    /**
     * 初始化pager
     */
    private fun initPager() {
        viewBinding.imagesViewpager.addOnPageChangeListener(this)
        val imageList = intent.getParcelableArrayListExtra<LocalPicture>("isms_file_image_list")
        if (imageList != null && imageList.isNotEmpty()) {
            pictures.addAll(imageList)
            // Share is enabled or disabled once, from the type of the first picture, and is not
            // updated as pages change.
            viewBinding.shareTextView.isEnabled = pictures[0].type != ImageType.VIDEO
        }
        // Defaults to the first page when the extra is absent.
        currentIndex = intent.getIntExtra("isms_file_image_current_index", 0)
        adapter = ImageAdapter(supportFragmentManager, pictures)
        viewBinding.imagesViewpager.adapter = adapter
        viewBinding.imagesViewpager.currentItem = currentIndex
        viewBinding.imagesViewpager.pageMargin = AutoSizeUtils.dp2px(this@FileImageActivity, 16f)
        // For a non-zero start, setting currentItem above moves the pager from 0 and fires
        // onPageSelected, which writes the caption; at index 0 the item does not change, so the
        // caption is set here, e.g. "1" and "5" for five pictures.
        if (currentIndex == 0) {
            viewBinding.imagePageText.text =
                MessageFormat.format(
                    getString(R.string.isecurephone_filemanager_title_show_name),
                    1,
                    pictures.size
                )
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Caption is one-based: position 2 of 4 pictures formats 3 and 4.
        viewBinding.imagePageText.text = MessageFormat.format(
            getString(R.string.isecurephone_filemanager_title_show_name),
            position + 1,
            pictures.size
        )
        currentIndex = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * 显示影藏菜单
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateChromeVisibility()
    }

    /**
     * Acts only when the first picture is a video: landscape hides the title bar, caption and
     * bottom toolbar, and portrait shows them again.
     */
    private fun updateChromeVisibility(){
        if (pictures[0].type != ImageType.VIDEO) return
        // Passes true in portrait and false in landscape.
        setStatusBarMode(ScreenUtils.isPortrait())
        if (ScreenUtils.isLandscape()) {
            viewBinding.fileTitleBar.visibility = View.GONE
            viewBinding.imagePageText.visibility = View.GONE
            viewBinding.bottomToolLayout.visibility = View.GONE
        } else {
            viewBinding.fileTitleBar.visibility = View.VISIBLE
            viewBinding.imagePageText.visibility = View.VISIBLE
            viewBinding.bottomToolLayout.visibility = View.VISIBLE

        }
    }

    /**
     * 分享图片
     */
    private fun shareCurrent() {
        // Stays null when imagePath is empty, in which case nothing is shared and no message is
        // shown.
        var uri: Uri? = null
        val picture = pictures[currentIndex]
        if (!TextUtils.isEmpty(picture.imagePath)) {
            val imagePath = File(picture.imagePath)
            uri = toUri(imagePath)
        }
        uri?.let {
            val intent = Intent(Intent.ACTION_SEND)
            // Only PICTURE items are shared; any other type gets a "cannot share video" toast.
            if (picture.type == ImageType.PICTURE) {
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Lets the receiving app read the content URI it is handed.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Shows a toast instead of an empty chooser when no app accepts an image send.
                if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                    ToastUtils.showShort(R.string.isecurephone_filemanager_share_no_app_msg)
                    return
                }
                startActivity(
                    Intent.createChooser(
                        intent,
                        getString(R.string.isecurephone_filemanager_choose_to_share_msg)
                    )
                )
            } else {
                ToastUtils.showShort(R.string.isecurephone_filemanager_share_no_video_msg)
            }
        }
    }

    /**
     * 删除图片
     */
    private fun deleteCurrentPicture() {
        val currentPicture = pictures[currentIndex]
        // Thumbnail and image files are removed for every item, and the video file only for
        // videos.
        FileUtils.delete(File(currentPicture.thumbnailsPath))
        FileUtils.delete(File(currentPicture.imagePath))
        if (currentPicture.type == ImageType.VIDEO) {
            FileUtils.delete(File(currentPicture.videoPath))
        }
        // currentIndex is left unchanged here; the caption below is formatted from it.
        pictures.remove(currentPicture)
        // With no pictures left the screen closes instead of showing an empty pager.
        if (pictures.isEmpty()) {
            adapter?.notifyDataSetChanged()
            finish()
        } else {
            // Passes back the same list, which triggers notifyDataSetChanged so the adapter
            // rebuilds its pages.
            adapter!!.setPictures(pictures)
        }
        if (pictures.isNotEmpty()) {
            viewBinding.imagePageText.text = MessageFormat.format(
                getString(R.string.isecurephone_filemanager_title_show_name),
                currentIndex + 1,
                pictures.size
            )
        }
    }

    private fun toUri(filePath: File): Uri {
        return UriUtils.file2Uri(filePath) ?: Uri.fromFile(filePath)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.share_text_view -> {
                shareCurrent()
            }
            R.id.delete_text_view -> {
                showDeleteDialog()
            }
            else -> {
            }
        }
    }

    private fun showDeleteDialog() {
        val deleteTip =
            ResourceUtils.getString(R.string.isecurephone_filemanager_delete_current_tip_name)
        val deleteDialog = FileDeleteDialog(this, deleteTip, "")
        deleteDialog.show()
        // The first listener cancels; the second deletes the current picture and then closes the
        // dialog.
        deleteDialog.setOnClickListeners(
            DismissClickListener(deleteDialog),
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    deleteCurrentPicture()
                    deleteDialog.dismiss()
                }

            })

    }
}
