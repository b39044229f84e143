package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

/**
 *Description : 删除设备返回的结果
 */
@Keep
data class DeleteResult(var successNum: Int, var failNum:Int)
