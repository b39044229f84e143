/*
 * Builds this module's screen ViewModels, handing most of them the one repository the factory
 * fetches when it is constructed. create tests the requested class against a fixed list with
 * isAssignableFrom and builds the first match. Some ViewModels are built without the repository. A
 * class that matches nothing raises IllegalArgumentException instead of falling back to a default.
 */
package hik.isee.vmsphone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hik.isee.vmsphone.repository.VideoDataRepository
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.ui.error.ErrorDetailViewModel
import hik.isee.vmsphone.ui.picturequery.picture.PictureQueryShowViewModel
import hik.isee.vmsphone.ui.picturequery.resource.PictureQueryResourceViewModel
import hik.isee.vmsphone.ui.preview.PreviewViewModel
import hik.isee.vmsphone.ui.preview.PtzPresetViewModel
import hik.isee.vmsphone.ui.resource.collect.CollectViewModel
import hik.isee.vmsphone.ui.resource.collect.select.CollectSelectModel
import hik.isee.vmsphone.ui.resource.collect.single.SingleCollectViewModel
import hik.isee.vmsphone.ui.resource.recent.RecentViewModel
import hik.isee.vmsphone.ui.resource.recent.single.SingleRecentViewModel
import hik.isee.vmsphone.ui.resource.region.RegionViewModel
import hik.isee.vmsphone.ui.resource.region.single.SingleRegionViewModel
import hik.isee.vmsphone.ui.resource.search.SearchViewModel
import hik.isee.vmsphone.ui.resource.view.LocalViewViewModel
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.ui.select.playback.SelectPlaybackModel
import hik.isee.vmsphone.ui.select.sort.SortFragmentViewModel
import hik.isee.vmsphone.ui.setting.VideoSetViewModel
import hik.isee.vmsphone.ui.single.playback.SinglePlaybackViewModel
import hik.isee.vmsphone.ui.single.preview.SinglePreviewViewModel

class VmsModelFactory : ViewModelProvider.NewInstanceFactory() {
    /**
     * Fetched once per factory instance, so every ViewModel this factory creates gets this same
     * reference.
     */
    private val repository: VmsPhoneRepository = VideoDataRepository.getRepository()

    /**
     * isAssignableFrom(X) is true when X is the requested class or a subclass of it. The built
     * instance is therefore always a subtype of T, and the unchecked cast at the end holds.
     * Because the first true branch wins, a request for a common supertype returns the earliest
     * listed type. For example, ViewModel::class.java matches here and yields a
     * SelectPreviewViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            modelClass.isAssignableFrom(SelectPreviewViewModel::class.java) ->
                SelectPreviewViewModel(repository)

            modelClass.isAssignableFrom(SortFragmentViewModel::class.java) ->
                SortFragmentViewModel(repository)

            modelClass.isAssignableFrom(SelectPlaybackModel::class.java) ->
                SelectPlaybackModel(repository)

            modelClass.isAssignableFrom(LocalViewViewModel::class.java) ->
                LocalViewViewModel(repository)

            modelClass.isAssignableFrom(RegionViewModel::class.java) ->
                RegionViewModel(repository)

            modelClass.isAssignableFrom(SingleRegionViewModel::class.java) ->
                SingleRegionViewModel(repository)

            // This branch, and the PtzPreset, VideoSet, SinglePreview and SinglePlayback branches,
            // construct their ViewModels with no repository.
            modelClass.isAssignableFrom(RecentViewModel::class.java) ->
                RecentViewModel()

            modelClass.isAssignableFrom(SingleRecentViewModel::class.java) ->
                SingleRecentViewModel(repository)

            modelClass.isAssignableFrom(CollectViewModel::class.java) ->
                CollectViewModel(repository)

            modelClass.isAssignableFrom(SingleCollectViewModel::class.java) ->
                SingleCollectViewModel(repository)

            modelClass.isAssignableFrom(CollectSelectModel::class.java) ->
                CollectSelectModel(repository)

            modelClass.isAssignableFrom(SearchViewModel::class.java) ->
                SearchViewModel(repository)

            modelClass.isAssignableFrom(PtzPresetViewModel::class.java) ->
                PtzPresetViewModel()

            modelClass.isAssignableFrom(VideoSetViewModel::class.java) ->
                VideoSetViewModel()

            modelClass.isAssignableFrom(PreviewViewModel::class.java) ->
                PreviewViewModel(repository)

            modelClass.isAssignableFrom(PictureQueryResourceViewModel::class.java) ->
                PictureQueryResourceViewModel(repository)

            modelClass.isAssignableFrom(PictureQueryShowViewModel::class.java) ->
                PictureQueryShowViewModel(repository)

            modelClass.isAssignableFrom(SinglePreviewViewModel::class.java) ->
                SinglePreviewViewModel()

            modelClass.isAssignableFrom(SinglePlaybackViewModel::class.java) ->
                SinglePlaybackViewModel()

            modelClass.isAssignableFrom(ErrorDetailViewModel::class.java) ->
                ErrorDetailViewModel(repository)

            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        } as T
}
