/*
 * Function object passed as factoryProducer to viewModels; each call builds a new
 * PortalModelFactory, while the provider itself is a lazy singleton.
 */
package hik.isee.portal.ui.main

import androidx.lifecycle.ViewModelProvider
import hik.isee.portal.PortalModelFactory

internal class PortalModelFactoryProvider : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    return PortalModelFactory()
  }

  companion object {
    val instance: PortalModelFactoryProvider by lazy {
      PortalModelFactoryProvider()
    }
  }
}
