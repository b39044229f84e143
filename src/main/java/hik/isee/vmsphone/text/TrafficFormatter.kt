package hik.isee.vmsphone.text

import java.util.Locale

/**
 * Byte counts as people read them: a speed per second ("12.5KB/s") and a total ("3.20MB").
 */
object TrafficFormatter {
    private fun format(bytes: Long): String = when {
        bytes >= 1024L * 1024 * 1024 -> String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024))
        bytes >= 1024L * 1024 -> String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024))
        bytes >= 1024L -> String.format(Locale.US, "%.1fKB", bytes / 1024.0)
        else -> "${bytes}B"
    }

    fun formatSpeed(bytesPerSecond: Long): String = format(bytesPerSecond) + "/s"

    fun formatTotal(bytes: Long): String = format(bytes)
}
