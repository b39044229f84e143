package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep

/**
 * IRDS resource types and the value each is sent as.
 */
@Keep
enum class ResourceType(private val type: String) {
    REGION("region"), CAMERA("camera"), DOOR("door"), ENCODE_DEVICE("encodeDevice"), ACS_DEVICE("acsDevice"),
    VIS_DEVICE("visDevice");

    fun value(): String = type
}
