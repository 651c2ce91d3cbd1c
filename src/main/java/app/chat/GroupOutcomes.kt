package app.chat

/** A group wasn't made: the server refused its members. */
data object MembersInvalid : ActionMarker

/** A group wasn't made: partners join groups only with a membership. */
data object PartnersNeedMembership : ActionMarker

/** A group wasn't made, for another reason (offline, an answer that can't be read). */
data object GenericFailure : ActionMarker
