/*
 * Pairs a URL with its optional, possibly null, request headers.
 */
package hik.isee.mediasource.asw.model

import java.net.URL

data class AswUrl(
        val url: URL,
        val headers: Map<String, String>?
)
