package app.di

import injection.Scope
import parameter.ParametersHolder
import retry.RetryPolicy

val DefaultPolicyFactory: (Scope, ParametersHolder) -> RetryPolicy = { _, _ ->
    RetryPolicy().apply {
        // Each call returns a new policy with its level set to NONE.
        this.setLevel(RetryPolicy.Level.NONE)
    }
}
