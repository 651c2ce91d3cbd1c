package app.dispatch

// The rest of SuspendAction (src/main/java/app/dispatch/SuspendAction.kt): kind 1, over d0.n_2, an obfuscated
// library-internal holder (fields a, c, f, g) whose library name is not known and that no file builds.
class SuspendAction(private val kind: Int, private val payload: Any?, private val flag: Boolean) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> payload.let {
                val h = it as d0.n_2
                // Runs h.f?.g() only when h.a goes from true to false while h.g is false, so it
                // must come before h.a is overwritten.
                if (!flag && !h.g && h.a) h.f?.g()
                h.a = flag
                (h.c as (() -> Any?)?)?.invoke()
            }
        }
    }
}
