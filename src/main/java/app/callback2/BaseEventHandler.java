/*
 * Abstract base for message handlers that fixes a priority and a millisecond timeout at
 * construction.
 */
package app.callback2;

import n7.Message;

public abstract class BaseEventHandler {

    public final int priority;
    public final int timeoutMs;

    public BaseEventHandler(int priority, int timeoutMs) {
        this.priority = priority;
        this.timeoutMs = timeoutMs;
    }

    abstract public void handle(Message message);
}
