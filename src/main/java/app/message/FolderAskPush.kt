/*
 * Holds an optional path and category with value equality over both fields, so equal pushes
 * collapse when used as map keys or in sets.
 */
package app.message

class FolderAskPush(
    val path: String?,
    val category: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderAskPush) return false

        if (path != other.path) return false
        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path?.hashCode() ?: 0
        // With both fields null the hash is 31 * 0 + 0 = 0.
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "FolderAskPush(path=$path, category=$category)"
}
