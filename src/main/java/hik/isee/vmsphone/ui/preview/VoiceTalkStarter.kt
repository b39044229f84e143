/*
 * Registers the view model as the player's talk callback before launching voice talk on the IO
 * dispatcher, suspending until the launch returns.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.mediasource.vnsc.model.TalkParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VoiceTalkStarter(
    private val model: PlayWindowViewModel,
    private val talkParam: TalkParam,
) {
    suspend fun start() {
        model.player?.setTalkCallback(model)
        withContext(Dispatchers.IO) {
            VoiceTalkLauncher(model, talkParam).launch()
        }
    }
}
