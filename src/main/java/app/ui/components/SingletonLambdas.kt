package app.ui.components

import q1.l_2

internal object SingletonLambdas {
    // Composable content that emits nothing.
    @JvmField
    var permissionLambda: ap.o_2 = y1.c_2.c(115401054, false) { composer: l_2, changed: Int ->
        if ((changed and 0b1011) != 2 || !composer.j()) {
            if (q1.o_2.G()) {
                q1.o_2.S(115401054, changed, -1, "co.lorletix.mercury.ui.components.ComposableSingletons\$PermissionKt.lambda-1.<anonymous> (Permission.kt:30)")
            }
            if (q1.o_2.G()) {
                q1.o_2.R()
            }
        } else {
            composer.K()
        }
    }

    fun getPermissionLambda(): ap.o_2 {
        return permissionLambda
    }
}
