/*
 * Value type holding a notice message: equality compares message strings by content, the hash is
 * the message's hash, and toString gives "Notice(message=...)". A null message makes hashCode
 * throw, as does equals against a distinct NoticeState.
 */
package app.actions2;

import app.dispatch.ComposeHelpers;

public final class NoticeState implements TalkActionParser {
    public final String message;

    public NoticeState(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof NoticeState) && this.message.equals(((NoticeState) obj).message);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return ComposeHelpers.concatThree("Notice(message=", this.message, ")");
    }
}
