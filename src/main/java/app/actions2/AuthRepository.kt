package app.actions2

/**
 * The account: sign-in state, sign-out and the account's deep links. MonoApp makes one.
 * Each part adds the members its files call inside its own region.
 */
class AuthRepository {
    // region start

    // endregion

    // region push

    // endregion

    // region account

    // endregion

    // region chat

    // endregion

    // region brain

    // endregion

    // region files

    // endregion

    // region works

    // endregion

    // region shop

    // endregion

    // region wallet

    // endregion

    // region connections

    // endregion

    // region talk

    // endregion

    // region phone

    // endregion

    // region assist

    // endregion
}
