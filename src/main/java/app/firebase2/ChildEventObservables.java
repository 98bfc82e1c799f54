/*
 * Turns the child callbacks of a Firebase Query into ChildEvent values handed to an f_2 emitter:
 * one per added, changed, removed or moved child. A cancelled query goes to the emitter's onError
 * instead. The listener is attached when subscribe runs, and a callback registered on the emitter
 * detaches it again.
 */
package app.firebase2;

import au.f_2;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import cu.c_2;

public abstract class ChildEventObservables {
  public static au.b_2 observeChildEvents(final Query query) {
    return au.b_2.c(new au.b_2.a_2() {
      @Override public void a(Object o) {
        // The emitter arrives as a plain Object and is cast to f_2.
        subscribe((f_2) o);
      }

      public void subscribe(final f_2 emitter) {
        // The returned listener is kept so that the teardown callback can remove this exact
        // instance.
        final ChildEventListener listener = query.addChildEventListener(new ChildEventListener() {
          @Override public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            // Each callback forwards only while emitter.b() returns false.
            if (!emitter.b()) {
              emitter.a(new ChildEvent(snapshot.getKey(), snapshot, previousChildName,
                      ChildEvent.EventType.ADDED));
            }
          }

          @Override public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            if (!emitter.b()) {
              emitter.a(new ChildEvent(snapshot.getKey(), snapshot, previousChildName,
                      ChildEvent.EventType.CHANGED));
            }
          }

          // Firebase passes no previous sibling name on removal, so the three-argument constructor
          // is used.
          @Override public void onChildRemoved(DataSnapshot snapshot) {
            if (!emitter.b()) {
              emitter.a(
                  new ChildEvent(snapshot.getKey(), snapshot, ChildEvent.EventType.REMOVED));
            }
          }

          @Override public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            if (!emitter.b()) {
              emitter.a(new ChildEvent(snapshot.getKey(), snapshot, previousChildName,
                      ChildEvent.EventType.MOVED));
            }
          }

          @Override public void onCancelled(DatabaseError databaseError) {
            if (!emitter.b()) {
              // The DatabaseError is wrapped in vh.a_2 and sent through onError rather than as a
              // ChildEvent.
              emitter.onError(new vh.a_2(databaseError));
            }
          }
        });

        // When this callback runs, it removes the listener added above from the query.
        emitter.d(gu.b_2.a(new cu.a_2() {
          @Override public void call() {
            query.removeEventListener(listener);
          }
        }));
      }
    });
  }

  public static au.b_2 observeChildEventsOn(Query query, c_2 scheduler) {
    // Gives the same events as observeChildEvents, with b(scheduler) applied to that result.
    return observeChildEvents(query).b(scheduler);
  }
}
