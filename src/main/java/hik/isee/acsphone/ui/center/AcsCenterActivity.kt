/*
 * Hosts the door-control center screen by adding AcsCenterFragment into centerContent, only on a
 * fresh start, since after recreation the fragment manager restores the fragment it already holds.
 */
package hik.isee.acsphone.ui.center

import android.os.Bundle
import hik.isee.acsphone.R
import hik.isee.basic.base.BaseActivity

class AcsCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acsphone_activity_center)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.centerContent, AcsCenterFragment.create(), "AcsCenterFragment").commit()
    }
}
