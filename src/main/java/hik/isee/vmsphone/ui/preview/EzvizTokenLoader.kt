/*
 * Fetches the Ezviz app key and token on the IO dispatcher and decides how Ezviz playback starts.
 * If both values are present and the SDK is logged out, the library is first initialised and given
 * the token, then playback starts by URL. If the SDK is logged out but a value is missing,
 * playback falls back instead. In every other case, playback starts by URL directly. Flow errors
 * are passed to the config handler.
 */
package hik.isee.vmsphone.ui.preview

import com.blankj.utilcode.util.AppUtils
import hik.common.hi.framework.manager.HiFrameworkApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

internal class EzvizTokenLoader(
    private val viewModel: PlayWindowViewModel,
    private val isPlayback: Boolean
) {

    /**
     * collectLatest cancels the handling of an earlier emission when a newer key and token arrive.
     */
    suspend fun run(){
        viewModel.vmsDataSource.accessToken()
            .catch { PlayWindowViewModel.InitEzopenSdk.EzvizConfigHandler(PlayWindowViewModel.InitEzopenSdk(viewModel, isPlayback)).handle(it) }
            .flowOn(Dispatchers.IO)
            .collectLatest { ezviz ->
                val ezvizAppKey = ezviz.ezvizAppKey
                val ezvizToken = ezviz.ezvizToken
                // A null or empty key or token counts as missing.
                val isEzvizInit = ezvizAppKey.isNullOrEmpty().not()
                val isEzvizToken = ezvizToken.isNullOrEmpty().not()
                val isEzvizLoginOut = viewModel.isEzvizLoggedOut()
                if (isEzvizInit && isEzvizToken) {
                    if (isEzvizLoginOut) {
                        // a temporary player is created only to hand the Ezviz key and token to the SDK
                        viewModel.player = viewModel.createPlayerInstance(true)
                        viewModel.player?.initLibrary(
                            HiFrameworkApplication.getInstance(),
                            ezvizAppKey,
                            AppUtils.isAppDebug()
                        )
                        viewModel.player?.setAccessToken(ezvizToken)
                        // The reference is cleared right after the token is set, so this instance
                        // is never used for playback.
                        viewModel.player = null
                    }
                    viewModel.startEzvizByUrl(viewModel.parentIndexCode, isPlayback)
                } else if (isEzvizLoginOut) {
                    viewModel.fallbackToEzvizPlay(isPlayback)
                } else {
                    viewModel.startEzvizByUrl(viewModel.parentIndexCode, isPlayback)
                }
            }
    }
}
