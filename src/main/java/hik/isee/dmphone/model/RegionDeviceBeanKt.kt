/*
 * Extension helpers that wrap a RegionBean or DeviceBean in a RegionDeviceBean, leaving the other
 * bean null and setting the matching type.
 */
@file:JvmName("RegionDeviceBeanKt")

package hik.isee.dmphone.model

import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.RegionBean

fun RegionBean.regionToBean(): RegionDeviceBean = RegionDeviceBean(this, null)

fun DeviceBean.resourceToBean(): RegionDeviceBean = RegionDeviceBean(null, this, RegionDeviceBean.TYPE_RESOURCE)
