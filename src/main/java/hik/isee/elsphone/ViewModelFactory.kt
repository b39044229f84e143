/*
 * Builds the app's ViewModels from their class and passes each one the same repository. The
 * repository is assembled once, from an HTTP API client, a remote data source and the local
 * database, and create then picks a constructor by testing the requested class in a fixed order.
 */
package hik.isee.elsphone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.Utils
import com.mellera.http.MelleraHttp
import hik.isee.elsphone.repository.ElsApi
import hik.isee.elsphone.repository.ElsRepository
import hik.isee.elsphone.repository.db.ElsDb
import hik.isee.elsphone.ui.center.EventCenterViewModel
import hik.isee.elsphone.ui.center.list.EventListViewModel
import hik.isee.elsphone.ui.detail.EventDetailViewModel
import hik.isee.elsphone.ui.detail.appoint.AppointUserViewModel
import hik.isee.elsphone.ui.detail.confirm.ConfirmEventViewModel
import hik.isee.elsphone.ui.face.FaceDetailViewModel
import hik.isee.mediasource.asw.AswRemoteDataSource

/**
 * 创建各个ViewModel，它们共用同一个Repository
 */
@Suppress("UNCHECKED_CAST")
object ViewModelFactory : ViewModelProvider.Factory {
    /**
     * Built once, when the object is first used; every ViewModel created here gets this same
     * repository instance.
     */
    val repository = run {
        val eventApi = MelleraHttp.getInstance().create(ElsApi::class.java)
        val aswRemoteDataSource = AswRemoteDataSource()
        val db = ElsDb.create(Utils.getApp())
        ElsRepository(eventApi, aswRemoteDataSource, db)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried top to bottom, and isAssignableFrom is true when modelClass is the
        // listed class or a supertype of it. For example, create(ViewModel::class.java) matches
        // the first branch and returns an EventCenterViewModel.
        return when {
            modelClass.isAssignableFrom(EventCenterViewModel::class.java) -> {
                 EventCenterViewModel(repository)
            }
            modelClass.isAssignableFrom(EventListViewModel::class.java) -> {
                EventListViewModel(repository)
            }
            modelClass.isAssignableFrom(EventDetailViewModel::class.java) -> {
                EventDetailViewModel(repository)
            }
            modelClass.isAssignableFrom(FaceDetailViewModel::class.java) -> {
                FaceDetailViewModel(repository)
            }
            modelClass.isAssignableFrom(ConfirmEventViewModel::class.java) -> {
                ConfirmEventViewModel(repository)
            }
            modelClass.isAssignableFrom(AppointUserViewModel::class.java) -> {
                AppointUserViewModel(repository)
            }
            else -> {
                // Any class not listed above is rejected. The result is returned through an
                // unchecked cast to T, which the annotation on the object silences.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        } as T
    }
}
