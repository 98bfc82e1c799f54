package app.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Finishes an activity with a result.
 *
 * @param resultCode the result code to be set.
 */
fun Activity.finishWithResult(resultCode: Int) {
    // The result has to be set before finish so it reaches the caller.
    setResult(resultCode)
    finish()
}

fun Activity.hideKeyboard() {
    // Does nothing when no view has focus, because hiding the keyboard needs a window token.
    currentFocus?.let { view ->

        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)

    }
}
