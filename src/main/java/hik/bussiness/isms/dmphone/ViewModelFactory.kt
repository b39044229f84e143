/*
 * Builds the dmphone view models on request, giving each of the three supported classes the
 * repository held in DeviceViewModelFactory.FactoryHolder. Any other class raises
 * IllegalArgumentException.
 */
package hik.bussiness.isms.dmphone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hik.bussiness.isms.dmphone.config.DeviceConfigViewModel
import hik.bussiness.isms.dmphone.resource.ResourceViewModel
import hik.bussiness.isms.dmphone.search.SearchViewModel

class ViewModelFactory() : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype of a listed class, and the
        // checks run in order, so the first match wins.
        if (modelClass.isAssignableFrom(ResourceViewModel::class.java)) {
            return ResourceViewModel(DeviceViewModelFactory.FactoryHolder.repository) as T
        }
        if (modelClass.isAssignableFrom(DeviceConfigViewModel::class.java)) {
            return DeviceConfigViewModel(DeviceViewModelFactory.FactoryHolder.repository) as T
        }
        if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            return SearchViewModel(DeviceViewModelFactory.FactoryHolder.repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
