package reruns

/**
 * Do this again (app.actions2.ScreenContentLambda, variant 5): hands the story's [title] and [prompt] to
 * [onRepeat]. [kind] is the compiled lambda's case number, the same for every caller. No file holds it;
 * written from that call.
 */
class RerunAction(
    private val onRepeat: Function2<Any?, Any?, Any?>,
    private val title: String?,
    private val prompt: String?,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        onRepeat.invoke(title, prompt)
        return Unit
    }
}
