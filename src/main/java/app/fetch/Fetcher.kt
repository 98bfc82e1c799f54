package app.fetch;

import so.d_2;

public interface Fetcher {
  /**
   * The result comes back as a plain Object, so callers cast it themselves.
   */
  Object fetch(String request, d_2 continuation);
}
