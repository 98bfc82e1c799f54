/*
 * Holds one change to a child entry: its key, a snapshot object, the name of the sibling before
 * it, and which of four change kinds happened. ChildEventObservables builds one per Firebase child
 * callback. Fields are private with no setters, so an event keeps the values it was built with.
 */
package app.firebase2;

public class ChildEvent {
  public enum EventType {
    ADDED, CHANGED, REMOVED, MOVED
  }

  private String key;
  private Object snapshot;
  /**
   * Stays null when the three-argument constructor is used, as it is for REMOVED events.
   */
  private String previousChildName;
  private EventType type;

  public ChildEvent(String key, Object snapshot, String previousChildName, EventType type) {
    this.key = key;
    this.snapshot = snapshot;
    this.previousChildName = previousChildName;
    this.type = type;
  }

  /**
   * Leaves previousChildName null.
   */
  public ChildEvent(String key, Object snapshot, EventType type) {
    this.key = key;
    this.snapshot = snapshot;
    this.type = type;
  }

  public EventType getType() {
    return type;
  }

  public String getKey() {
    return key;
  }

  public String getPreviousChildName() {
    return previousChildName;
  }

  public Object getSnapshot() {
    return snapshot;
  }

  /**
   * Compares type, snapshot and previousChildName only, so two events with different keys can
   * still be equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ChildEvent that = (ChildEvent) o;

    if (type != that.type) return false;
    if (snapshot != null ? !snapshot.equals(that.snapshot) : that.snapshot != null) return false;
    return previousChildName != null ? previousChildName.equals(that.previousChildName)
        : that.previousChildName == null;
  }

  /**
   * Hashes the same three fields that equals compares, so equal events hash equally; a null field
   * contributes 0.
   */
  @Override public int hashCode() {
    int result = (type != null ? type.hashCode() : 0);
    result = (31 * result) + (snapshot != null ? snapshot.hashCode() : 0);
    result = (31 * result) + (previousChildName != null ? previousChildName.hashCode() : 0);
    return result;
  }
}
