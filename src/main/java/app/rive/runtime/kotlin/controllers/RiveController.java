/*
 * Base for controllers that are initialized against a target of type T and driven by apply with an
 * elapsed value, and that carry an active flag only subclasses can set.
 */
package app.rive.runtime.kotlin.controllers;

import app.rive.runtime.kotlin.core.errors.RiveException;

public abstract class RiveController<T> {
    protected void onActivate() {
    }

    protected void onDeactivate() {
    }

    public boolean initialize(T target) throws RiveException {
        return true;
    }

    public void dispose() {
    }

    public abstract void apply(float elapsed);
    private boolean isActive = false;

    public final boolean isActive() {
        return this.isActive;
    }

    protected final void setActive(boolean active) {
        this.isActive = active;
    }
}
