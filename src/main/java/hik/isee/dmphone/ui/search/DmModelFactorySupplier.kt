/*
 * Supplies a new DmModelFactory each time it is invoked, for use as a view model factory producer.
 */
package hik.isee.dmphone.ui.search

import androidx.lifecycle.ViewModelProvider
import hik.isee.dmphone.DmModelFactory

object DmModelFactorySupplier : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return DmModelFactory()
    }
}
