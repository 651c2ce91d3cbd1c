/*
 * Builds threads for a given Runnable, each named with the stored tab and made daemon or not
 * according to secondFieldReader; the threads are returned unstarted.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {

  public final String tab;

  public final boolean secondFieldReader;

  public NamedDaemonThreadFactory(String resourceName, boolean custom) {
    this.tab = resourceName;
    this.secondFieldReader = custom;
  }

  @Override
  public final Thread newThread(Runnable mgr) {
    Thread fieldColor = new Thread(mgr, this.tab);
    fieldColor.setDaemon(secondFieldReader);
    return fieldColor;
  }
}
