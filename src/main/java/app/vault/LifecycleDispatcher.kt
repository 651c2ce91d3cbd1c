package app.vault

/** What a vault write came to: saved, or why not (the server's error codes, or no connection). */
enum class LifecycleDispatcher { Ready, Invalid, CardNumber, Expired, Offline, Failed }
