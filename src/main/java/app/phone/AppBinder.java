/*
 * Stores the given Session as the app's androidInjector.
 */
package app.phone;

import co.lorletix.mercury.PonyApp;

import injection.Session;

public abstract class AppBinder {
    public static void bind(PonyApp app, Session appComponent) {
        app.androidInjector = appComponent;
    }
}
