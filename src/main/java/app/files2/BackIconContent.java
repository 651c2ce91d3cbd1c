/*
 * Renders a back-chevron status label inside Compose, and the variant number picks the text:
 * variants 0 to 6 show the localized "Back" text and every other number shows the localized
 * "Today" text. The composer and change mask arrive as untyped arguments and are cast in each
 * branch. When the composer asks for execution, both branches pass the click callback given at
 * construction to the shared status-label helper; otherwise they skip the group.
 */
package app.files2;

import app.compose.widget.ComposeHelpers;
import app.paint.AppLanguage;
import app.paint.ButtonVariant;
import app.paint.Localizer;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class BackIconContent implements Function2 {
   /**
    * Chooses the label text that invoke renders: 0 through 6 give "Back", and any other value
    * falls to the default branch and gives "Today".
    */
   public final int $kind;
   public final AppLanguage strings;
   public final Function0 onClick;

   public BackIconContent(AppLanguage strings, Function0 onClick, int kind) {
      this.$kind = kind;
      this.strings = strings;
      this.onClick = onClick;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      int kind = this.$kind;
      Unit unit = Unit.INSTANCE;
      AppLanguage strings = this.strings;
      switch (kind) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6: {
            Composer composer = (Composer)composerArg;
            int changed = (Integer)changedArg;
            // Only emit when the composer asks for it; otherwise skip the group.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               MutableStateFlow localeOverride = Localizer.localeOverride;
               // The translation goes through the language given at construction, so the same
               // instance always renders in that language.
               String label = Localizer.tr("Back", strings);
               ComposeHelpers.statusLabel(ButtonVariant.BackChevron, label, this.onClick, null, 0.0F, 0.0F, false, composer, 6, 248);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         default: {
            Composer composer = (Composer)composerArg;
            int changed = (Integer)changedArg;
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               MutableStateFlow localeOverride = Localizer.localeOverride;
               // Same path as the first branch; only the translation key differs.
               String label = Localizer.tr("Today", strings);
               ComposeHelpers.statusLabel(ButtonVariant.BackChevron, label, this.onClick, null, 0.0F, 0.0F, false, composer, 6, 248);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
      }
   }
}
