/*
 * Hosts one FileShowFragment in R.id.container and passes it the integer "file_type" extra, which
 * is 0 when the extra is absent.
 */
package hik.isee.gallery.ui.manager

import android.os.Bundle
import androidx.fragment.app.commitNow
import hik.isee.basic.base.BaseActivity
import hik.isee.gallery.R

class FileShowActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filemanager_activity_file_show)
        val fileType = intent.getIntExtra("file_type", 0)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and replacing it would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager.commitNow {
                val fragment = FileShowFragment.newInstance(fileType)
                replace(R.id.container, fragment)
            }
        }
    }
}
