/*
 * Holds which setting the selection page edits and a Boolean trigger. updateSetType stores the
 * type and then emits true; clearTrigger emits false.
 */
package hik.isee.vmsphone.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 视频设置一级页面点击后跳转至二级页面,控制选项状态变换返回设置页
 *
 */
class VideoSetViewModel:ViewModel() {
    //设置中心的跳转页面类型
    var setType = "decode"
        private set //decode(硬解码/软解码)screen(屏幕左右/上下)quality(画质)

    private val _trigger = MutableLiveData<Boolean>()
    val triggerLive: LiveData<Boolean> = _trigger

    //二级选择页点击事件后 或 返回键 后触发
    fun clearTrigger() {
        _trigger.value = false
    }

    //设置跳转类型
    fun updateSetType(setType: String) {
        this.setType = setType
        // The type is stored before true is emitted, so observers that react to true read the new
        // setType.
        this._trigger.value = true
    }

}
