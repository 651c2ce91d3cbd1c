package app.assist;

/** The type that the Java callers give MonoAssistActivity.Companion. */
public interface AssistCompanion {
}
