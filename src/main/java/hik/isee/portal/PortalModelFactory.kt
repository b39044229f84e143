/*
 * Builds the portal's view models for a ViewModelProvider by testing the requested class against
 * each known view model in turn, and hands one shared repository to the ones that take one.
 */
package hik.isee.portal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hik.isee.portal.repository.LocalDataSource
import hik.isee.portal.ui.appManage.AppManageViewModel
import hik.isee.portal.ui.mellera.WebH5ViewModel
import hik.isee.portal.ui.home.HomeViewModel
import hik.isee.portal.ui.main.MainViewModel
import hik.isee.portal.ui.my.MyViewModel
import hik.isee.portal.ui.set.SettingViewModel
import hik.isee.portal.ui.widgetManage.WidgetManageViewModel

class PortalModelFactory : ViewModelProvider.NewInstanceFactory() {
    /**
     * One LocalDataSource per factory instance, so every view model built here with a repository
     * receives this same object.
     */
    private val repository: LocalDataSource = LocalDataSource()
    /**
     * Because isAssignableFrom is used, a request for a supertype of a listed class also matches,
     * and the first matching branch wins. An unlisted class throws IllegalArgumentException, and
     * the cast to T depends on the chosen branch matching modelClass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(MainViewModel::class.java) -> MainViewModel()
            modelClass.isAssignableFrom(AppManageViewModel::class.java) -> AppManageViewModel(repository)
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(repository)
            modelClass.isAssignableFrom(MyViewModel::class.java) -> MyViewModel()
            modelClass.isAssignableFrom(SettingViewModel::class.java) -> SettingViewModel()
            modelClass.isAssignableFrom(WebH5ViewModel::class.java) -> WebH5ViewModel()
            modelClass.isAssignableFrom(WidgetManageViewModel::class.java) -> WidgetManageViewModel(
                repository
            )
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        } as T
    }

}
