package app.studio

import app.shop.KindPack
import kotlinx.coroutines.flow.StateFlow

/**
 * What the studio's panels read: the voice's input level, the catalogue of business kinds (the kind packs; a kind
 * is offered while its status is "live") and the live session's status.
 */
class StudioViewModel(val voice: Voice, val catalog: Catalog, val session: Session) {
    class Voice(val level: StateFlow<Float>)

    class Catalog(val state: StateFlow<CatalogState>)

    data class CatalogState(val categories: List<KindPack>)

    class Session(val status: StateFlow<String>)
}
