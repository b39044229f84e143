/*
 * Room row of table local_advice, keyed uniquely by code, holding cause, advice, advice_en and
 * service strings.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "local_advice")
data class LocalAdvice(
    @PrimaryKey val code: String, val cause: String, val advice: String,val advice_en: String, val service: String
)
