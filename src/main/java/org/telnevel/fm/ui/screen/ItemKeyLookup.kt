/*
 * Turns a grid index into a key by applying key to the item at that index.
 */
package org.telnevel.fm.ui.screen

private class ItemKeyLookup(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
