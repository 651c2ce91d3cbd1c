package app.talk;

import app.chat.SyncManager;
import app.paint.AppLanguage;
import java.util.LinkedHashMap;

/**
 * m runs the body. k makes a fresh instance over the same captured state for each run.
 */
public final class TalkCollector extends w8.i_2 implements e9.p_2 {
    public final s1.u0_2 enabledFlag;
    public final s1.u0_2 flowA;
    public final s1.u0_2 flowB;
    public final s1.u0_2 flowC;
    public final LinkedHashMap cache;
    public final SyncManager owner;
    public final AppLanguage config;
    public final p9.u_2 scope;
    public final s1.b1_2 stateSlot;
    public final s1.a1_2 stateList;
    public final SessionState target;

    public TalkCollector(SyncManager owner, LinkedHashMap cache, AppLanguage config, p9.u_2 scope, s1.u0_2 enabledFlag, s1.u0_2 flowA, s1.u0_2 flowB, s1.u0_2 flowC, s1.a1_2 stateList, s1.b1_2 stateSlot, u8.d_2 continuation, SessionState target) {
        super(2, continuation);
        this.target = target;
        this.enabledFlag = enabledFlag;
        this.scope = scope;
        this.flowA = flowA;
        this.stateSlot = stateSlot;
        this.cache = cache;
        this.owner = owner;
        this.config = config;
        this.stateList = stateList;
        this.flowB = flowB;
        this.flowC = flowC;
    }

    @Override
    public final Object invoke(Object input, Object completion) {
        // Each call builds a new instance through k and runs m on it, so runs do not share
        // progress.
        TalkCollector talkCollector = (TalkCollector) k((p9.u_2) input, (u8.d_2) completion);
        q8.w_2 unit = q8.w_2.a;
        talkCollector.m(unit);
        return unit;
    }

    @Override
    public final u8.d_2 k(Object value, u8.d_2 completion) {
        return new TalkCollector(this.owner, this.cache, this.config, this.scope, this.enabledFlag, this.flowA, this.flowB, this.flowC, this.stateList, this.stateSlot, completion, this.target);
    }

    @Override
    public final Object m(Object result) {
        q8.a_2.d(result);
        // target.action follows enabledFlag on every run. When the flag is true it is replaced by
        // a new CameraSwitchAction over the captured state, and when false it is cleared to null.
        if (((Boolean) this.enabledFlag.getValue()).booleanValue()) {
            this.target.action = new CameraSwitchAction(this.scope, this.flowA, this.enabledFlag, this.stateSlot, this.cache, this.owner, this.target, this.config, this.stateList, this.flowB, this.flowC, 3);
        } else {
            this.target.action = null;
        }
        return q8.w_2.a;
    }
}
