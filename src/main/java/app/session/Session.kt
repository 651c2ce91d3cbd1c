package app.session

/** A shared session (app.actions2.ScreenLambda type 7): while [isActive], it can be handed on or stopped. */
interface Session {
    fun isActive(): Boolean
}
