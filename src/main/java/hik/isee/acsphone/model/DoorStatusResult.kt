package hik.isee.acsphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.irds.model.DoorBean

/*
 * @Description 门状态查询
 */
@Keep
data class DoorStatusResult(
    var acsDoorBean: DoorBean,//门禁点
    var doorBeanStatus: DoorBeanStatus?
)
