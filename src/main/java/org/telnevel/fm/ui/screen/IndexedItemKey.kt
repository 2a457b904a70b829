/*
 * Adapts a key function of index and item into one that takes only an index.
 */
package org.telnevel.fm.ui.screen

class IndexedItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
