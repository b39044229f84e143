/*
 * Three states of a task: still running, succeeded or failed.
 */
package hik.bussiness.isms.personmanagephone.data

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
