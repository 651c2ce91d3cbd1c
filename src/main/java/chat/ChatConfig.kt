package chat

/** The settings a chat turn is sent with; the phone-control turn sends Mono's defaults. */
class ChatConfig
