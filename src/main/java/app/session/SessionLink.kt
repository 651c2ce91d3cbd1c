package app.session

// The session shapes as app.actions2.SwitchingLambda passes them on (choice 16, ScreenTask kind 29); no file reads a member of them.

class SessionLink

class SessionState
