/*
 * Sign-in providers, each tagged with the lowercase text held in key.
 */
package app.actions2;

public enum AuthProvider {
    Google("google"),
    Apple("apple"),
    Email("email");

    public final String key;

    AuthProvider(String key) {
        this.key = key;
    }
}
