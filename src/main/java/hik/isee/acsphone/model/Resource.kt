package hik.isee.acsphone.model

import androidx.annotation.Keep

/**
 * 门设备资源
 */
@Keep
class Resource
