package app.actions2

/** The sign-in a pending browser or credential flow is for. */
enum class SignInRequest { GOOGLE, APPLE, EMAIL_MAGIC_LINK }
