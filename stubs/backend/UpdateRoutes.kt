// Stand-in for the update host (it can't be had): the update manifest latest.json that
// app.install.UpdateChecker reads, and the APK file it names. It starts with the app's own release
// (version code 26, so no update is offered) until a test publishes a newer one; a release's bytes
// stand in for an APK and its sha256 is theirs. Both routes are open, as on the real host.
package stubs.backend

import java.security.MessageDigest

class UpdateRoutes(private val backend: MonoBackend) : Routes {

    class Release(val version: String, val versionCode: Int, val bytes: ByteArray, val sha256: String, val minSdk: Int)

    var release: Release = release("1.1.0", 26, START_BYTES)
        private set

    /**
     * A test's own call: the host offers this release from now on ([sha256] defaults to the bytes'
     * own); without arguments, one release newer than the app.
     */
    fun publish(version: String = "1.2.0", versionCode: Int = 27, bytes: ByteArray = START_BYTES, sha256: String? = null, minSdk: Int = 26) =
        synchronized(backend.lock) { release = release(version, versionCode, bytes, sha256, minSdk) }

    private fun release(version: String, versionCode: Int, bytes: ByteArray, sha256: String? = null, minSdk: Int = 26) =
        Release(version, versionCode, bytes, sha256 ?: sha256(bytes), minSdk)

    override fun register(router: Router) {
        // GET /app/android/latest.json → {version, version_code, min_android_sdk, url, sha256, size_bytes, released_at, notes}
        router.get("/app/android/latest.json", open = true) { c ->
            val r = release
            c.send(obj(
                "version" to r.version, "version_code" to r.versionCode, "min_android_sdk" to r.minSdk,
                "url" to "${backend.url}/app/android/${fileName(r)}", "sha256" to r.sha256,
                "size_bytes" to r.bytes.size, "released_at" to "2026-12-01T00:00:00Z",
                "notes" to mapOf("en" to "Mono ${r.version}"),
            ))
        }
        // GET /app/android/Mono-<version>.apk → the release's bytes; another name is a 404.
        router.get("/app/android/{file}", open = true) { c ->
            val r = release
            if (c.param("file") != fileName(r)) throw Fail(404, "NOT_FOUND")
            c.sendBytes(r.bytes, "application/vnd.android.package-archive")
        }
    }

    private fun fileName(r: Release) = "Mono-${r.version}.apk"

    private fun sha256(bytes: ByteArray) =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    private companion object {
        val START_BYTES = "stand-in APK for Mono\n".repeat(4096).toByteArray()
    }
}
