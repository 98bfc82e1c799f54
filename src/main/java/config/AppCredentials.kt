/*
 * Holds an optional project id, app id and API key, each null by default.
 */
package config

class AppCredentials(
    val projectId: String? = null,
    val appId: String? = null,
    val apiKey: String? = null,
)
