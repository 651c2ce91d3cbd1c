package m

import androidx.activity.result.ActivityResultLauncher

/** Kind 2: the vault card's "choose a file": the document picker opens on JPG, PNG and PDF. */
class ChooseFileAction(private val launcher: Any?, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (launcher as ActivityResultLauncher<Array<String>>).launch(arrayOf("image/jpeg", "image/png", "application/pdf"))
    }
}
