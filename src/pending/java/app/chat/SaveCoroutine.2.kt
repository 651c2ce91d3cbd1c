package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// The rest of SaveCoroutine: the guarded run over foundation's package-private MutatorMutex.Mutator
// (u0.f1_2, u0.g1_2), which no Kotlin or Java outside foundation can construct.
class SaveCoroutine {
    private suspend fun CoroutineScope.runGuarded(card: u0.d1_2,
                           gate: u0.g1_2,
                           continuation: u0.i0_2,
                           k: w0.k_2
    ): Any? {
        // Throws if the scope has no Job.
        val handle = this.coroutineContext[Job]!!
        val token = u0.f1_2(card, handle)
        u0.g1_2.a(gate, token)
        gate.b.d()
        try {
            return try {
                continuation.invoke(k)
            } finally {
                val current = gate.a
                // clear the holder only while it is still this token
                while (!current.compareAndSet(token, null) && current.get() == token) {
                }
            }
        } finally {
            // Runs after the holder is cleared, whether the continuation returned or threw.
            gate.b.f(null)
        }
    }
}
