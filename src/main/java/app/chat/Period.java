/*
 * Three time spans declared in the order Week, Month, Year, so their ordinals run from 0 to 2.
 */
package app.chat;

public enum Period
{
    Week,
    Month,
    Year;
}
