package app.actions

/** A chat message as app.actions2.ActionTask kind 7 quotes it: only its [text] is read (written from that call). */
class ChatMessage(val text: String)
