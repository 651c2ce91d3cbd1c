package app.bookings

// The bookings' shapes as app.actions2.SwitchingLambda passes them on (choices 26-28); no file reads a member of them.

/** A booking that choice 26 saves (SaveTask) and choice 28 refreshes (RefreshTask). */
class Booking

/** A booking request that choice 27 answers with one of its [BookingOption]s (UiTask kind 9). */
class BookingRequest

/** The option chosen for a [BookingRequest]. */
class BookingOption
