/*
 * Describes one pool: its ID, name, domain, type, status, cycle, cover and lock values, total and
 * free size, and begin time.
 */
package hik.isee.mediasource.asw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every value, including times and sizes, arrives as a nullable String, so callers must parse
 * numbers and dates themselves and handle null for absent keys.
 */
@Keep
data class PoolInfo(
    @SerializedName("BeginTime")
    val beginTime: String?,
    @SerializedName("CoverTime")
    val coverTime: String?,
    @SerializedName("CoverType")
    val coverType: String?,
    @SerializedName("DomainId")
    val domainId: String?,
    @SerializedName("LockLimit")
    val lockLimit: String?,
    @SerializedName("PoolCycle")
    val poolCycle: String?,
    @SerializedName("PoolId")
    val poolId: String?,
    @SerializedName("PoolName")
    val poolName: String?,
    @SerializedName("PoolStatus")
    val poolStatus: String?,
    @SerializedName("PoolType")
    val poolType: String?,
    @SerializedName("Size")
    val size: String?,
    @SerializedName("FreeSize")
    val freeSize: String?
)
