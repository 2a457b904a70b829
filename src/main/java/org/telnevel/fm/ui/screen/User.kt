/*
 * Holds a user's numeric id and username as an immutable value.
 */
package org.telnevel.fm.ui.screen

data class User(
    val id: Int,
    val username: String,
)
