/*
 * Hosts the home screen by inflating the activity layout and placing a new HomeFragment in its
 * container.
 */
package hik.isee.portal.ui.home

import android.os.Bundle
import hik.isee.basic.base.BaseActivity
import hik.isee.portal.R

class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.portal_activity_home)
        // Skipped on recreation, when the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, HomeFragment.create())
                .commitNow()
        }
    }

}
