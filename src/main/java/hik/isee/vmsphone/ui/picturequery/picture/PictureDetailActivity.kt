/*
 * Shows captured pictures full screen by adding a PictureDetailFragment to the activity's content
 * view. The fragment gets a picture list cached through PictureQueryShowViewModel and a start
 * index from the intent. The cache is dropped when the activity is destroyed for good.
 */
package hik.isee.vmsphone.ui.picturequery.picture

import android.os.Bundle

import hik.isee.basic.base.BaseActivity

class PictureDetailActivity : BaseActivity() {

    /**
     * 初始化fragment
     *
     */
    private fun initFragment() {
        var position: Int = intent.getIntExtra("args_picture_query_picture_position", 0)
        val pictureDetailFragment = PictureDetailFragment()
        // If nothing is cached, the fragment is added without pictures or a position.
        PictureQueryShowViewModel.getCachedPictures()?.run {
            pictureDetailFragment.setPictures(this, position)
        }
        supportFragmentManager
            .beginTransaction()
            .add(
                android.R.id.content,
                pictureDetailFragment,
                "fragment_picture_query_detail"
            )
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            initFragment()
        }
    }

    override fun isImmersionEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        // The cached list survives rotation and other configuration changes and is cleared only
        // when the activity really goes away.
        if (!isChangingConfigurations) {
            PictureQueryShowViewModel.setCachedPictures(null)
        }
        super.onDestroy()
    }
}
