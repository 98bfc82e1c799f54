/*
 * Response holding a list of trips plus the has_more flag, which Java sees as a plain field.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import model.Trip

data class TripsResponse(@SerializedName("has_more") @JvmField val hasMore: Boolean, val trips: List<Trip>)
