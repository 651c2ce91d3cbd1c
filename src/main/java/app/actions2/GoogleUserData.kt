package app.actions2

/**
 * The Google profile a sign-in brings back (PendingLocalBookSwitch's fresh profile, with its name): nothing reads
 * its fields yet.
 */
class GoogleUserData
