/*
 * Maps a file URI's extension to a MIME type, or an empty string when unknown; toFile rejects
 * non-file schemes.
 */
package hik.isee.elsphone.ui.detail.record

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.net.toFile

val Uri.mimeType: String
    get() {
        val uriFile = toFile()
        val fileExtension = uriFile.extension
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: ""
    }
