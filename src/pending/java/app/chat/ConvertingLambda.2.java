package app.chat;

// Piece of ConvertingLambda (src/main/java/app/chat/ConvertingLambda.java): only the lines that still wait, the
// invoke case 3. It runs over the runtime's private snapshot lock (e2.n_2.c, e2.n_2.d) that Java can't reach.
public final class ConvertingLambda {
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 3: {
                // This case has no null check on obj. It must return an e2.h_2, or the cast
                // throws.
                e2.h_2 result = (e2.h_2) this.callback.invoke((e2.l_2) obj);
                // e2.n_2.d is reassigned while holding the e2.n_2.c lock, so concurrent callers
                // update it one at a time.
                synchronized (e2.n_2.c) {
                    e2.n_2.d = e2.n_2.d.i(result.g());
                }
                return result;
            }
        }
    }
}
