package hik.isee.vmsphone.ui.preview

import com.blankj.utilcode.util.d
import hik.common.hi.framework.manager.HiFrameworkApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

internal class InitEzopenSdk(
    private val viewModel: PlayWindowViewModel,
    private val isPlayback: Boolean
) {

    suspend fun run(){
        // Errors go to EzvizConfigHandler. flowOn moves only the upstream request to IO; the block
        // below runs on the caller's dispatcher.
        viewModel.vmsDataSource.accessToken()
            .catch(EzvizConfigHandler(this))
            .flowOn(Dispatchers.IO)
            .collectLatest { ezviz ->
                val ezvizAppKey = ezviz.ezvizAppKey
                val ezvizToken = ezviz.ezvizToken
                val isEzvizInit = ezvizAppKey.isNullOrEmpty().not()
                val isEzvizToken = ezvizToken.isNullOrEmpty().not()
                val isEzvizLoginOut = viewModel.checkEzvizLoggedOut()
                // Ezviz counts as configured only when both the app key and the token are
                // non-empty.
                if (isEzvizInit && isEzvizToken) {
                    if (isEzvizLoginOut) {
                        // a temporary player is created only to hand the Ezviz key and token to the SDK
                        viewModel.player = viewModel.createPlayerStatic(true)
                        viewModel.player?.l(
                            HiFrameworkApplication.getInstance(),
                            ezvizAppKey,
                            d.m()
                        )
                        viewModel.player?.z(ezvizToken)
                        // Cleared so the temporary player does not stay as the view model's
                        // player.
                        viewModel.player = null
                    }
                    viewModel.startTalkWithUrl(viewModel.parentIndexCode, isPlayback)
                } else if (isEzvizLoginOut) {
                    // Missing key or token while logged out falls back to a retry instead of
                    // starting talk.
                    viewModel.retryPlaybackStatic(isPlayback)
                } else {
                    viewModel.startTalkWithUrl(viewModel.parentIndexCode, isPlayback)
                }
            }
    }
}
