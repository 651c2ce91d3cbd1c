package app.talk

// A parsed stream item: its optional sequence number and the [TalkEvent] it carries.
internal data class TalkStreamItem(val seq: Int?, val event: TalkEvent)
