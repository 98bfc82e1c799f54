/*
 * Sets the selection flag on bank-account items whose id equals the given id and clears it on the
 * rest. Only rows whose flag actually changes are refreshed. Other item kinds are left alone.
 */
package app.selection

import payment2.PaymentMethodAdapter
import app.payments.model.PaymentMethod2

class SingleSelectionController(listener: PaymentMethodAdapter.Listener) : PaymentMethodAdapter(listener) {
    /**
     * A null id selects only the items whose own id is also null.
     */
    fun selectById(id: String?) {
        forEachIndexed { index, item ->
            when (item) {
                is PaymentMethod2.BankAccountMethod -> {
                    val selected = item.data().isSelected
                    when {
                        selected == true
                                && item.data().id != id -> {
                            item.data().isSelected = false
                        }
                        selected == false
                                && item.data().id == id -> {
                            item.data().isSelected = true
                        }
                        // No selection state yet: initialise it from the id match
                        selected == null -> {
                            item.data().isSelected = item.data().id == id
                        }
                        else -> return@forEachIndexed
                    }

                    notifyItemChanged(index)
                }
            }
        }
    }
}
