/*
 * Wraps an activity's ViewModelStore in a no-argument function so the store is read only when
 * invoked.
 */
package hik.isee.portal.ui.widgetManage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : ()->ViewModelStore{
    override fun invoke(): ViewModelStore {
      return activity.viewModelStore
    }
}
