/*
 * For each non-null string, asks the view model to save the current resource bean, using that
 * string as the path.
 */
package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.Observer

/**
 * 收到字符串后交给视图模型处理当前资源。
 */
class ResourceTagObserver(
    private val view: PlayWindowView,
) : Observer<String> {
    override fun onChanged(t: String?) {
        t?.let { view.viewModel.saveResourceToPath(view.resourceBean, it) }
    }
}
