// Stand-in for the Crisp chat SDK's SessionEvent (not served here): a named, coloured event of the session.
package im.crisp.client.data

class SessionEvent(val name: String, val color: Color) {
    enum class Color { BLUE }
}
