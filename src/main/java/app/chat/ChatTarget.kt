package app.chat

/**
 * Whom a chat opens with (app.actions.ActionLambda's kind 5 hands its [key] to the open callback while no Talk stands
 * on the navigation's stack). Written from that one call: only [key] is read.
 */
class ChatTarget(val key: String)
