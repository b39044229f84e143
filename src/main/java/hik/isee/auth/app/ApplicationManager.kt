package hik.isee.auth.app

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The application context that the login screen hands to the router. */
object ApplicationManager {
    val context: Context
        get() = Utils.getApp()
}
