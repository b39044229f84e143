/*
 * Carries a door, its privilege (which may be null), and whether an error message should be
 * toasted.
 */
package hik.isee.acsphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.vms.model.ResourcePrivilege

@Keep
data class DoorPrivilegeResult(
    var acsDoorBean: DoorBean,//门禁点
    var resourcePrivilege: ResourcePrivilege?,//门禁点权限
    var isToast: Boolean//是否弹出错误提示信息
)
