package app.paint;

import app.dispatch.DefaultValueProvider;
import s1.o2_2;

/**
 * Three static values, each built from its own DefaultValueProvider with the argument 24, 25 or
 * 26.
 */
public abstract class SharedDefaults {
    public static final o2_2 firstLocal;
    public static final o2_2 secondLocal;
    public static final o2_2 thirdLocal;

    static {
        DefaultValueProvider firstProvider = new DefaultValueProvider(24);
        o2_2 first = new o2_2(firstProvider);
        firstLocal = first;

        DefaultValueProvider secondProvider = new DefaultValueProvider(25);
        o2_2 second = new o2_2(secondProvider);
        secondLocal = second;

        DefaultValueProvider thirdProvider = new DefaultValueProvider(26);
        o2_2 third = new o2_2(thirdProvider);
        thirdLocal = third;
    }

    /**
     * Only firstLocal has an accessor. The other two are read through their fields.
     */
    public static o2_2 getFirstLocal() {
        return firstLocal;
    }
}
