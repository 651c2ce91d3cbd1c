/*
 * Classifies a file by its lower-cased extension and its kind string, and turns them into display
 * labels. The predicates test membership in fixed extension sets, and most of them also accept a
 * matching kind; isSupported ORs all seven. typeLabel builds a short uppercase badge, while
 * kindLabel builds a longer name. kindLabel translates generic words through Localizer with the
 * given language but leaves format names such as "PDF" or "Word" untranslated. Lower- and
 * upper-casing use Locale.ROOT, so the device locale cannot change a match.
 */
package app.files2;

import app.paint.AppLanguage;
import app.paint.Localizer;
import java.util.Locale;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class FileTypes {
   public static final Set markdownExts = SetsKt.setOf(new String[]{"md", "markdown"});
   public static final Set htmlExts = SetsKt.setOf(new String[]{"html", "htm"});
   /**
    * Includes the markdown extensions, so a markdown file also counts as text in isText.
    */
   public static final Set textExts = SetsKt.setOf(new String[]{
         "md", "markdown", "txt", "text", "csv", "tsv", "json", "yaml", "yml", "xml", "log", "py", "kt", "swift", "js", "ts", "tsx", "jsx", "css", "sh", "sql"
      });
   public static final Set imageExts = SetsKt.setOf(new String[]{"jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif"});
   public static final Set audioExts = SetsKt.setOf(new String[]{"mp3", "m4a", "wav", "ogg", "aac", "flac", "opus"});
   public static final Set videoExts = SetsKt.setOf(new String[]{"mp4", "mov", "webm", "mkv", "m4v", "3gp"});
   public static final Set officeExts = SetsKt.setOf(new String[]{"pptx", "docx", "xlsx"});

   /**
    * Checks the named format families first, then images, then falls back to the extension cut to
    * five characters, and uses kind only when the extension is empty. For example, "jsonld" gives
    * "JSONL", and an empty extension with kind "sheet" gives "XLS". Because the PDF test runs
    * before the image test, kind "pdf" with extension "jpg" gives "PDF", while "heic" gives "IMG"
    * rather than "HEIC".
    */
   public static String typeLabel(BookFile file) {
      String kind = file.kind;
      String extension = file.extension;
      Locale locale = Locale.ROOT;
      String ext = extension.toLowerCase(locale);
      if (!ext.equals("md") && !ext.equals("markdown")) {
         if (!ext.equals("docx") && !ext.equals("doc")) {
            if (!ext.equals("pptx") && !ext.equals("ppt")) {
               if (!ext.equals("xlsx") && !ext.equals("xls")) {
                  if (!ext.equals("pdf") && !kind.equals("pdf")) {
                     if (isImage(file)) {
                        return "IMG";
                     } else if (ext.length() > 0) {
                        return StringsKt.take(ext, 5).toUpperCase(locale);
                     } else if (kind.equals("deck")) {
                        return "PPT";
                     } else if (kind.equals("sheet")) {
                        return "XLS";
                     } else if (kind.equals("audio")) {
                        return "AUD";
                     } else {
                        return kind.equals("video") ? "VID" : "FILE";
                     }
                  } else {
                     return "PDF";
                  }
               } else {
                  return ext.toUpperCase(locale);
               }
            } else {
               return ext.toUpperCase(locale);
            }
         } else {
            return ext.toUpperCase(locale);
         }
      } else {
         return "MD";
      }
   }

   /**
    * True when any family matches. A file with kind "deck" and an empty extension matches none of
    * them, so it is unsupported.
    */
   public static boolean isSupported(BookFile file) {
      return isHtml(file) || isOffice(file) || isText(file) || isPdf(file) || isImage(file) || isAudio(file) || isVideo(file);
   }

   /**
    * Kind "audio" is enough on its own; otherwise the lower-cased extension must be in audioExts.
    */
   public static boolean isAudio(BookFile file) {
      if (!file.kind.equals("audio")) {
         String ext = file.extension.toLowerCase(Locale.ROOT);
         if (!audioExts.contains(ext)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Looks only at the extension and ignores kind; isOffice works the same way.
    */
   public static boolean isHtml(BookFile file) {
      return htmlExts.contains(file.extension.toLowerCase(Locale.ROOT));
   }

   /**
    * Kind "image" is enough on its own; otherwise the lower-cased extension must be in imageExts.
    */
   public static boolean isImage(BookFile file) {
      if (!file.kind.equals("image")) {
         String ext = file.extension.toLowerCase(Locale.ROOT);
         if (!imageExts.contains(ext)) {
            return false;
         }
      }

      return true;
   }

   public static boolean isOffice(BookFile file) {
      return officeExts.contains(file.extension.toLowerCase(Locale.ROOT));
   }

   public static boolean isPdf(BookFile file) {
      // Either the kind or a case-insensitive "pdf" extension is enough.
      return file.kind.equals("pdf") || file.extension.equalsIgnoreCase("pdf");
   }

   /**
    * HTML and Office extensions are rejected first, even when kind says text; for example, kind
    * "text" with extension "html" gives false. Otherwise a text extension or kind "text" or "page"
    * qualifies. Kind "doc" qualifies with an empty or text extension: "doc" with "" is true, and
    * "doc" with "pdf" is false.
    */
   public static boolean isText(BookFile file) {
      String kind = file.kind;
      String extension = file.extension;
      if (!isHtml(file) && !isOffice(file)) {
         Locale locale = Locale.ROOT;
         String ext = extension.toLowerCase(locale);
         if (!textExts.contains(ext) && !SetsKt.setOf(new String[]{"text", "page"}).contains(kind)) {
            if (!kind.equals("doc")) {
               return false;
            }

            // A "doc" only counts as text when it has no extension or a text one.
            if (extension.length() != 0) {
               String lowered = extension.toLowerCase(locale);
               if (!textExts.contains(lowered)) {
                  return false;
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Kind "video" is enough on its own; otherwise the lower-cased extension must be in videoExts.
    */
   public static boolean isVideo(BookFile file) {
      if (!file.kind.equals("video")) {
         String ext = file.extension.toLowerCase(Locale.ROOT);
         if (!videoExts.contains(ext)) {
            return false;
         }
      }

      return true;
   }

   /**
    * The whole fileName is treated as the extension: it is trimmed, lower-cased and has one
    * leading dot removed, so " .PDF" becomes "pdf". The kinds pdf, deck, audio, image, sheet and
    * video return fixed labels whatever the name. Kinds doc, page and text drop to the switch
    * after this one, and unknown kinds use the nested switch.
    */
   public static String kindLabel(String kind, String fileName, AppLanguage language) {
      String trimmed = StringsKt.trim(fileName).toString();
      Locale locale = Locale.ROOT;
      String lowered = trimmed.toLowerCase(locale);
      String ext = StringsKt.removePrefix(lowered, ".");
      switch (kind) {
         case "doc":
            break;
         case "pdf":
            return "PDF";
         case "deck": {
            MutableStateFlow localeOverride = Localizer.localeOverride;
            return Localizer.tr("Deck", language);
         }
         case "page":
            break;
         case "text":
            break;
         case "audio": {
            MutableStateFlow localeOverride = Localizer.localeOverride;
            return Localizer.tr("Audio", language);
         }
         case "image": {
            MutableStateFlow localeOverride = Localizer.localeOverride;
            return Localizer.tr("Photo", language);
         }
         case "sheet": {
            MutableStateFlow localeOverride = Localizer.localeOverride;
            return Localizer.tr("Sheet", language);
         }
         case "video": {
            MutableStateFlow localeOverride = Localizer.localeOverride;
            return Localizer.tr("Video", language);
         }
         default: {
            // For an unknown kind the extension decides. An empty one gives the translated "File";
            // known formats get their names, with deck and sheet formats translated.
            switch (ext) {
               case "": {
                  MutableStateFlow localeOverride = Localizer.localeOverride;
                  return Localizer.tr("File", language);
               }
               case "md":
                  return "Markdown";
               case "doc":
                  return "Word";
               case "htm":
                  return "HTML";
               case "pdf":
                  return "PDF";
               case "ppt": {
                  MutableStateFlow localeOverride = Localizer.localeOverride;
                  return Localizer.tr("Deck", language);
               }
               case "xls": {
                  MutableStateFlow localeOverride = Localizer.localeOverride;
                  return Localizer.tr("Sheet", language);
               }
               case "docx":
                  return "Word";
               case "html":
                  return "HTML";
               case "pptx": {
                  MutableStateFlow localeOverride = Localizer.localeOverride;
                  return Localizer.tr("Deck", language);
               }
               case "xlsx": {
                  MutableStateFlow localeOverride = Localizer.localeOverride;
                  return Localizer.tr("Sheet", language);
               }
               case "markdown":
                  return "Markdown";
               default:
                  break;
            }

            // Any other extension is shown uppercased, e.g. "zip" gives "ZIP".
            return ext.toUpperCase(locale);
         }
      }

      // Document-like kinds ("doc", "page", "text") are labelled by their extension.
      switch (ext) {
         // An empty extension on a document-like kind gives the translated "Doc", not "File".
         case "": {
            MutableStateFlow localeOverride = Localizer.localeOverride;
            return Localizer.tr("Doc", language);
         }
         case "md":
            return "Markdown";
         case "doc":
            return "Word";
         case "htm":
            return "HTML";
         case "docx":
            return "Word";
         case "html":
            return "HTML";
         case "markdown":
            return "Markdown";
         default:
            break;
      }

      // For example, "txt" gives "TXT". Here "ppt" and "xls" also just uppercase, unlike the
      // translated "Deck" and "Sheet" for unknown kinds.
      return ext.toUpperCase(locale);
   }
}
