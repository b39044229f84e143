/*
 * Carries a single refresh flag, which is false unless set.
 */
package hik.bussiness.isms.acsphone.data.bean

import androidx.annotation.Keep

@Keep
data class RecentRefreshBean(var isRefresh: Boolean = false)
