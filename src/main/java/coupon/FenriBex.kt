package coupon

/** A brand game (prize wheel), as the backend lists it. */
class FenriBex
