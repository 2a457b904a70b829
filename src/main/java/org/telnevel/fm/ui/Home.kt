/*
 * Serializable route object that MyApp registers as the Home destination.
 */
package org.telnevel.fm.ui

import kotlinx.serialization.Serializable

@Serializable
object Home
