package app.chat

/** A change that was asked for and is being worked on: [thinking] is what the assistant shows while it works, if anything. */
class ChangeRequest(@JvmField val thinking: ThinkingState?)
