/*
 * Serializable route object for Splash, which MyApp uses as the start destination.
 */
package org.telnevel.fm.ui

import kotlinx.serialization.Serializable

@Serializable
object Splash
