package cards

/**
 * A card's page as it comes: its [html]. views.CardView (app.dispatch.LambdaDispatcher kind 25) shows it, and the
 * pending androidx.lifecycle.q_2 (case 3) reads [html] to put the card's content-security policy in its head.
 * No file holds it; written from those calls.
 */
class CardContent(val html: String)
