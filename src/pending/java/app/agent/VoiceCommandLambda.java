package app.agent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VoiceCommandLambda implements Function1 {

	public final boolean isDictating;
	public final int secondFieldReader;

	public VoiceCommandLambda(boolean isDictating, int s) {
		this.secondFieldReader = s;
		this.isDictating = isDictating;
	}

	@Override
	public final Object invoke(Object obj) {
		Unit unit = Unit.INSTANCE;
		boolean flag = this.isDictating;
		// Variant 0 stores the flag itself under m3.t_2.H; the others set a label chosen by it.
		// Any variant above 1 acts like 2.
		switch (this.secondFieldReader) {
			case 0:
				m3.x_2 semantics = (m3.x_2) obj;
				semantics.b(m3.t_2.H, Boolean.valueOf(flag));
				return unit;
			case 1:
				m3.x_2 semantics2 = (m3.x_2) obj;
				m3.v_2.b(semantics2, flag ? "Send" : "Talk");
				return unit;
			default:
				m3.x_2 semantics3 = (m3.x_2) obj;
				m3.v_2.b(semantics3, flag ? "Stop dictation" : "Dictate");
				return unit;
		}
	}
}
