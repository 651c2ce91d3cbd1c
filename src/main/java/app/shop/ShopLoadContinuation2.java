package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopLoadContinuation2 extends ContinuationImpl {
	public Object result;
	public int label;
	public final ShopRepository repo;

	public ShopLoadContinuation2(ShopRepository shopRepository, Continuation continuation) { super(continuation);
		this.repo = shopRepository;
	}

	@Override
	public final Object invokeSuspend(Object result) { this.result = result;
		// The sign bit in label tells fetchShop this is a resume, not a fresh call.
		this.label |= Integer.MIN_VALUE;
		return repo.fetchShop(null, this); }
}
