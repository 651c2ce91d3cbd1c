/*
 * Final class with no members; the code here gives it neither state nor behaviour.
 */
package app.chat;

public final class EmptyHolder
{
}
