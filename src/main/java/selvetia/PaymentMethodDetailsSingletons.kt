/*
 * Holds one shared ComposableLambda that wraps PaymentDetailsLambda and is created with the same
 * key that lambda passes to traceEventStart.
 */
package selvetia

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

object PaymentMethodDetailsSingletons {
     val contentLambda: ComposableLambda =
         composableLambdaInstance(-653874042, false, PaymentDetailsLambda)
}
