/*
 * Serializable route object that MyApp registers as the Register destination.
 */
package org.telnevel.fm.ui

import kotlinx.serialization.Serializable

@Serializable
object Register
