/*
 * Reads and writes app settings in SharedPreferences through SPStaticUtils. The push mode and the
 * push switch are keyed by the stored user name and server address, so each account on each server
 * keeps its own values. The linkage playback interval is shared by everyone.
 */
package hik.isee.elsphone.util

import com.blankj.utilcode.util.SPStaticUtils

object AppSettings {

    private val userName: String
        get() = SPStaticUtils.getString("user_name", "")

    private val serverAddress: String
        get() = SPStaticUtils.getString("server_address", "")

    @JvmStatic
    fun setPushType(type: Int) {
        // With user name u1 and server address s1, the key is u1_s1_els_push_type. Both parts are
        // read afresh on every call.
        SPStaticUtils.put("${userName}_${serverAddress}_els_push_type", type)
    }

    @JvmStatic
    fun getPushType(): Int {
        return SPStaticUtils.getInt("${userName}_${serverAddress}_els_push_type", 1)
    }

    @JvmStatic
    fun setLinkagePlaybackInterval(interval: Int) {
        SPStaticUtils.put("els_linkage_playback_interval", interval)
    }

    @JvmStatic
    fun getLinkagePlaybackInterval(): Int {
        // Returns 30 when no interval has been saved.
        return SPStaticUtils.getInt("els_linkage_playback_interval", 30)
    }

    @JvmStatic
    fun setPushEnabled(enabled: Boolean) {
        SPStaticUtils.put("${userName}_${serverAddress}_els_push_switch", enabled)
    }

    @JvmStatic
    fun isPushEnabled(): Boolean {
        return SPStaticUtils.getBoolean("${userName}_${serverAddress}_els_push_switch", false)
    }


}
