/*
 * Opens a full-screen photo viewer: start() copies the photo list and starting index into Intent
 * extras, and onCreate styles the status bar, then hands those same extras as arguments to a
 * GalleryFragment that fills the content view.
 */
package hik.isee.elsphone.ui.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import hik.isee.basic.base.BaseActivity
import hik.isee.elsphone.model.PhotoInfo

class GalleryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(android.R.color.black)
            autoDarkModeEnable(true)
            init()
        }

        // On recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, GalleryFragment.newInstance(intent.extras))
                    .commitNow()
        }
    }

    companion object {
        fun start(context: Context, photos: List<PhotoInfo>, pos: Int = 0) {
            val intent = Intent(context, GalleryActivity::class.java)

//            上个页面数据传递
            intent.putParcelableArrayListExtra(GalleryFragment.ARG_PHOTOS, ArrayList(photos))
            intent.putExtra(GalleryFragment.ARG_POSITION, pos)

            context.startActivity(intent)
        }

    }
}
