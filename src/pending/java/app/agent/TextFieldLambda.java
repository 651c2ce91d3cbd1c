package app.agent;

import app.files3.AttachmentPicker;

public final class TextFieldLambda implements e9.p_2 {
	public final String text;

	public final e9.a_2 onClick;

	public final g2.p_2 modifier;

	public final float size;

	public final boolean active;

	public final boolean enabled;

	public final int secondFieldReader;
	public final int defaultFlags;
	public final int kind;

	@Override
	public final Object invoke(Object input, Object input2) {
		// Kind 0 calls TextChip and any other kind calls tappableLabel, with the same arguments.
		// input2 is never read.
		switch (kind) {
			case 0 -> {
				s1.p_2 animSpec = (s1.p_2) input;

				// The stored changedFlags get their lowest bit set before conversion; defaultFlags
				// pass unchanged.
				int changed = s1.q_2.I(secondFieldReader | 1);
				AttachmentPicker.TextChip(text, onClick, modifier, size, active, enabled, animSpec, changed, defaultFlags);
			}
			default -> {
				s1.p_2 animSpec = (s1.p_2) input;

				int changed = s1.q_2.I(secondFieldReader | 1);
				AttachmentPicker.tappableLabel(text, onClick, modifier, size, active, enabled, animSpec, changed, defaultFlags);
			}
		}
		return q8.w_2.a;
	}

	public TextFieldLambda(String text, e9.a_2 onClick, g2.p_2 modifier, float size, boolean active, boolean enabled, int changedFlags, int defaultFlags, int kind) {
		this.kind = kind;
		this.text = text;
		this.onClick = onClick;
		this.modifier = modifier;
		this.size = size;
		this.active = active;
		this.enabled = enabled;
		this.secondFieldReader = changedFlags;
		this.defaultFlags = defaultFlags;
	}
}
