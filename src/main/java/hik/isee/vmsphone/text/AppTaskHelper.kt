/*
 * Remembers one task id and later reopens the select-preview route if this app still has a task
 * with that id. setSavedTaskId must run first; until then returnToPreview does nothing.
 */
package hik.isee.vmsphone.text

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.mellera.router.core.RouteRequest
import hik.isee.vmsphone.R

/**
 * Description: 任务栈辅助类
 */
object AppTaskHelper {

    /**
     * -1 means no task has been recorded.
     */
    private var savedTaskId = -1

    fun setSavedTaskId(savedTaskId: Int) {
        this.savedTaskId = savedTaskId
    }

    fun returnToPreview(context: Context) {
        if (savedTaskId == -1) {
            return
        }
        // 判断任务栈是否存在，存在则跳转到预览页
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 此API在21及以上
        val appTasks = am.appTasks
        // The existing task only serves as an existence check; it is not brought to front
        // directly.
        val findFirst = appTasks.firstOrNull {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // 当API < Q 时，用id区分任务栈
                it.taskInfo.id == savedTaskId
            } else {
                // 当API >= Q 时，用taskId区分任务栈
                it.taskInfo.taskId == savedTaskId
            }
        }
        // apply acts only as a null guard, since the block never uses the found task.
        findFirst?.apply {
            val routeRequest = RouteRequest(context, "/vmsphone/selectPreview")
            routeRequest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            routeRequest.withTransition(R.anim.basic_in_from_right, R.anim.basic_out_to_left)
            routeRequest.start()
        }
    }
}
