/*
 * Offers four shared factory instances that differ only by index. c looks up an Executor in the
 * container, keyed by a q_2 that pairs a marker class with Executor, and wraps it in a new s0_2.
 */
package app.concurrent;

import java.util.concurrent.Executor;

import p9.s0_2;

import q7.a_2;
import q7.b_2;
import q7.c_2;

import r7.d_2;
import r7.q_2;

public final class ExecutorProviderFactory implements d_2 {
  public final int index;
  public static final ExecutorProviderFactory BACKGROUND = new ExecutorProviderFactory(1);
  public static final ExecutorProviderFactory BLOCKING = new ExecutorProviderFactory(0);
  public static final ExecutorProviderFactory LIGHTWEIGHT = new ExecutorProviderFactory(2);
  public static final ExecutorProviderFactory UNCONFINED = new ExecutorProviderFactory(3);

  public ExecutorProviderFactory(int index) {
    this.index = index;
  }

  @Override
  public final Object c(a2.d_2 container) {
    // Index 0 looks up a_2, index 1 c_2 and index 2 b_2. Index 3 or any other value looks up
    // q7.d_2, which is written fully qualified because the simple name d_2 already refers to the
    // implemented r7 interface.
    return switch (this.index) {
      case 0 -> new s0_2((Executor) container.h(new q_2(a_2.class, Executor.class)));
      case 1 -> new s0_2((Executor) container.h(new q_2(c_2.class, Executor.class)));
      case 2 -> new s0_2((Executor) container.h(new q_2(b_2.class, Executor.class)));
      default -> new s0_2((Executor) container.h(new q_2(q7.d_2.class, Executor.class)));
    };
  }
}
