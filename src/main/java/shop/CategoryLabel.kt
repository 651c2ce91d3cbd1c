package shop

import app.paint.AppLanguage
import app.paint.Localizer

/** An outbound rule's category (email, phone, …) as the gate pages show it in [language]; one the table lacks reads as itself. */
fun categoryLabel(category: String, language: AppLanguage): String = Localizer.translate(category, emptyArray(), language)
