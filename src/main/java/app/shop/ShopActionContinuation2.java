/*
 * Continuation frame for a suspended ShopRepository.attachRep call: it stores the resumed result
 * and calls attachRep again with itself, so the repository continues from its saved label.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopActionContinuation2 extends ContinuationImpl {
	public Object result;
	public int label;
	public String key;
	public final ShopRepository owner;

	public ShopActionContinuation2(ShopRepository shopRepository, Continuation continuation) { super(continuation);
		this.owner = shopRepository;
	}

	@Override
	public final Object invokeSuspend(Object result) { this.result = result;
		// Setting the sign bit marks this frame as a resume rather than a fresh call.
		this.label |= Integer.MIN_VALUE;
		return owner.attachRep(null, null, this); }
}
