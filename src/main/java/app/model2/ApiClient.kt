package app.model2

/** The app's HTTP client under the name the connection and wallet calls give it: one client, [MonoApiClient]. */
typealias ApiClient = MonoApiClient
