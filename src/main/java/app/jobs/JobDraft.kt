package app.jobs

// The jobs' shapes as app.actions2.SwitchingLambda passes them on (choices 6-8); no file reads a member of them.

/** A job being written (choices 7 and 8, ScreenTask kinds 12 and 14). */
class JobDraft

/** The jobs' owner that choice 6 hands a [JobRequest] to (SyncTask kind 17). */
class JobManager

class JobRequest
