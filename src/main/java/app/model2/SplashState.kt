package app.model2

/** The splash screen's start; SuspendTask variant 11 keeps the splash up until 1600 ms have passed since [startTime]. */
class SplashState(val startTime: Long = System.currentTimeMillis())
