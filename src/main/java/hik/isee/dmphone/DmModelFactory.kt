/*
 * Builds the module's view models and hands the two that need data access one DmDataRepository
 * source, shared by everything this factory creates.
 */
package hik.isee.dmphone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import hik.isee.dmphone.repository.DmDataRepository
import hik.isee.dmphone.repository.DmDataSource
import hik.isee.dmphone.ui.config.DeviceConfigViewModel
import hik.isee.dmphone.ui.resource.ResourceViewModel
import hik.isee.dmphone.ui.search.SearchViewModel

class DmModelFactory : ViewModelProvider.NewInstanceFactory() {
    private val repository: DmDataSource = DmDataRepository.getRepository()
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true for the requested class or any of its supertypes, so the checks
        // run top-down: asking for ViewModel itself returns a ResourceViewModel.
        val result = when {
            modelClass.isAssignableFrom(ResourceViewModel::class.java) -> {
                ResourceViewModel()
            }
            modelClass.isAssignableFrom(DeviceConfigViewModel::class.java) -> {
                DeviceConfigViewModel(repository)
            }
            modelClass.isAssignableFrom(SearchViewModel::class.java) -> {
                SearchViewModel(repository)
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }

        // Unchecked cast; the branch chosen guarantees that result is assignable to T.
        return result as T
    }
}
