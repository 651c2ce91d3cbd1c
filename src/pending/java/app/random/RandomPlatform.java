/*
 * Chooses the shared RandomSource once, during class initialisation, and also exposes a shared
 * NoOpRandomSource.
 */
package app.random;

public abstract class RandomPlatform {
  public static final NoOpRandomSource NO_OP = new NoOpRandomSource();
  public static final RandomSource platform;
  // Versions below 34 use the thread-local source
  static {
    Integer sdkInt = a9.a_2.a;
    // A null a9.a_2.a also takes the i9.a_2 branch.
    platform = sdkInt != null && sdkInt < 34 ? new ThreadLocalRandomSource() : new i9.a_2();
  }

  public RandomPlatform() {}

  public RandomPlatform(int flag) {}
}
