package app.work

/**
 * Un lieu : son état, son détail et ses actions.
 */
data class WorkPlace(
  val id: String,
  val name: String,
  val state: ChipState,
  val detail: String?,
  val askedAtMs: Long?,
  val nextUpdateAtMs: Long?,
  val actions: List<WorksAction>,
)
