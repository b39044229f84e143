/*
 * Gives each user kind an integer code: COMMON is 0, AD is 1.
 */
package hik.isee.upm

import androidx.annotation.Keep

@Keep
enum class UserType {
    COMMON {
        override fun value(): Int = 0
    },
    AD {
        override fun value(): Int = 1
    };

    abstract fun value(): Int
}
