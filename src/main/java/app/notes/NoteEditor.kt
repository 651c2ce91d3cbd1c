package app.notes

/** The note that app.actions2.SwitchingLambda's choice 12 saves (ScreenTask kind 19); no file reads a member of it. */
class NoteEditor
