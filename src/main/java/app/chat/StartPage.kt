package app.chat

/** The start page's route key (ConstantCallback opens it as a Page). */
data object StartPage : ScreenKey
