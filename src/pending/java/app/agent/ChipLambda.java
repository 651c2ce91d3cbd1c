package app.agent;

import app.compose.widget.ComposeHelpers;

public final class ChipLambda implements e9.p_2 {
	public ChipLambda(
			String title,
			String subtitle,
			long id,
			Object data,
			boolean selected,
			e9.a_2 onClick,
			e9.a_2 longPress,
			g2.p_2 modifier,
			int flagsG,
			int flagsH
	) {
		this.title = title;
		this.subtitle = subtitle;
		this.id = id;
		this.data = data;
		this.selected = selected;
		this.onClick = onClick;
		this.onLongClick = longPress;
		this.modifier = modifier;
		this.flagsG = flagsG;
		this.flagsH = flagsH;
	}

	public final String title;

	public final String subtitle;

	public final long id;

	public final Object data;

	public final boolean selected;

	public final e9.a_2 onClick;

	public final e9.a_2 onLongClick;

	public final g2.p_2 modifier;

	public final int flagsG;
	public final int flagsH;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		s1.p_2 context = (s1.p_2) obj;

		// Only flagsG gets its lowest bit set and converted. flagsH, the long id and every other
		// captured value reach UndoButton unchanged, and obj2 is ignored.
		int changed = s1.q_2.I(flagsG | 1);
		ComposeHelpers.UndoButton(title, subtitle, id, data, selected, onClick, onLongClick, modifier, context, changed, flagsH);
		return q8.w_2.a;
	}
}
