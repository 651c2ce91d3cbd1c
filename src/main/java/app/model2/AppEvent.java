package app.model2;

/** An event of a turn's stream (say, run, done, file…), as EventParser reads it. Its Companion (the parser) waits in the pending copy with EventParser. */
public abstract class AppEvent {
}
