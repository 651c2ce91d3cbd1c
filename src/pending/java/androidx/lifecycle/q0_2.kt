/*
 * Returns a new t0_2 from b, whatever model class or creation arguments are given.
 */
package androidx.lifecycle

import extras.CreationArgs

class q0_2 : y0_2 {
    override fun b(modelClass: kotlin.jvm.internal.f_2, args: CreationArgs): w0_2 {
        return t0_2()
    }
}
