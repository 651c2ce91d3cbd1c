package app.model2

/** The model provider behind a book, by its [name]. */
data class ModelProvider(val name: String) {
    companion object {
        /** The provider called [name]; none for a missing or blank name. */
        fun fromName(name: String?): ModelProvider? = name?.trim()?.takeIf { it.isNotEmpty() }?.let(::ModelProvider)
    }
}
