/*
 * Wraps a single nullable channel index code.
 */
package hik.bussiness.isms.acsphone.data.bean

import androidx.annotation.Keep

@Keep
class ChannelIndexCode(var channelIndexCode: String?)
