package app.chat

/** Which account the drawers act for: the name chosen last (DispatchSetName sets it before it opens the edit drawer). */
class AccountProvider {
    @JvmField var currentAccount: String? = null
}
