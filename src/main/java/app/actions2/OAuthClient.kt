package app.actions2

/**
 * The device side of a provider sign-in, which AuthRepository drives: MainActivity's GoogleSignInHelper while the
 * activity lives (`AuthRepository.oauthClient`). A browser sign-in opens the provider's page and waits for the app
 * link it returns to (`mono://auth/google`, `mono://auth/apple`); the native Google path asks Credential Manager.
 */
interface OAuthClient {
    /** Whether Play services can give a native Google ID token here. */
    fun isAvailable(): Boolean

    /** Opens [url] in the browser for [request] and returns the link that came back into the app. */
    suspend fun signIn(request: SignInRequest, url: String): String

    /** A Google ID token for [serverClientId] carrying [nonce], from Credential Manager. */
    suspend fun requestGoogleIdToken(serverClientId: String, nonce: String): String
}
