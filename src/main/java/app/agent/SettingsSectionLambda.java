/*
 * Holds the arguments of one InputBarKt.InputBar call so the composer can re-run it. invoke casts
 * the first argument to a Composer. It passes the thirteen stored values in constructor order,
 * then the composer, then three int flags.
 */
package app.agent;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsSectionLambda implements Function2 {
  public SettingsSectionLambda(
		  InputState content,
		  Modifier modifier,
		  String title,
		  List items,
		  Function1 onItemExpand,
		  Function1 onItemCollapse,
		  Function0 onEdit,
		  Function1 onIndexesChange,
		  Function0 onDelete,
		  boolean enabled,
		  float fontSize,
		  boolean underline,
		  boolean italic,
		  int tab,
		  int textAlign,
		  int maxLines
  ) {
    // Many fields differ from their parameters: content becomes tintSource, modifier
    // layoutDirection, onItemExpand leadingContent, onItemCollapse trailingContent, onEdit
    // onClick, onIndexesChange supportingContent, onDelete onLongClick, fontSize weight, underline
    // selected, italic expanded, and tab, textAlign and maxLines become flag, secondFieldReader
    // and bitmap.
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

  public final InputState tintSource;

  public final Modifier layoutDirection;

  public final String label;

  public final List items;

  public final Function1 leadingContent;

  public final Function1 trailingContent;

  public final Function0 onClick;

  public final Function1 supportingContent;

  public final Function0 onLongClick;

  public final boolean enabled;

  public final float weight;

  public final boolean selected;

  public final boolean expanded;

  public final int flag;

  public final int secondFieldReader;

  public final int bitmap;


  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer screenshot = (Composer) obj;

	  // Only flag gets bit 0 set. secondFieldReader goes through updateChangedFlags as it is, and
	  // bitmap is passed raw as the last argument.
	  int changed = RecomposeScopeImplKt.updateChangedFlags(flag | 1);
	  int changed2 = RecomposeScopeImplKt.updateChangedFlags(secondFieldReader);
    InputBarKt.InputBar(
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
    return Unit.INSTANCE;
  }
}
