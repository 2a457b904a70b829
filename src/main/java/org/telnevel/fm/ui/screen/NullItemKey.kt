/*
 * Returns null for any item given, so every item gets the same value.
 */
package org.telnevel.fm.ui.screen

internal object NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any) = null
}
