package hik.isee.upm

import androidx.annotation.NonNull

interface PasswordModifier {
    /**
     * Suspends, so call it from a coroutine; only modifyId may be null.
     */
    suspend fun modifyPassword(
        @NonNull oldPassword: String,
        @NonNull newPassword: String,
        modifyId: String?
    ): Boolean
}
