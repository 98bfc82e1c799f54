package co.lorletix.mercury.data.payment.model

/** Marks a payment method type string ("card", "bancontact", ...). */
@Retention(AnnotationRetention.SOURCE)
annotation class PaymentMethodType
