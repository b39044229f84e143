/*
 * Shows one person's face photo and lets the user upload it. The person bean comes from the
 * launching intent. Tapping the upload text calls FaceViewModel.uploadFace, and the activity then
 * reacts to the network state it posts. While the upload runs, a loading overlay is shown. On
 * failure, a message is shown for a fixed time. On success, an event is built with the returned
 * face URL and the screens that led here are closed.
 */
package hik.bussiness.isms.personmanagephone.face.gather

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.n
import com.blankj.utilcode.util.p
import hik.bussiness.isms.personmanagephone.ErrorMessageFormatter
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.SearchViewModelFactory
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.FaceUploadEvent
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.detail.PersonPhotoActivity
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectActivity
import hik.common.isms.basic.base.ActivityStackManager
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.widget.ISMSCommonLoadingView
import hik.common.isms.basic.widget.IsmsCommonTitleBar
import hik.common.isms.facedetect.BitmapUtils
import hik.hui.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class FaceResultActivity : BaseActivity() {
    private val viewModel: FaceViewModel by lazy {
        ViewModelProviders.of(this, SearchViewModelFactory.getInstance()).get(FaceViewModel::class.java)
    }
    private val personData: SimplePersonData by lazy {
        // The launching intent must carry this extra. If it is absent, the non-null cast throws on
        // first access, which happens in setupViews during onCreate.
        intent.getParcelableExtra("isms_pm_person_data_bean") as SimplePersonData
    }
    private val personId: String by lazy { personData.personId }
    /**
     * A null face picture becomes an empty array. decodeByteArray in showPersonPhoto then returns
     * null and no image is shown, and the upload sends zero bytes.
     */
    private val pictureData: ByteArray by lazy { personData.facePicData ?: ByteArray(0) }
    private val isPictureFromDcim: Boolean by lazy { personData.picFromDCIM }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_face_result)
        setupViews()
        observeUploadState()
    }

    private fun observeUploadState() {
        viewModel.networkStateLiveData.observe(this) {
            when (it.status) {
                Status.RUNNING -> {
                    findViewById<FrameLayout>(R.id.loading_layout).visibility = View.VISIBLE
                    findViewById<ISMSCommonLoadingView>(R.id.loading_view).showLoading(getString(R.string.pmphone_uploading))
                }
                Status.SUCCESS -> {
                    findViewById<FrameLayout>(R.id.loading_layout).visibility = View.GONE
                    ToastUtils.showToast(this, hik.bussiness.isms.personmanagephone.R.mipmap.hui_toast_success, getString(hik.bussiness.isms.personmanagephone.R.string.pmphone_upload_success))
                    // The event is built before navigateNext finishes this activity, while
                    // resultLiveData still holds the URL from this upload.
                    postFaceResultEvent()
                    navigateNext()
                }
                Status.FAILED -> {
                    // A missing error code is passed as -1 and a missing message as an empty
                    // string.
                    val msg = ErrorMessageFormatter.format(it.code ?: -1, it.msg ?: "")
                    findViewById<ISMSCommonLoadingView>(R.id.loading_view).showFailed(msg)
                    // The failure text stays visible for 1500 ms before the overlay is hidden. No
                    // retry is started; the user can tap upload again.
                    findViewById<FrameLayout>(R.id.loading_layout).postDelayed({
                        findViewById<FrameLayout>(R.id.loading_layout).visibility = View.GONE
                    }, 1500)
                }
            }
        }
    }

    private fun setupViews() {
        findViewById<IsmsCommonTitleBar>(R.id.title_bar).setTitleTextStr(personData.personName)
        findViewById<IsmsCommonTitleBar>(R.id.title_bar).setLeftViewOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.upload_text).setOnClickListener { view ->
            viewModel.uploadFace(personId, pictureData)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val screenWidth = n.a()
        val imageWidth = screenWidth - p.a(56F)
        // The photo is shown at a 3:4 width to height ratio
        findViewById<ImageView>(R.id.person_photo_image).layoutParams.height =
            imageWidth * 4 / 3
        // Runs after the height is set, so the bitmap goes into an already sized view.
        showPersonPhoto()
    }

    private fun showPersonPhoto() {
        val data = if (isPictureFromDcim) {
            pictureData
        } else {
            // Only camera-gathered data goes through compressImage, with a 200 * 1024 argument.
            // This affects the displayed image only, because uploadFace is given the unmodified
            // pictureData.
            BitmapUtils.compressImage(pictureData, 200 * 1024)
        }
        // decodeByteArray returns null for empty or undecodable data, in which case the view is
        // left unchanged.
        BitmapFactory.decodeByteArray(
            data,
            0, data.size
        )?.let {
            findViewById<ImageView>(R.id.person_photo_image).setImageBitmap(it)
        }
    }

    private fun postFaceResultEvent() {
        FaceUploadEvent().apply {
            personId = this@FaceResultActivity.personId
            // A null URL is sent as an empty string.
            faceUrl = viewModel.resultLiveData.value ?: ""
            orgIndexCode = personData.personOrgIndexCode
            EventBus.getDefault().c(this)
        }
    }

    private fun navigateNext() {
        // Closes the screen the photo came from: the picture picker for album photos, or the face
        // gather screen otherwise. It then closes the person photo screen and this activity.
        if (isPictureFromDcim) {
            ActivityStackManager.getInstance().finishActivity(PictureSelectActivity::class.java)
        } else {
            ActivityStackManager.getInstance().finishActivity(FaceGatherActivity::class.java)
        }
        ActivityStackManager.getInstance().finishActivity(PersonPhotoActivity::class.java)
        finish()
    }
}
