package app.chat;

public final class DoneState implements ActionMarker {
  public final ChatGroup group;

  public DoneState(ChatGroup group) {
    this.group = group;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof DoneState)) return false;
    DoneState that = (DoneState) other;
    // Equality and hash come from group alone. A null group throws.
    return group.equals(that.group);
  }

  @Override
  public int hashCode() {
    return group.hashCode();
  }

  @Override
  public String toString() {
    // Printed as Done(...), not DoneState.
    return "Done(group=" + group + ")";
  }
}
