package co.lorletix.mercury.data.ops.model

/** Marks a report type string of a user report (the report screens pass the literal names). */
@Retention(AnnotationRetention.SOURCE)
annotation class ReportType
