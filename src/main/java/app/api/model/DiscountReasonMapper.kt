/*
 * Maps discount reason codes to string resources; Java callers see these members as statics of
 * DiscountReasonMapper.
 */
@file:JvmName("DiscountReasonMapper")

package app.api.model

import co.lorletix.mercury.R

const val PENALTY_STATUS_REFUNDED = "refunded"

/**
 * The match is exact and case-sensitive, so any other reason yields discount_pony_other.
 */
fun discountReasonToRes(reason: String): Int {
	return when (reason) {
		"privatised" -> R.string.discount_pony_privatised
		"coupon" -> R.string.discount_coupon
		"velopolitain" -> R.string.discount_velopolitain
		"ponyMember" -> R.string.discount_pony_member
		"ponyAngel" -> R.string.discount_pony_angel
		else -> R.string.discount_pony_other
	}
}
