/*
 * Source-only IntDef: lint flags Int values other than COLLECT or RECENT where this annotation is
 * used, and nothing is checked at runtime.
 */
package hik.isee.acsphone.model

import androidx.annotation.IntDef

/**
 * 本地门禁类型：0 收藏，1 最近
 */
@IntDef(LocalResourceType.COLLECT, LocalResourceType.RECENT)
@Retention(AnnotationRetention.SOURCE)
annotation class LocalResourceType {
    companion object {
        const val COLLECT = 0
        const val RECENT = 1
    }
}
