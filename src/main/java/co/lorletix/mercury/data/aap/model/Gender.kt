package co.lorletix.mercury.data.aap.model

/** Marks the gender string of an adopted vehicle's name. */
@Retention(AnnotationRetention.SOURCE)
annotation class Gender
