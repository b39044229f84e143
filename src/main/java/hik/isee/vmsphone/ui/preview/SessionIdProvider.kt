/*
 * A stateless singleton, so one instance can serve wherever a string-producing function is needed.
 */
package hik.isee.vmsphone.ui.preview

import com.mellera.utils.StringUtils

/**
 * 返回 [StringUtils.randomUuid] 结果的函数句柄。
 */
object SessionIdProvider : () -> String {
    override fun invoke(): String = StringUtils.randomUuid()
}
