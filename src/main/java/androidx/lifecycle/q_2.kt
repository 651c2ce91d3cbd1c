package androidx.lifecycle

import app.install.UpdateChecker
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The first commit's merged suspend blocks (the minifier put them in this package); kind is [m]. The kinds that
 * build stand here as plain suspend blocks, since Kotlin can't extend the standard library's internal
 * SuspendLambda; the others wait in the piece src/pending/java/androidx/lifecycle/q_2.2.kt.
 *
 * Kind 8 ([o] the app's UpdateChecker, the first commit's UpdateManager), launched on the checker's scope when
 * the app starts: the APKs that earlier downloads left in the cache's "updates" folder are deleted.
 */
class q_2 : Function2<Any?, Any?, Any?> {
    @JvmField
    val m: Int

    @JvmField
    var n: Any? = null

    @JvmField
    val o: Any?

    constructor(value: Any?, completion: Continuation<Any?>?, kind: Int) {
        m = kind
        o = value
    }

    /** Each call builds a fresh block for the scope it runs in and steps it with Unit. */
    override fun invoke(first: Any?, second: Any?): Any? {
        val block = q_2(o as UpdateChecker, second as Continuation<Any?>?, 8)
        block.n = first
        val done = Unit
        block.step(done)
        return done
    }

    fun step(result: Any?): Any? {
        val scope = this.n as CoroutineScope
        val manager = o as UpdateChecker
        try {
            // Only direct entries are deleted. A non-empty subdirectory fails to delete
            // and is left. Errors are ignored, and the call always returns Unit.
            val directory = File(manager.context.cacheDir, "updates")
            if (directory.isDirectory) {
                val files = directory.listFiles()
                if (files != null) {
                    for (file in files) {
                        file.delete()
                    }
                }
            }
        } catch (ignored: Throwable) {
        }
        return Unit
    }
}
