package app.paint

/** The glyph a business kind's panel shows (KindPack.iconKey): the shop mark, a bed, scissors, a clock. */
enum class KindIcon { Shop, Bed, Scissors, Clock }
