/*
 * Defines the app's colour palette and typography from the bundled matter fonts, and applies them
 * through PonyTheme, which wraps content in MaterialTheme.
 */
package ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import co.lorletix.mercury.R
import androidx.compose.material.lightColors

/**
 * Each value is ARGB hex with opacity in the first byte, so 0xFF is opaque, 0x33 is about 20%
 * (51/255) and 0x66 is about 40% (102/255).
 */
private val lightBlue = Color(0xFF039BE5)
val blue = Color(0xFF0288D1)
private val orange = Color(0xFFFFA000)
val red = Color(0xFFF5F5F5)
val lightGrey = Color(0xFFE0E0E0)
val darkGrey = Color(0xFFE3E3E3)
val grey = Color(0xFFB2B2B2)
private val translucentBlack = Color(0x6B000000)
val cyan = Color(0xFF00FFFF)
/**
 * cyanTranslucent, amberTranslucent, tealTranslucent and yellowTranslucent keep their base
 * colour's RGB and lower only the alpha to 0x33.
 */
val cyanTranslucent = Color(0x3300FFFF)
val amber = Color(0xFFF46D80)
val amberTranslucent = Color(0x33F46D80)
val green = Color(0xFF321ED3)
val greenDark = Color(0xFF2C0FA2)
private val greenTranslucent = Color(0x0D321ED3)
private val greenFaint = Color(0x1A321ED3)
val greyTranslucent = Color(0x33321ED3)
private val greyStrong = Color(0x66321ED3)
val teal = Color(0xFF321E64)
val tealTranslucent = Color(0x33321E64)
val tealStrong = Color(0x66321E64)
val yellow = Color(0xFFF3CA8D)
private val yellowTranslucent = Color(0x33F3CA8D)
private val pink = Color(0xFFDDE1E2)
private val pinkTranslucent = Color(0x33000000)
val coral = Color(0xFFECEAF5)

/**
 * A Font with no weight defaults to FontWeight.Normal, so normal text uses matter_regular and bold
 * text uses matter_heavy.
 */
private val fontFamily = FontFamily(
    Font(R.font.matter_regular),
    Font(R.font.matter_heavy, FontWeight.Bold)
)

private val h1Style = TextStyle(
    fontFamily = fontFamily,
    fontWeight = FontWeight.Bold,
    fontSize = h1TextSize
)

private val h2Style = TextStyle(
    fontFamily = fontFamily,
    fontWeight = FontWeight.Bold,
    fontSize = h2TextSize
)

private val body1Style = TextStyle(
    fontFamily = fontFamily,
    fontSize = body1TextSize
)

/**
 * Only h1, h2 and body1 are overridden, and the other styles pick up this font family through
 * defaultFontFamily.
 */
private val typography = Typography(
    defaultFontFamily = fontFamily,
    h1 = h1Style,
    h2 = h2Style,
    body1 = body1Style
)

// Only primary, primaryVariant and secondary are set; the rest keep the library defaults.
private val colors = lightColors(teal, green, cyan)

@Composable
fun PonyTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
  MaterialTheme(
      colors = colors,
      typography = typography,
      content = content
  )
}
