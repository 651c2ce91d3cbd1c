package app.chat;

/** Thrown on a revision conflict; carries the current [Instructions]. */
public final class RevisionConflictException extends Exception {
  public final Instructions detail;

  public RevisionConflictException(Instructions detail) {
    // The message is always this fixed code. The current data travels in detail.
    super("REVISION_CONFLICT");
    this.detail = detail;
  }
}
