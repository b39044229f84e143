package hik.isee.elsphone.util

import com.blankj.utilcode.util.a0

object AppSettings {

    /**
     * Read on every call, so switching account or server changes which keys are used.
     */
    private val userName: String
        get() = a0.n("user_name", "")

    private val serverAddress: String
        get() = a0.n("server_address", "")

    @JvmStatic
    fun setPushType(type: Int) {
        // Push type and the push switch are stored per user and server pair; the playback interval
        // is shared by all.
        a0.r("${userName}_${serverAddress}_els_push_type", type)
    }

    @JvmStatic
    fun getPushType(): Int {
        // Defaults: push type 1 (auto), interval 30, push switch off.
        return a0.g("${userName}_${serverAddress}_els_push_type", 1)
    }

    @JvmStatic
    fun setLinkagePlaybackInterval(interval: Int) {
        a0.r("els_linkage_playback_interval", interval)
    }

    @JvmStatic
    fun getLinkagePlaybackInterval(): Int {
        return a0.g("els_linkage_playback_interval", 30)
    }

    @JvmStatic
    fun setPushEnabled(enabled: Boolean) {
        a0.z("${userName}_${serverAddress}_els_push_switch", enabled)
    }

    @JvmStatic
    fun isPushEnabled(): Boolean {
        return a0.c("${userName}_${serverAddress}_els_push_switch", false)
    }


}
