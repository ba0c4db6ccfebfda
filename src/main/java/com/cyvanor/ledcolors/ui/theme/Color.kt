/*
 * Defines the color constants used by the theme and the LED screen.
 */
package com.cyvanor.ledcolors.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

/**
 * Each sets one RGB channel to full, so ORing them mixes colors.
 */
val Red = Color(0xFFFF0000)
val Green = Color(0xFF00FF00)
val Blue = Color(0xFF0000FF)

val GreenSwitch = Color(0xff85d94c)
val GraySwitch = Color(0xffe1e1e1)

val White = Color(0xFFFFFFFF)


val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)
