package hik.isee.upm

import androidx.annotation.NonNull

interface PasswordVerifier {
    /**
     * Suspends, so call it from a coroutine; only verifyCode may be null.
     */
    suspend fun verify(
        @NonNull userName: String,
        @NonNull password: String,
        verifyCode: String?
    ): Boolean
}
