package app.agent;

public final class VoiceCommandLambda implements e9.l_2 {

	public final boolean isDictating;
	public final int secondFieldReader;

	public VoiceCommandLambda(boolean isDictating, int s) {
		this.secondFieldReader = s;
		this.isDictating = isDictating;
	}

	@Override
	public final Object invoke(Object obj) {
		q8.w_2 unit = q8.w_2.a;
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
