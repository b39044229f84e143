package hik.isee.portal.ui.fontSize

import com.blankj.utilcode.util.d_2

/**
 * Stateless singleton, so every save posts the same Runnable instance.
 */
object FontSizeRefreshTask : Runnable {

    override fun run() {
        d_2.p(true)
    }

}
