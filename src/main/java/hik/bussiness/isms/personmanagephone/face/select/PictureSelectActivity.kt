/*
 * Shows a four-column grid of pictures from the view model, lets the user pick one, and runs face
 * detection on it before handing the face bytes to FaceResultActivity. Loading starts once the
 * window is attached: observers are registered, the face SDK is initialised, and pictures load
 * only once read-storage permission is held, with a dialog and a settings round trip when it is
 * always denied. Tapping a picture shows a loading overlay and stamps loadStartTime. The detect
 * result then goes through showDetectResult, which keeps the overlay up for at least a second
 * before showing the failure or opening the result page. onDestroy releases the SDK and disposes
 * any pending delay.
 */
package hik.bussiness.isms.personmanagephone.face.select

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.p
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import com.yanzhenjie.permission.AndPermission

import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.ServiceLocator
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.PictureInfo
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.face.gather.FaceResultActivity
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.widget.ISMSCommonLoadingView
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.basic.widget.IsmsCommonTitleBar
import hik.hui.dialog.HuiDialog
import hik.hui.toast.HuiToast

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class PictureSelectActivity : BaseActivity() {

    private lateinit var selectAdapter: PictureSelectAdapter

    /**
     * Built lazily from the shared factory, so the instance is created the first time a method
     * reads it.
     */
    private val viewModel: PictureSelectModel by lazy {
        ViewModelProviders.of(this, ServiceLocator.SearchViewModelFactory.getInstance())
            .get(PictureSelectModel::class.java)
    }

    /**
     * Read from the launch intent on first use and cast without a check, so a missing or wrong
     * extra fails here; openFaceResult changes this same object before passing it on.
     */
    private val personData: SimplePersonData by lazy {
        intent.getParcelableExtra<Parcelable>("isms_pm_person_data_bean") as SimplePersonData
    }

    /**
     * Pending delay from showDetectResult, kept so onDestroy can dispose it.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Time the overlay was last shown by showLoading; showDetectResult reads it to work out how
     * much longer the overlay must stay.
     */
    private var loadStartTime: Long = 0

    companion object {
        /**
         * Request code for the app settings screen; onActivityResult reacts only to this code.
         */
        private const val REQUEST_CODE_SETTINGS = 101
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_picture_select)
        initTitleBar()
        initRecyclerView()
    }

    private fun initTitleBar() {
        findViewById<IsmsCommonTitleBar>(R.id.title_bar).setTitleTextStr(getString(R.string.pmphone_select_picture))
        findViewById<IsmsCommonTitleBar>(R.id.title_bar).setLeftViewOnClickListener { finish() }
        // The empty view starts visible and loading until the first list or failure arrives from
        // the view model.
        findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.VISIBLE
        findViewById<ISMSEmptyView>(R.id.recycler_empty_view).showLoading()
        // Retry after an error reloads and puts the view back into its loading state; the new list
        // arrives through the same observer.
        findViewById<ISMSEmptyView>(R.id.recycler_empty_view).setErrorTextClickListener {
            viewModel.loadPictures()
            findViewById<ISMSEmptyView>(R.id.recycler_empty_view).showLoading()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observers are registered before any load is started, so the first list or error reaches
        // the views.
        observeViewModel()
        // Paired with releaseFaceSdk in onDestroy.
        viewModel.initFaceSdk()

        // Without read-storage permission, loading waits for the request flow in
        // requestStoragePermission.
        if (!AndPermission.hasPermissions(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            requestStoragePermission()
        } else {
            viewModel.loadPictures()
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, 4)
        // A tap on a cell goes straight to detectPicture with that cell's PictureInfo.
        selectAdapter = PictureSelectAdapter(this) { detectPicture(it) }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = selectAdapter
        SpaceDecoration(p.a(1f)).apply {
            b(true)
            a(false)
            findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(this)
        }
    }

    private fun observeViewModel() {
        // Null lists are ignored; a non-null list is appended to the cells already in the adapter
        // rather than replacing them, and the empty view is then shown or hidden from the
        // adapter's state.
        viewModel.pictureList.observe(this, Observer { list ->
            list?.let {
                selectAdapter.addAll(it)
                if (selectAdapter.i() == 0) {
                    findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.VISIBLE
                    findViewById<ISMSEmptyView>(R.id.recycler_empty_view).showEmpty()
                } else {
                    findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.GONE
                }
            }
        })
        // Only FAILED is handled; other states leave the empty view as it is.
        viewModel.networkState.observe(this, Observer { networkState ->
            if (networkState.status == Status.FAILED) {
                findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.VISIBLE
                findViewById<ISMSEmptyView>(R.id.recycler_empty_view).showError()
            }
        })
        // A result code of 1 is success and passes the face bytes on; any other code is a failure
        // whose text comes from getDetectMessage, e.g. code 3 gives the eye-distance message.
        viewModel.faceDetectResult.observe(this, Observer { result ->
            if (result.result == 1) {
                showDetectResult(2, result.faceByte, 1)
            } else {
                showDetectResult(1, null, result.result)
            }
        })
    }

    /**
     * An item with a null or empty picUrl never reaches the view model and is reported as code 2,
     * the no-face message.
     */
    private fun detectPicture(info: PictureInfo) {
        // Stamps loadStartTime before detection, so the minimum display time counts from the tap.
        showLoading()
        val path = info.picUrl
        if (path.isNullOrEmpty()) {
            showDetectResult(1, null, 2)
            return
        }
        viewModel.detectFace(path)
    }

    /**
     * @param type 1 失败 2 成功
     */
    private fun showDetectResult(type: Int, faceByte: ByteArray?, result: Int) {
        // 保证加载提示至少显示1秒
        val elapsed = System.currentTimeMillis() - loadStartTime
        // Remaining wait to reach one second: an elapsed time of 300 ms gives 700 ms, and 1200 ms
        // gives 0.
        val time = if (elapsed > 1000) 0L else 1000 - elapsed
        loadDisposable = Observable.timer(time, TimeUnit.MILLISECONDS).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe {
            when (type) {
                // Failure shows the message in the loading view, then hides the overlay 1.5 s
                // later.
                1 -> {
                    findViewById<ISMSCommonLoadingView>(R.id.loading_view)
                        .showFailed(getDetectMessage(result))
                    findViewById<FrameLayout>(R.id.loading_layout).postDelayed({
                        findViewById<FrameLayout>(R.id.loading_layout).visibility = View.GONE
                    }, 1500)

                }
                // Success hides the overlay at once, toasts the code-1 message and opens the
                // result page.
                2 -> {
                    findViewById<FrameLayout>(R.id.loading_layout).visibility = View.GONE
                    HuiToast.show(
                        this,
                        R.mipmap.hui_toast_success,
                        getDetectMessage(result)
                    )
                    openFaceResult(faceByte)
                }
            }
        }
    }

    /**
     * Codes 1 to 4 have their own texts; any other code falls back to the reselect hint.
     */
    private fun getDetectMessage(result: Int): String {
        return when (result) {
            1 -> getString(R.string.pmphone_picture_quality_ok_tips)
            2 -> getString(R.string.pmphone_picture_detect_no_face)
            3 -> getString(R.string.pmphone_picture_detect_eye_distance_error)
            4 -> getString(R.string.pmphone_picture_detect_face_not_center)
            else -> getString(R.string.pmphone_picture_reselect_tips)
        }
    }

    private fun openFaceResult(faceByte: ByteArray?) {
        // faceByte不为null的时候才跳转人脸结果页
        faceByte?.let {
            val intent = Intent(this, FaceResultActivity::class.java)
            // Changes the lazily read personData in place, so a later pick overwrites facePicData
            // on the same object.
            personData.apply {
                this.picFromDCIM = true
                this.facePicData = faceByte
            }
            intent.putExtra("isms_pm_person_data_bean", personData)
            startActivity(intent)
        }

    }

    private fun showLoading() {
        loadStartTime = System.currentTimeMillis()
        findViewById<FrameLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<ISMSCommonLoadingView>(R.id.loading_view)
            .showLoading(getString(R.string.pmphone_picture_quality_check_tips))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a delayed result that has not yet run, so its callback does not fire after
        // destroy; the SDK initialised in onAttachedToWindow is released next.
        loadDisposable?.dispose()
        viewModel.releaseFaceSdk()
    }

    /**
     * If permission is granted, pictures load at once. On denial, permission is checked again and
     * pictures load if it is in fact held. If the user chose never to be asked again, a dialog
     * offers settings; otherwise the activity closes.
     */
    private fun requestStoragePermission() {
        AndPermission.with(this).runtime()
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .onGranted {
                viewModel.loadPictures()
            }
            .onDenied { permissions: MutableList<String?>? ->
                if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    viewModel.loadPictures()
                    return@onDenied
                }
                if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                    showPermissionDialog(this)
                } else {
                    finish()
                }
            }
            .start()
    }

    /**
     * The first button, exit, dismisses the dialog and finishes the activity. The second dismisses
     * it and opens the app settings, whose return is handled in onActivityResult.
     */
    private fun showPermissionDialog(context: Context) {
        val dialog = HuiDialog.Builder(context).setContent(
            getString(R.string.pmphone_permission_no_storage_hint)
        )
            .setSubContent(getString(R.string.pmphone_permission_no_need))
            .setButtonTexts(
                arrayOf(
                    getString(R.string.pmphone_permission_exit),
                    getString(R.string.pmphone_permission_set)
                )
            )
            .build()
        dialog.showDialog()
        dialog.setButtonClickListeners(
            View.OnClickListener {
                dialog.dismissDialog()
                finish()
            },
            View.OnClickListener {
                dialog.dismissDialog()
                AndPermission.with(this)
                    .runtime()
                    .setting()
                    .start(REQUEST_CODE_SETTINGS)
            }
        )
    }

    /**
     * Back from settings, pictures load if permission is now held; otherwise permission is
     * requested again, which can lead back to the same dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (AndPermission.hasPermissions(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                viewModel.loadPictures()
            } else {
                requestStoragePermission()
            }
        }
    }
}
