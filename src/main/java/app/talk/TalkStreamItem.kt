package app.talk

// A parsed stream item: its optional sequence number and the [TalkEvent] it carries.
data class TalkStreamItem(val seq: Int?, val event: TalkEvent)
