package app.agent

/**
 * What a message input holds: [Compose], a text being written with its edit and send callbacks, or [Entry], a closed
 * input that opens the writing place when tapped.
 */
abstract class InputState
