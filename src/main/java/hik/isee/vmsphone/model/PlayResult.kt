package hik.isee.vmsphone.model

import com.hikvision.hatomplayer.PlayCallback

/**
 * What a play or talk attempt came to: its status, the app's error code ("63963143" ...), the server's error
 * code behind it, and an extra mark ("1" for a repeated success).
 */
class PlayResult(
    val status: PlayCallback.Status,
    code: String? = null,
    val errorMsg: String? = null,
    val extra: String? = null
) {
    val errorCode: String = code ?: ""

    val type: PlayCallback.Status
        get() = status

    companion object {
        val PLAY_SUCCESS = PlayCallback.Status.SUCCESS
        val PLAY_FAILED = PlayCallback.Status.FAILED
        val PLAY_FINISHED = PlayCallback.Status.FINISH
        val TALK_SUCCESS = PlayCallback.Status.SUCCESS
        val TALK_FAILED = PlayCallback.Status.FAILED
        val TALK_FINISHED = PlayCallback.Status.EXCEPTION
    }
}
