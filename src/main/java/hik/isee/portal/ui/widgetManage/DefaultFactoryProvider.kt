/*
 * Returns the activity's default ViewModel factory through a no-argument function, so it is
 * fetched only when invoked.
 */
package hik.isee.portal.ui.widgetManage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : ()->ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
