package app.phonecontrol.action

/** Where phone-control actions run: each launched action runs at once, in order. */
class PhoneControlScope {
    fun launch(action: () -> Unit) = action()
}
