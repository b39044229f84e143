/*
 * Shows an EventHandleFragment as the activity's whole content.
 */
package hik.isee.elsphone.ui.center

import android.os.Bundle
import hik.isee.basic.base.BaseActivity

class EventHandleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the old fragment, so adding one only on
        // first start avoids a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(android.R.id.content, EventHandleFragment())
                commitNow()
            }
        }
    }
}
