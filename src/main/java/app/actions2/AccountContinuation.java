package app.actions2;

import app.model2.MonoApiClient;
import kotlinx.serialization.json.JsonObject;
import kotlin.Pair;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps bootstrapAccount's locals and progress across suspension points so the call can pick up
 * where it stopped.
 */
public final class AccountContinuation extends ContinuationImpl {

    public final AuthRepository host;
    public String sessionId;
    public String accessToken;
    public Pair cont;
    public String email;
    public String password;
    public MonoApiClient session;
    public String refreshToken;
    public JsonObject json;
    public AuthProvider flow;
    public int attempt;
    public boolean loggedIn;
    public Object lastResult;
    public int stateBits;


    public AccountContinuation(AuthRepository host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        // Marks the call as resumed before re-entering bootstrapAccount.
        this.stateBits |= 0x80000000;
        // Arguments are null because the resumed call works from this object's fields,
        // not from its parameters.
        return this.host.bootstrapAccount(null, null, this);
    }
}
