package icons

/** One leg of an icon in the catalogue: the colour its cell is filled with (a packed Color). */
class IconSpec(@JvmField val color: Long)
