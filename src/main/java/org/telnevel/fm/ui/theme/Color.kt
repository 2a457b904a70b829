package org.telnevel.fm.ui.theme

import androidx.compose.ui.graphics.Color

// Link-like text: user names and the 注册 link.
val md_theme_second_button_link = Color(0xFF1E5AA8)
