/*
 * Three states of a request, carried inside NetworkState.
 */
package hik.isee.dmphone.model

import androidx.annotation.Keep

@Keep
enum class Status {//当前网络请求状态
    RUNNING,
    SUCCESS,
    FAILED;
}
