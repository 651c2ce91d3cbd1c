package app.chat;

/**
 * The route type as the Java files name it: the same thing as ScreenKey.
 */
public interface YearMonthCompanion extends ScreenKey
{
    /**
     * Points at YearMonthHolder.INSTANCE, whose class holds yearMonthPattern.
     */
    public static final YearMonthHolder Companion = YearMonthHolder.INSTANCE;
}
