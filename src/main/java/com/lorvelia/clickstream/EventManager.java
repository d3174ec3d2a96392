package com.lorvelia.clickstream;

import com.lorvelia.clickstream.storage.RequestQueue;

/**
 * Either FileEventManager (local storage) or NoOpEventManager (remote forwarding) implements this.
 * getStorage may return null.
 */
public interface EventManager {
     /**
      * Get an instance of {@link ClickStreamApi}.
      *
      * @return The {@link ClickStreamApi} used to record events.
      */
     ClickStreamApi getTracker();

     @Deprecated
     void flush();

     void setUser(String user);


     RequestQueue getStorage();

}
