package app.chat;

public interface YearMonthCompanion
{
    /**
     * Points at YearMonthHolder.INSTANCE, whose class holds yearMonthPattern.
     */
    public static final YearMonthHolder Companion = YearMonthHolder.INSTANCE;
}
