/*
 * Hosts the My screen and, on first creation only, puts a new MyFragment into the layout's
 * container.
 */
package hik.isee.portal.ui.my

import android.os.Bundle
import hik.isee.basic.base.BaseActivity
import hik.isee.portal.R

class MyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.portal_activity_my)
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard that state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, MyFragment.newInstance())
                    .commitNow()
        }
    }

}
