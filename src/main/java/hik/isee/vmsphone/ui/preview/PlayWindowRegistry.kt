/*
 * Keeps two groups of play-state listeners, primary and secondary, each keyed by window index and
 * tied to one resource index code. It passes play-status events to the group whose code matches.
 * Registering replaces that group's code but keeps its stored listeners, so they all hear only the
 * newest code's events. Talk-state dispatch and unregistration touch only the primary group.
 */
package hik.isee.vmsphone.ui.preview

import android.util.SparseArray
import androidx.core.util.forEach
import hik.isee.vmsphone.model.PlayStatus

internal object PlayWindowRegistry {
    private val primaryCallbacks = SparseArray<PlayWindowView.PlayStateListener>()
    private val secondaryCallbacks = SparseArray<PlayWindowView.PlayStateListener>()
    private var primaryIndexCode = ""
    private var secondaryIndexCode = ""


    fun registerCallback(indexCode: String, windowIndex: Int, isPrimary: Boolean, callback: PlayWindowView.PlayStateListener?) {
        if (isPrimary) {
            primaryIndexCode = indexCode
            // A null callback is stored as well, and dispatch skips it through the safe call.
            primaryCallbacks.put(windowIndex, callback)
        } else {
            secondaryIndexCode = indexCode
            secondaryCallbacks.put(windowIndex, callback)
        }
    }

    fun dispatchStatus(indexCode: String, isPrimary: Boolean, status: PlayStatus) {
        if (isPrimary) {
            // Only the most recently registered code gets through: after registering code A and
            // then B, a status for A reaches no listener.
            if (primaryIndexCode != indexCode) {
                return
            }
            if (primaryCallbacks.size() == 0) {
                return
            }
            primaryCallbacks.forEach { key, _ ->
                primaryCallbacks[key]?.onPlayStatusChanged(status)
            }
        } else {
            if (secondaryIndexCode != indexCode) {
                return
            }
            if (secondaryCallbacks.size() == 0) {
                return
            }
            secondaryCallbacks.forEach { key, _ ->
                secondaryCallbacks[key]?.onPlayStatusChanged(status)
            }
        }
    }

    fun dispatchFlag(indexCode: String, flag: Boolean) {
        if (primaryIndexCode != indexCode) {
            return
        }
        if (primaryCallbacks.size() == 0) {
            return
        }
        primaryCallbacks.forEach { key, _ ->
            primaryCallbacks[key]?.onTalkStateChanged(flag)
        }
    }


    fun clearPrimary() {
        primaryIndexCode = ""
        primaryCallbacks.clear()
    }

    fun clearSecondary() {
        secondaryIndexCode = ""
        secondaryCallbacks.clear()
    }

    fun unregisterCallback(indexCode: String, windowIndex: Int) {
        if (primaryIndexCode != indexCode) {
            return
        }
        if (primaryCallbacks.size() == 0) {
            return
        }
        // Unknown window indexes are ignored, and a listener is removed only while the given code
        // is the current primary one.
        if (primaryCallbacks.indexOfKey(windowIndex) >= 0) {
            primaryCallbacks.delete(windowIndex)
        }
    }
}
