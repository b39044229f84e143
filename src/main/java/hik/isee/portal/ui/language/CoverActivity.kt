/*
 * Records that the cover was shown by setting show_cover to false, then closes itself after a 200
 * ms delay on the UI thread.
 */
package hik.isee.portal.ui.language

import android.os.Bundle
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ThreadUtils
import hik.isee.basic.base.BaseActivity

class CoverActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SPStaticUtils.put("show_cover", false)
        ThreadUtils.runOnUiThreadDelayed(Runnable { finish() }, 200)
    }
}
