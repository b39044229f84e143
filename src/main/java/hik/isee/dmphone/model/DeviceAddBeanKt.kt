/*
 * Converts the parcelable add-device bean into the DeviceAddParam request model.
 */
package hik.isee.dmphone.model

import hik.isee.resource.manage.sdmc.model.DeviceAddParam

/**
 * Passes fields positionally in the bean's declaration order, so this relies on DeviceAddParam
 * taking its parameters in that same order.
 */
fun DeviceAddBean.toDeviceAddParam(): DeviceAddParam {
    return DeviceAddParam(
        deviceSerial,
        deviceName,
        deviceType,
        deviceTypeCode,
        verificationCode,
        regionPath,
        regionId,
        regionCode,
        domainId,
        building,
        unit,
        phase,
        subModel
    )
}
