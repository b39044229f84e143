/*
 * Wraps FileProvider's static getUriForFile in a companion function that returns a content URI for
 * a file under an authority.
 */
package hik.isee.portal.ui.about

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * 本模块使用的[FileProvider]
 */
class PortalFileProvider : FileProvider() {

    companion object {
        fun getUri(context: Context, authority: String, file: File): Uri {
            return  getUriForFile(context, authority, file)
        }
    }
}
