/*
 * Bundles rules, levels and types into one event filter; types start empty.
 */
package hik.isee.elsphone.model

data class EventFilter(
    val rules: List<EventRule>,
    var levels: List<EventLevel>,
    var types: MutableList<EventType> = mutableListOf()
)
