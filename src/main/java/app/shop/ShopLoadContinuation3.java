/*
 * Continuation state for ShopRepository.fetchCard. It keeps two keys, a refresh flag and a step
 * counter across suspension. On resume it stores the result and re-enters fetchCard with itself.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopLoadContinuation3 extends ContinuationImpl {

    public String firstKey;

    public String secondKey;

    public boolean refresh;

    public Object result;

    public int state;

    public final ShopRepository repository;

    public ShopLoadContinuation3(ShopRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit marks the call as a resume while the lower bits of state stay intact.
        this.state |= Integer.MIN_VALUE;
        return this.repository.fetchCard(null, null, false, this);
    }
}
