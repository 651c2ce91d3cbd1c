package app.documents

// The documents' shapes as app.actions2.SwitchingLambda passes them on (choices 13, 20, 24); no file reads a member of them.

/** A document that choice 24 acts on (UiTask kind 6). */
class DocumentItem

/** The action taken on a [DocumentItem]. */
class DocumentAction

/** The picker that choice 13 hands to its SyncTask (kind 20) once phone control is on. */
class DocumentPicker

/** What choice 20's UploadTask sends a picked file through. */
class DocumentUploader
