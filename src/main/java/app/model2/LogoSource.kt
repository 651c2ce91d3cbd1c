package app.model2

/** What a book's logo (ModelLogo) shows: the [mark] of Mono, of the book's provider, or of its id. */
data class LogoSource(val mark: String) {
    companion object {
        /** The built-in assistant's own mark. */
        val Mono = LogoSource("M")

        fun forProvider(provider: ModelProvider) = LogoSource(provider.name.take(1).uppercase())

        fun forId(id: String) = LogoSource(id.take(1).uppercase())
    }
}
