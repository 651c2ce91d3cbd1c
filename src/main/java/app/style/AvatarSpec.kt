package app.style

/** How an avatar is drawn: its [initial] and a [hue] in degrees, both from the seed (LambdaDispatcher kind 4 names it design.CoverPalette). */
data class AvatarSpec(val initial: String, val hue: Float) {
    companion object {
        @JvmStatic
        fun from(seed: AvatarSeed): AvatarSpec =
            AvatarSpec(seed.name.trim().take(1).uppercase(), ((seed.name.hashCode() % 360 + 360) % 360).toFloat())
    }
}
