/*
 * Builds the module's view models for ViewModelProvider, handing each one the repository from
 * ServiceLocator.SearchViewModelFactory. create walks a fixed chain of class checks and returns
 * the first match, cast to the requested type.
 */
package hik.bussiness.isms.personmanagephone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hik.bussiness.isms.personmanagephone.detail.PersonPhotoViewModel
import hik.bussiness.isms.personmanagephone.face.gather.FaceViewModel
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectModel
import hik.bussiness.isms.personmanagephone.resource.ResourceViewModel
import hik.bussiness.isms.personmanagephone.search.SearchViewModel

class ViewModelFactory : ViewModelProvider.Factory {

  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    // isAssignableFrom is true when modelClass is the named class or a supertype of it, so the
    // order of these checks decides which branch wins.
    if (modelClass.isAssignableFrom(ResourceViewModel::class.java)) {
      return ResourceViewModel(
          ServiceLocator.SearchViewModelFactory
              .getDataRepository()
      ) as T
    } else if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
      // This is the personmanagephone search view model imported above, built from the same
      // repository.
      return SearchViewModel(
          ServiceLocator.SearchViewModelFactory
              .getDataRepository()
      ) as T
    } else if (modelClass.isAssignableFrom(PersonPhotoViewModel::class.java)) {
      return PersonPhotoViewModel(
          ServiceLocator.SearchViewModelFactory
              .getDataRepository()
      ) as T
    } else if (modelClass.isAssignableFrom(PictureSelectModel::class.java)) {
      return PictureSelectModel(
          ServiceLocator.SearchViewModelFactory
              .getDataRepository()
      ) as T
    } else if (modelClass.isAssignableFrom(FaceViewModel::class.java)) {
      return FaceViewModel(
          ServiceLocator.SearchViewModelFactory
              .getDataRepository()
      ) as T
    }

    // Reached for any class none of the five branches accepts.
    throw IllegalArgumentException("Unknown ViewModel class")
  }
}
