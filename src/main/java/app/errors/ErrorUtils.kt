package app.errors

/** What a `when` over a closed set throws when no branch matched (the compiled form's own throw). */
object ErrorUtils {
    @JvmStatic
    fun unreachable(): Nothing = throw NoWhenBranchMatchedException()
}
