package app.provider;

import cn.d_2;

public interface Provider {
  /**
   * Each call returns a d_2; this interface fixes no caching or lifetime.
   */
  d_2 provide();
}
