package hik.isee.acsphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.irds.model.DoorBean

/*
 * @Description 门禁点详情
 */
@Keep
data class DoorDetailResult(
    var acsDoorBean: DoorBean?, //门禁点详情
    var indexCode: String,
    var isToast: Boolean//是否弹出toast
)
