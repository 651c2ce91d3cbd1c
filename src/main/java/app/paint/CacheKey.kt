/*
 * Data-class key whose equality and hash cover all four fields together.
 */
package app.paint

data class CacheKey(val request: FaceRequest, val paper: PaperKind, val sizeBucket: Int, val cjkFamilyHash: Int)
