package app.chat;

import android.content.ComponentName;

public final class ExplicitServiceTarget implements SelectionMarker {
  public final ComponentName component;

  public ExplicitServiceTarget(ComponentName component) {
    this.component = component;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ExplicitServiceTarget)) return false;
    ExplicitServiceTarget that = (ExplicitServiceTarget) other;
    // Equality follows ComponentName, which compares package and class names.
    return component.equals(that.component);
  }

  @Override
  public int hashCode() {
    return component.hashCode();
  }

  @Override
  public String toString() {
    // toString prints ExplicitService, not the class name.
    return "ExplicitService(component=" + component + ")";
  }
}
