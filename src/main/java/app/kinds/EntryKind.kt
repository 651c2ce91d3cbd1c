package app.kinds

/** The kinds of an entry (SwitchMappings publishes the table of their ordinals). */
enum class EntryKind { NOTE, MESSAGE }
