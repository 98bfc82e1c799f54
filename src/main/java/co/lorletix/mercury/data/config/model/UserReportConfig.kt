package co.lorletix.mercury.data.config.model

// User Reports
data class UserReportConfig(
    val items: List<UserReportItem> = emptyList(),
    val categories: Map<String, Map<String, String>>? = null
)
