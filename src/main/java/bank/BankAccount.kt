package bank

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A bank account the user withdraws to; [isSelected] is the transfer screen's choice, null until set. */
@Parcelize
data class BankAccount(
    val id: String,
    val iban: String,
    @SerializedName("default") val default: Boolean? = null,
    var isSelected: Boolean? = null,
) : Parcelable
