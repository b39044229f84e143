package hik.isee.mediasource

import androidx.annotation.Keep

/**
 * Description: ptz 预置点
 */
@Keep
enum class PTZPreset(val value: Int) {

    //设置预置点
    SET_PRESET(8),

    //删除预置点
    CLE_PRESET(9),

    //转到预置点
    GOTO_PRESET(39),

    //获取预置点列表
    GET_PRESETS(40),

}
