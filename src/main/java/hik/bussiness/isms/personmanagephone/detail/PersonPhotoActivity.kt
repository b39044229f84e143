/*
 * Shows one person's face photo and lets the user capture or pick a new one. The person arrives as
 * a SimplePersonData parcelable under the key isms_pm_person_data_bean, and its name, picture URL
 * and id are read lazily from it. When the window attaches, the image height is set and
 * PersonPhotoViewModel is asked for the photo. Its photo LiveData drives a Glide load into the
 * ImageView, and its network-state LiveData swaps in a default picture on failure. The retry text
 * runs a permission check that leads to FaceGatherActivity or PictureSelectActivity, each given
 * the same person bean.
 */
package hik.bussiness.isms.personmanagephone.detail

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import hik.bussiness.isms.personmanagephone.PermissionHelper
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.viewmodel.SearchViewModelFactory
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.face.gather.FaceGatherActivity
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectActivity
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.widget.IsmsCommonTitleBar

class PersonPhotoActivity : BaseActivity() {

    /**
     * If the extra is missing, the first access throws TypeCastException. The three lazy fields
     * below depend on it, and setupTitleBar in onCreate already reads personName, so the extra is
     * needed from the start.
     */
    private val personData: SimplePersonData by lazy {
        intent.getParcelableExtra<SimplePersonData>("isms_pm_person_data_bean") ?: throw TypeCastException("null cannot be cast to non-null type hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData")
    }
    private val personName: String by lazy { personData.personName }
    private val personUrl: String by lazy { personData.personPicUrl }
    private val personId: String by lazy { personData.personId }
    /**
     * Obtained through the shared SearchViewModelFactory instance and scoped to this activity, so
     * the same ViewModel survives configuration changes.
     */
    private val viewModel: PersonPhotoViewModel by lazy {
        ViewModelProviders.of(this, SearchViewModelFactory.getInstance()).get(PersonPhotoViewModel::class.java)
    }
    private val screenWidth = com.blankj.utilcode.util.n.a()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_person_photo)

        setupTitleBar()
        // Observers use this activity as lifecycle owner, so they stop receiving values once it is
        // destroyed.
        observeViewModel()

        val rt = findViewById<TextView>(R.id.detaction_again_text)
        rt.setOnClickListener(RetryClickListener())
    }

    /**
     * 初始化标题栏
     */
    private fun setupTitleBar() {
        val tb = findViewById<IsmsCommonTitleBar>(R.id.title_bar)
        tb.setTitleTextStr(personName)
        tb.setLeftViewOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * 设置 viewModel 数据变化观察
     */
    private fun observeViewModel() {
        viewModel.photoLiveData.observe(this, Observer {
            // Null is skipped. The ViewModel posts null to clear the photo before each request,
            // and that leaves the ImageView unchanged here.
            if (it != null) {
                // 按 ImageView 的尺寸加载图片
                val options = RequestOptions()
                        .override(findViewById<ImageView>(R.id.person_photo_image).width, findViewById<ImageView>(R.id.person_photo_image).height)
                        .diskCacheStrategy(DiskCacheStrategy.a)
                        .j()
                        .a(R.drawable.pmphone_img_placeholder_white_md)
                        .b(R.drawable.pmphone_default_no_pic_white_md)
                Glide.with(this)
                        .load(it)
                        .apply(options)
                        .a(object : RequestListener<Drawable> {
                            // Both callbacks return false, so Glide still puts the loaded drawable
                            // or the error drawable into the target. They only switch the scale
                            // type: CENTER for the default picture and FIT_XY so a loaded photo
                            // fills the view.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                findViewById<ImageView>(R.id.person_photo_image).scaleType  = ImageView.ScaleType.CENTER
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                findViewById<ImageView>(R.id.person_photo_image).scaleType  = ImageView.ScaleType.FIT_XY
                                return false
                            }

                        })
                        .into(findViewById<ImageView>(R.id.person_photo_image))
            }
        })
        viewModel.networkStateLiveData.observe(this, Observer {
            // Only a FAILED state changes the view. Loading and loaded states are ignored, and a
            // success is shown through photoLiveData instead.
            if (it != null && it.status == Status.FAILED) {
                // 设置缺省图
                findViewById<ImageView>(R.id.person_photo_image).scaleType  = ImageView.ScaleType.CENTER
                findViewById<ImageView>(R.id.person_photo_image).setImageResource(R.drawable.pmphone_default_no_pic_white_md)
            }
        })
    }

    /**
     * 附加到窗口时设置图片高度并请求图片
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // ImageView 高度基于屏幕宽度，按 4:3 的比例计算
        val imgHeight = ((screenWidth - com.blankj.utilcode.util.p.a(56f)) * 4) / 3
        // The arithmetic is integer. If screenWidth minus the p.a(56f) value is 900, the height is
        // 900*4/3 = 1200; a difference of 901 gives 3604/3 = 1201 after truncation.
        findViewById<ImageView>(R.id.person_photo_image).layoutParams.height = imgHeight
        // This runs on every attach to the window, and the ViewModel skips the request when the
        // URL or id is empty.
        viewModel.loadPersonPhoto(personUrl, personId)
    }

    /**
     * 前往人脸采集
     */
    private fun startFaceGather() {
        val intent = Intent(this, FaceGatherActivity::class.java)
        // This reuses the key this activity reads its own input from, so the next screen can read
        // the bean the same way.
        intent.putExtra("isms_pm_person_data_bean", personData)
        startActivity(intent)
    }

    /**
     * 前往本地人脸图片选择
     */
    private fun startPictureSelect() {
        val intent = Intent(this, PictureSelectActivity::class.java)
        intent.putExtra("isms_pm_person_data_bean", personData)
        startActivity(intent)
    }

    /**
     * 点击“重新检测”之后的回调处理
     */
    private inner class RetryClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Two actions are handed to PermissionHelper.checkPermissions, one opening face
            // capture and one opening local picture selection; that helper decides which runs and
            // when.
            PermissionHelper.checkPermissions(this@PersonPhotoActivity,
                    // 前往人脸采集
                    { startFaceGather() },
                    // 前往本地人脸图片选择
                    { startPictureSelect() }
            )
        }
    }
}
