// Stand-in for the font host (it can't be had): the font list fonts.json that the font download
// (app.dispatch.MonoSuspendTask) reads and the font files it names. Every serif family the app asks
// for (Noto Serif SC/TC/JP/KR, weights 400 and 500) is served as a copy of a font this machine has
// (DejaVu Serif from /usr/share/fonts, else the first .ttf found there), with that file's own SHA-256.
// With no font on the machine the list is empty. Tests and the start command set mono.font_host to
// the backend's url. Both routes are open, as on the real host.
package stubs.backend

import java.io.File
import java.security.MessageDigest

class FontRoutes(private val backend: MonoBackend) : Routes {

    private val families = mapOf("Noto Serif SC" to "NotoSerifSC", "Noto Serif TC" to "NotoSerifTC", "Noto Serif JP" to "NotoSerifJP", "Noto Serif KR" to "NotoSerifKR")

    private val bytes: Map<Int, ByteArray> by lazy {
        val root = File("/usr/share/fonts")
        val all = root.walkTopDown().filter { it.isFile && it.name.endsWith(".ttf") }.sortedBy { it.path }.toList()
        val regular = all.firstOrNull { it.name == "DejaVuSerif.ttf" } ?: all.firstOrNull()
        val medium = all.firstOrNull { it.name == "DejaVuSerif-Bold.ttf" } ?: regular
        if (regular == null || medium == null) emptyMap() else mapOf(400 to regular.readBytes(), 500 to medium.readBytes())
    }

    override fun register(router: Router) {
        // GET /app/fonts/fonts.json → {"fonts":[{family, weight, file, url, sha256}]}
        router.get("/app/fonts/fonts.json", open = true) { c ->
            c.send(obj("fonts" to families.flatMap { (family, stem) ->
                bytes.map { (weight, b) ->
                    mapOf("family" to family, "weight" to weight, "file" to fileName(stem, weight),
                        "url" to "${backend.url}/app/fonts/${fileName(stem, weight)}", "sha256" to sha256(b))
                }
            }))
        }
        // GET /app/fonts/<file> → the font's bytes; another name is a 404.
        router.get("/app/fonts/{file}", open = true) { c ->
            val file = c.param("file")
            val b = families.values.firstNotNullOfOrNull { stem -> bytes.entries.firstOrNull { fileName(stem, it.key) == file }?.value }
                ?: throw Fail(404, "NOT_FOUND")
            c.sendBytes(b, "font/ttf")
        }
    }

    private fun fileName(stem: String, weight: Int) = "$stem-${if (weight == 400) "Regular" else "Medium"}.ttf"

    private fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }
}
