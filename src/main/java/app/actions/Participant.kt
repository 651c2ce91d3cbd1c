package app.actions

/** A message's author as app.actions2.ActionTask kind 7 labels a quote: only [displayName] is read (written from that call). */
class Participant(val displayName: String)
