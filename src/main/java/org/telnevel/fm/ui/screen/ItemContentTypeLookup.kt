/*
 * Turns a grid index into a content type by applying contentType to the item at that index.
 */
package org.telnevel.fm.ui.screen

internal class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
