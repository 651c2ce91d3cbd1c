package app.work

/**
 * Offre concrète avec ses actions ; `state` non null = offre inerte.
 */
data class WorksOffer(
  val offerId: String,
  val text: String,
  val detail: String?,
  val actions: List<WorkAction>,
  val atMs: Long,
  val state: String?, // null = active
) {
  /**
   * Empty companion lets extension functions be called as WorksOffer.name(...).
   */
  companion object
}
