/*
 * Declares two yes-or-no checks: whether something has expired and whether it is still live.
 */
package app.chat;

public interface Expirable {
    boolean isExpired();

    boolean isLive();
}
