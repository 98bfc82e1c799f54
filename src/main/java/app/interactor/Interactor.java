/*
 * Declares one execute call that takes a Components holder, which offers getConfig and getTracker,
 * plus a d_2 value.
 */
package app.interactor;

import ui.layout.h_2;

import so.d_2;

import app.imageload.request.g_2;

public interface Interactor {
  Object execute(Components components, d_2 continuation);

  public interface Components {
    g_2 getConfig();

    h_2 getTracker();
  }
}
