// Stand-in for the Crisp chat SDK's ChatActivity (not served here): a plain screen naming the chat and
// the user it was opened for.
package im.crisp.client

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class ChatActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = listOfNotNull("Chat", Crisp.userNickname, Crisp.userEmail, Crisp.userPhone).joinToString("\n")
        })
    }
}
