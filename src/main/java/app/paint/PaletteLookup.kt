package app.paint

object PaletteLookup {
  /** A point's packed x and y, as the strokes keep them. */
  @JvmStatic
  fun packed(point: Any?): Long = (point as androidx.compose.ui.geometry.Offset).packedValue

  /** A packed point as text: Offset(x, y). */
  @JvmStatic
  fun offsetText(packed: Long): String = androidx.compose.ui.geometry.Offset(packed).toString()

  /**
   * Returns null for a null or unknown key.
   */
  @JvmStatic
  fun findPaletteByKey(key: String?): Palette2? = Palette2.entries.firstOrNull { it.key == key }

  /** FNV-1a hash of [seed] picks a start slot; the first palette not in [exclude] from there wins. */
  @JvmStatic
  fun pickPaletteFor(seed: String, exclude: Set<Palette2>): Palette2 {
    val all = Palette2.entries
    // 64-bit FNV-1a offset basis, stored as a signed Long. Multiplying by the FNV prime wraps, as
    // FNV intends.
    var h = -3750763034362895579L
    // Each byte is masked to 0..255 so UTF-8 bytes above 0x7F do not sign-extend.
    for (b in seed.toByteArray()) h = (h xor (b.toLong() and 0xff)) * 1099511628211L
    // An unsigned remainder keeps a negative hash in 0 until size-1.
    val start = java.lang.Long.remainderUnsigned(h, all.size.toLong()).toInt()
    for (i in all.indices) {
      val candidate = all[(start + i) % all.size]
      if (candidate !in exclude) return candidate
    }
    // When every palette is excluded, the hashed start slot is returned anyway.
    return all[start]
  }
}
