package org.telnevel.fm.ui.screen

/**
 * Singleton click handler whose invoke does nothing and returns Unit.
 */
internal object PlayerNoOpClick : () -> Unit {
    override fun invoke() = Unit
}
