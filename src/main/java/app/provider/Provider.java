package app.provider;

import io.reactivex.Flowable;

public interface Provider {
  /**
   * Each call returns a Flowable; this interface fixes no caching or lifetime.
   */
  Flowable provide();
}
