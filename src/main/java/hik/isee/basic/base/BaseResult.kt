/*
 * Sealed result wrapper in which only ErrorResult sets code and message; the other cases keep "0"
 * and "unknown error".
 */
package hik.isee.basic.base

sealed class BaseResult<T>(
    val data: T? = null,
    val code: String = "0",
    val message: String = "unknown error"
) {
    class Success<T>(data: T) : BaseResult<T>(data)

    class Failure<T>(data: T? = null) : BaseResult<T>(data)

    class Loading<T>(data: T? = null) : BaseResult<T>(data)

    class ErrorResult<T>(code: String, message: String, data: T? = null) :
        BaseResult<T>(data, code, message)
}
