package hik.isee.mediasource

import androidx.annotation.Keep

/**
 * Description: ptz 巡航控制
 */
@Keep
enum class PTZCruise(val value: Int) {

    //加预置点到巡航路径
    FILL_PRE_SEQ(30),

    //设置巡航路径中预置点的停留时间
    SET_SEQ_DWELL(31),

    //设置预置点巡航速度
    SET_SEQ_SPEED(32),

    //从预置点中删除该预置点
    CLE_PRE_SEQ(33),

    //运行/回到巡航线路
    RUN_SEQ(37),

    //停止巡航线路运行(巡航线路仅当调用该命令时才终止)
    STOP_SEQ(38),

}
