package app.work

/**
 * Informations pratiques, toutes optionnelles.
 */
data class WorkLogistics(
  val shippingScope: String?,
  val venueNote: String?,
  val advanceNotice: String?,
  val extras: Map<String, String?>,
) {
  /** Vrai si au moins un champ est renseigné. */
  fun hasContent(): Boolean =
    !shippingScope.isNullOrBlank() ||
      !venueNote.isNullOrBlank() ||
      !advanceNotice.isNullOrBlank() ||
      extras.values.any { !it.isNullOrBlank() }
}
