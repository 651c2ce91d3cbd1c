package app.chat

/** The stamp of a clocked river line; lines read from storage carry none. */
class ClockedStamp
