package app.model2

/**
 * The morning brief of a turn (`brief`): its sentences, and the promise kept (may be null).
 */
data class Brief(val sentences: List<MorningSentence>, val kept: MorningKept?) : AppEvent()
