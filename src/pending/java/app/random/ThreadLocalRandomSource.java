/*
 * Serves a Random kept in a t0_2 built with argument 1; getRandom reads the holder on each call
 * and casts the result to Random, throwing ClassCastException if the holder returns anything else.
 */
package app.random;

import app.tasks.t0_2;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSource {

    public final t0_2 randomHolder;

    @Override
    public final Random getRandom() {
        Object firstFieldReader = this.randomHolder.get();
        return (Random) firstFieldReader;
    }

    public ThreadLocalRandomSource() {
        randomHolder = new t0_2(1);
    }
}
