package app.state

/** A book on the shelf row (BookListContent): its bot's [id], the [name] it goes by and the model [provider] behind it, if known. */
data class Book(val id: String, val name: String, val provider: String?)
