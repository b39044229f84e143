/*
 * Starts voice talk: stores the talk URL as cameraSerial, appends trace and span query parameters,
 * writes the result into playerInfo, pushes that to the player, then starts talking.
 */
package hik.isee.vmsphone.ui.preview

import com.mellera.utils.StringUtils
import com.hikvision.hatomplayer.PlayInfo
import hik.isee.mediasource.vnsc.model.TalkParam

internal class VoiceTalkLauncher(
    private val model: PlayWindowViewModel,
    private val talkParam: TalkParam,
) {
    fun launch() {
        model.cameraSerial = talkParam.url
        val talkUrl =
            "${model.cameraSerial}?traceId=${model.controlSessionId}&spanId=${StringUtils.randomUuid()}"
        model.player?.let { p ->
            model.playerInfo.apply { this.talkUrl = talkUrl }.also(p::updatePlayInfo)
        }
        model.player?.startVoiceTalk()
    }
}
