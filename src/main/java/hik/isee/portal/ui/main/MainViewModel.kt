/*
 * Chooses which framework menus become tabs and publishes them through the menus LiveData for
 * MainActivity.
 */
package hik.isee.portal.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.common.hi.framework.manager.HiMenuManager
import hik.common.hi.framework.menu.entity.HiMenu
import hik.isee.portal.appconfig.TabMenuState

class MainViewModel : ViewModel() {
  private val menuLiveData: MutableLiveData<List<HiMenu>> = MutableLiveData()
  val menus: MutableLiveData<List<HiMenu>> get() = menuLiveData

  fun loadMenus() {
    // Four menu tabs normally, three when My takes the last slot; five matching menus give the
    // first three or four in framework order.
    val tabSize = if (TabMenuState.isTabBarEnabled()) 3 else 4
    val tabMenuKeys = TabMenuState.getTabMenus()
    val menusList = HiMenuManager.getInstance().menuArray.toList()
    val filteredList = menusList.filter {
      it.isSupportTab && tabMenuKeys.contains(it.key)
    }.take(tabSize)
    menuLiveData.postValue(filteredList)
  }
}
