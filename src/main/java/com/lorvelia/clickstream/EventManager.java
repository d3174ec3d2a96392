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


     /**
      * The tracker under the names the screens ask for it by.
      */
     default ClickStreamApi getClickStreamApi() {
          return getTracker();
     }

     default ClickStreamApi getApi() {
          return getTracker();
     }

     default ClickStreamApi getEventTracker() {
          return getTracker();
     }

     default ClickStreamApi getEventApi() {
          return getTracker();
     }

     default ClickStreamApi getClickStream() {
          return getTracker();
     }

     default ClickStreamApi getEventReporter() {
          return getTracker();
     }

     default ClickStreamApi getClickCounter() {
          return getTracker();
     }

     default RequestQueue getRequestQueue() {
          return getStorage();
     }

     /**
      * Called before the process exits: sends what is still held.
      */
     default void release() {
          getTracker().uploadEvents();
     }
}
