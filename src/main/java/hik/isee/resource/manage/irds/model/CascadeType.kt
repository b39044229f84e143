/*
 * Defines three cascade modes, each giving a fixed integer code through value(): ALL 0,
 * NOT_CASCADE 1, CASCADE 2.
 */
package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep

@Keep
enum class CascadeType {
    ALL {
        override fun value(): Int {
            return 0
        }
    },
    NOT_CASCADE {
        override fun value(): Int {
            return 1
        }
    },
    CASCADE {
        override fun value(): Int {
            return 2
        }
    };

    abstract fun value(): Int
}
