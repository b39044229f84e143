/*
 * A repository request's outcome: its data, or an error code with a message.
 */
package hik.isee.elsphone.repository

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error<out T>(val error: String, val msg: String) : Result<T>()
}
