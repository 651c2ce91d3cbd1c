package app.agent;

import java.util.List;

/**
 * Holds every argument of one p0_2.f call and replays it on each invoke. No field changes after
 * construction, and obj2 is never read.
 */
public final class SettingsSectionLambda implements e9.p_2 {
  public SettingsSectionLambda(
		  com.google.android.gms.internal.auth.v0_2 content,
		  g2.p_2 modifier,
		  String title,
		  List items,
		  e9.l_2 onItemExpand,
		  e9.l_2 onItemCollapse,
		  e9.a_2 onEdit,
		  e9.l_2 onIndexesChange,
		  e9.a_2 onDelete,
		  boolean enabled,
		  float fontSize,
		  boolean underline,
		  boolean italic,
		  int tab,
		  int textAlign,
		  int maxLines
  ) {
    this.tintSource = content;
    this.layoutDirection = modifier;
    this.label = title;
    this.items = items;
    this.leadingContent = onItemExpand;
    this.trailingContent = onItemCollapse;
    this.onClick = onEdit;
    this.supportingContent = onIndexesChange;
    this.onLongClick = onDelete;
    this.enabled = enabled;
    this.weight = fontSize;
    this.selected = underline;
    this.expanded = italic;
    this.flag = tab;
    this.secondFieldReader = textAlign;
    this.bitmap = maxLines;
  }

  public final com.google.android.gms.internal.auth.v0_2 tintSource;

  public final g2.p_2 layoutDirection;

  public final String label;

  public final List items;

  public final e9.l_2 leadingContent;

  public final e9.l_2 trailingContent;

  public final e9.a_2 onClick;

  public final e9.l_2 supportingContent;

  public final e9.a_2 onLongClick;

  public final boolean enabled;

  public final float weight;

  public final boolean selected;

  public final boolean expanded;

  public final int flag;

  public final int secondFieldReader;

  public final int bitmap;


  @Override
  public final Object invoke(Object obj, Object obj2) {
    s1.p_2 screenshot = (s1.p_2) obj;

	  // Only the first flag word gets its lowest bit forced on. Both words then pass through I,
	  // while bitmap is passed as stored.
	  int changed = s1.q_2.I(flag | 1);
	  int changed2 = s1.q_2.I(secondFieldReader);
    // The screenshot argument sits after the last boolean and before the flag words. The stored
    // values keep constructor order around it.
    com.google.android.gms.internal.auth.p0_2.f(
			tintSource,
			layoutDirection,
			label,
			items,
			leadingContent,
			trailingContent,
			onClick,
			supportingContent,
			onLongClick,
			enabled,
			weight,
			selected,
			expanded,
		  screenshot,
			changed,
			changed2,
			bitmap
    );
    return q8.w_2.a;
  }
}
