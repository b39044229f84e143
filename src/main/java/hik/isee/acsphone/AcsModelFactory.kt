/*
 * Builds the acsphone view models for ViewModelProvider. create checks the requested class against
 * five known view model types in order and passes the matching one a newly made data repository.
 * Any other class is rejected with IllegalArgumentException.
 */
package hik.isee.acsphone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hik.isee.acsphone.repository.AcsDataResourceRepository
import hik.isee.acsphone.repository.ResourceApi
import hik.isee.acsphone.ui.collect.CollectViewModel
import hik.isee.acsphone.ui.main.MainDoorViewModel
import hik.isee.acsphone.ui.recent.RecentViewModel
import hik.isee.acsphone.ui.resource.ResourceResViewModel
import hik.isee.acsphone.ui.search.SearchViewModel

class AcsModelFactory : ViewModelProvider.NewInstanceFactory() {


    /**
     * Returns a new AcsDataResourceRepository on every call, so no two view models built here
     * share one.
     */
    private fun createRepository(): ResourceApi {
        return AcsDataResourceRepository()
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val model: ViewModel
        when {
            // isAssignableFrom also matches when a supertype of a listed class is requested, and
            // the first matching branch wins.
            modelClass.isAssignableFrom(MainDoorViewModel::class.java) -> {
                model = MainDoorViewModel(createRepository())
            }
            modelClass.isAssignableFrom(ResourceResViewModel::class.java) -> {
                model = ResourceResViewModel(createRepository())
            }
            modelClass.isAssignableFrom(SearchViewModel::class.java) -> {
                model = SearchViewModel(createRepository())
            }
            modelClass.isAssignableFrom(CollectViewModel::class.java) -> {
                model = CollectViewModel(createRepository())
            }
            modelClass.isAssignableFrom(RecentViewModel::class.java) -> {
                model = RecentViewModel(createRepository())
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
        // This unchecked cast holds because the chosen branch's class is assignable to modelClass.
        return model as T
    }

}
