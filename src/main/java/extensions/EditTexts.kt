package extensions

import android.widget.EditText

/** The text the field holds, as a String (empty when it has none). */
fun EditText.textString(): String = text?.toString().orEmpty()
