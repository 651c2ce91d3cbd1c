package account

import app.actions2.EmergencyActionParser

/** The account deletion's outcome when the server did not delete the account (its other outcome is Deleted). */
object DeleteFailed : EmergencyActionParser
