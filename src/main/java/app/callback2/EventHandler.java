/*
 * Single-method callback that receives a Message to handle.
 */
package app.callback2;

import n7.Message;

public interface EventHandler {

    void handle(Message message);
}
