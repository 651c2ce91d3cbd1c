package app.office

/** An office item shown as a card (app.actions2.ScreenLambda type 12, Screens.officeCard); no member is read there. */
interface OfficeItem
