/*
 * Acts as a regex replacement function with two modes chosen by kind. Kind 0 reads group 1 as a
 * link of the form target or target|caption. It returns the alias for the link's bare name, then
 * for its caption, then a fixed phrase for people/ targets, then the caption, then the bare name.
 * Any other kind reads group 2 as a reference and rewrites a known #id to url(#…), leaving every
 * other match unchanged.
 */
package app.ui;

import app.dispatch.ComposeHelpers;
import java.util.LinkedHashMap;
import java.util.Locale;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import java.util.List;

public final class LabelResolver implements Function1 {
   public final int kind;
   /**
    * Keys are lowercase names for kind 0 and raw ids for the other kind; values are the
    * replacement text.
    */
   public final LinkedHashMap aliases;

   public LabelResolver(LinkedHashMap aliases, int kind) {
      this.kind = kind;
      this.aliases = aliases;
   }

   @Override
   public final Object invoke(Object match) {
      MatchResult m = (MatchResult)match;
      switch (this.kind) {
         case 0: {
            String link = (String)((List)m.getGroupValues()).get(1);
            // Links may carry a caption after '|'
            int bar = StringsKt.indexOf(link, '|', 0, false);
            String target = StringsKt.trim(bar >= 0 ? link.substring(0, bar) : link).toString();
            String caption = StringsKt.trim(bar >= 0 ? link.substring(bar + 1) : "").toString();
            // Checked before the target is cut to its last segment, since the people/ folder is
            // gone afterwards; the test ignores case.
            boolean isPerson = StringsKt.startsWith(target, "people/", true);
            // Keeps the text after the last '/' and drops a trailing .md, so
            // "projects/Alpha.md|the plan" becomes target "Alpha", with caption "the plan".
            target = StringsKt.trim(StringsKt.removeSuffix(StringsKt.substringAfterLast(target, '/', target), ".md")).toString();
            Locale locale = Locale.ROOT;
            // Lowercases under Locale.ROOT so lookups do not depend on the device language.
            String key = target.toLowerCase(locale);
            String resolved = (String)this.aliases.get(key);
            if (resolved == null) {
               // An empty caption is not used as a lookup key.
               String alias = caption.length() > 0 ? caption : null;
               if (alias != null) {
                  resolved = (String)this.aliases.get(alias.toLowerCase(locale));
               } else {
                  resolved = null;
               }
            }

            String result;
            if (resolved != null) {
               result = resolved;
            } else if (isPerson) {
               // A people/ link with no alias gives this fixed phrase even when it has a caption,
               // so "people/a.md|x" with no match returns "someone close".
               result = "someone close";
            } else {
               // A non-person link with no alias shows its caption, or the bare name if there is
               // none; "projects/Alpha.md|the plan" returns "the plan".
               result = caption.length() > 0 ? caption : target;
            }

            return result;
         }
         default: {
            String ref = StringsKt.trim((String)((List)m.getGroupValues()).get(2)).toString();
            String result;
            // The id after '#' is looked up as is, without lowercasing. An unknown id or a ref
            // without '#' returns m.getValue() unchanged.
            if (StringsKt.startsWith(ref, "#", false)) {
               String id = ref.substring(1);
               String full = (String)this.aliases.get(id);
               if (full != null) {
                  // With aliases mapping "a" to "b", the reference "#a" becomes "url(#b)".
                  result = ComposeHelpers.concatThree("url(#", full, ")");
               } else {
                  result = m.getValue();
               }
            } else {
               result = m.getValue();
            }

            return result;
         }
      }
   }
}
