package app.install

/** Where this build gets its updates: directly from the update host, outside Play. */
enum class UpdateSource { DIRECT }
