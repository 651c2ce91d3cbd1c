package testing

import androidx.core.content.FileProvider

/**
 * FileProvider keeps each authority's roots in a static cache, made from the data folder of the first test that
 * shared a file; Robolectric gives every test a folder of its own, so a test that shares a file forgets them first.
 */
fun forgetFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
}
