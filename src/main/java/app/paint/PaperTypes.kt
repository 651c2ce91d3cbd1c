package app.paint

/** The paper roles (PaperType) under the names some screens use. */
typealias Tone = PaperType

typealias InkColor = PaperType
