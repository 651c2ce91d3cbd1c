package app.model

/** An entry shown as a card (app.actions2.ScreenLambda type 13, Screens.entryCard) and by AnswerViews.EntryView (app.dispatch.LambdaDispatcher
 * kind 28, whose first-commit name is entries.Entry); no member is read there. */
interface Entry
