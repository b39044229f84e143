/*
 * Returns a new PortalModelFactory on every call, serving as a deferred ViewModel factory
 * supplier.
 */
package hik.isee.portal.ui.widgetManage

import androidx.lifecycle.ViewModelProvider
import hik.isee.portal.PortalModelFactory

object PortalFactoryProvider : ()->ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
       return PortalModelFactory()
    }
}
