package coupon

/** A brand behind rewards, as the backend lists it. */
class Brand
