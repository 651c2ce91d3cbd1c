package app.model2;

/** The companion of {@link ScreenClosedReason} (its {@code Companion}); the reasons are its constants. */
public final class ScreenClosedReasonCompanion {
}
