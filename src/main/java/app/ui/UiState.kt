package app.ui

/** The three states a loading screen of app.ui shows (StateSwitchMap maps their ordinals to cases). */
enum class UiState { LOADING, READY, FAILED }
