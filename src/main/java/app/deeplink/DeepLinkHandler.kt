package app.deeplink

/** Opens the screen a deep-link name (with its query parameters) stands for. */
interface DeepLinkHandler {
    fun openLink(link: String, params: Map<String, String>)
}
