/*
 * Hosts the picture query screen by adding PictureQueryHomeFragment into the layout's container
 * and passing the launching intent's extras as the fragment's arguments.
 */
package hik.isee.vmsphone.ui.picturequery

import android.os.Bundle
import hik.isee.basic.base.BaseActivity
import hik.isee.vmsphone.R

internal class PictureQueryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vms_activity_playback)
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a duplicate.
        if (savedInstanceState != null) return
        val fragment = PictureQueryHomeFragment.newInstance()
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment, "PictureQueryHomeFragment")
            .commit()
    }

}
