/*
 * Supplies a Gson built with GsonBuilder's default settings, using no dependencies.
 */
package app.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

val GsonProvider: (Scope, ParametersHolder) -> Gson = { _, _ ->
    GsonBuilder().create()
}
