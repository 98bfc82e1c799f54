/*
 * Retrofit endpoints for one user's bank accounts; every path starts from the user's uid, and the
 * account id is a further path segment where one is needed.
 */
package app.transactions

import app.transactions.model.BankAccountRequest
import bank.BankAccount
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The user's bank accounts on the api backend. */
interface BankApi {
    @POST("users/{uid}/bank_accounts")
    suspend fun addBankAccount(@Path("uid") uid: String, @Body body: BankAccountRequest)

    @DELETE("users/{uid}/bank_accounts/{id}")
    suspend fun deleteBankAccount(@Path("uid") uid: String, @Path("id") bankAccountId: String)

    /**
     * The JSON's bank_accounts array is read into BankAccountsResponse, whose field name matches
     * that key.
     */
    @GET("users/{uid}/bank_accounts")
    suspend fun getBankAccounts(@Path("uid") uid: String): BankAccountsResponse

    /**
     * Choosing the default account uses PUT on its own default_bank_account path, not on the
     * bank_accounts collection.
     */
    @PUT("users/{uid}/default_bank_account/{id}")
    suspend fun setDefaultBankAccount(@Path("uid") uid: String, @Path("id") bankAccountId: String)
}

/** The accounts of a user, the default one flagged. */
data class BankAccountsResponse(val bank_accounts: List<BankAccount> = emptyList())
