package app.callbacks

import app.chat.RiverLine

/**
 * A river line's card set aside by its "Not now" (the main copy of the kinds that build; the pending copy holds the
 * rest): kind 20 the vault offer, 21 the phone ask, 22 the connect offer, each marked declined. A line without that
 * card comes back as it was.
 */
class TextFunction(@JvmField val kind: Int) : (RiverLine) -> RiverLine {
    override fun invoke(line: RiverLine): RiverLine {
        return when (kind) {
            20 -> line.copy(vaultOffer = line.vaultOffer?.copy(declined = true))
            21 -> line.copy(phoneAsk = line.phoneAsk?.copy(declined = true))
            22 -> line.copy(connectOffer = line.connectOffer?.copy(declined = true))
            else -> throw IllegalStateException("TextFunction kind $kind")
        }
    }
}
