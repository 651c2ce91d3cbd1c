package app.chat

/** The user's own profile page (drawer). */
data object MeProfile : YearMonthCompanion
