package app.chat

/**
 * How the window sits on a foldable: [isDualPageSpread] when the book shows two pages side by side (a vertical fold,
 * or a window 720 dp wide or more), and the fold's horizontal centre in px when there is one.
 */
data class FoldablePosture(@JvmField val isDualPageSpread: Boolean, @JvmField val hingeCenterPx: Int?)
