package app.geometry

/** Two ints packed in one long, the first in the high 32 bits (an offset or size in whole pixels). */
class PackedIntSize(val packed: Long)
