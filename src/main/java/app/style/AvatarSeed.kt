package app.style

/** What an avatar is drawn from (app.actions2.ScreenLambda type 8; app.dispatch.LambdaDispatcher kind 4 names it design.CoverStyle): a name
 * whose initial and tint it takes. */
data class AvatarSeed(val name: String)
