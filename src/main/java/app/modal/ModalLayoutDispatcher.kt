package app.modal

/** Dispatches a modal layout's dismissal to its host. */
class ModalLayoutDispatcher(private val onDismiss: () -> Unit) {
    companion object {
        @JvmStatic
        fun dismiss(dispatcher: ModalLayoutDispatcher) = dispatcher.onDismiss()
    }
}
