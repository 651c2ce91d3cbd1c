package app.actions2

/** The connect options that DefaultsProvider hands out: one shared default, [DEFAULT]. */
class ConnectAction private constructor() {
    companion object {
        /** The shared default that every DefaultsProvider.defaultOptions() call returns. */
        @JvmField
        val DEFAULT = ConnectAction()
    }
}
