package app.model

/** What a panel shows (app.actions2.ScreenLambda type 2 hands it to Widgets.panel); no member is read there. */
interface PanelState
