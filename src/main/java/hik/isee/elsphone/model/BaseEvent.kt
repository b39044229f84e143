/*
 * Adds mutable select and expand flags, both false by default, to event items.
 */
package hik.isee.elsphone.model

open class BaseEvent(
    var select: Boolean = false,
    var isExpanded: Boolean = false
)
