/*
 * Holds optional attribution settings: windows and limits for notifications and IAM, plus flags
 * for direct, indirect and unattributed attribution, all null by default.
 */
package config

class AttributionConfig(
    val indirectNotificationAttributionWindow: Int? = null,
    val notificationLimit: Int? = null,
    val indirectIAMAttributionWindow: Int? = null,
    val iamLimit: Int? = null,
    val isDirectEnabled: Boolean? = null,
    val isIndirectEnabled: Boolean? = null,
    val isUnattributedEnabled: Boolean? = null,
)
