package hik.isee.acsphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.vms.model.ResourcePrivilege

/**
 * 查询资源权限返回结果
 */
@Keep
data class PrivilegeWithControlResult(
    var operation: Int,

    /**
     * 单个资源获取控制权限返回的实体结果
     */
    var resourcePrivilege: ResourcePrivilege?,

    /**
     * 资源的indexCode
     */
    var indexCode: String
)
