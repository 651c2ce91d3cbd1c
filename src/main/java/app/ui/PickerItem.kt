package app.ui

/**
 * One item of a picker, known by its [id] (the "mono" item sorts first in its list). Written from its calls in
 * app.actions2.ActionTask kinds 8-10 and ChainedComparator: only `id` is read.
 */
data class PickerItem(val id: String)
