package app.ui.compose

import androidx.compose.ui.text.AnnotatedString

/** A text with links and the effects (annotators) that restyle it; [style] is the text as last styled. */
class PendingNumber(val effects: List<(GroupChat) -> Unit>, var style: AnnotatedString?)

/** The builder each effect restyles: it starts from the given text. */
class GroupChat(var style: AnnotatedString?)
