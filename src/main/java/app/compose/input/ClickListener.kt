package app.compose.input

import androidx.compose.ui.semantics.Role

/** The semantic role of a tappable element, by Compose's role index (0 Button, 1 Checkbox, 2 Switch, 3 RadioButton, 4 Tab, 5 Image, 6 DropdownList). */
@JvmInline
value class ClickListener(val index: Int) {
    val role: Role
        get() = when (index) {
            1 -> Role.Checkbox
            2 -> Role.Switch
            3 -> Role.RadioButton
            4 -> Role.Tab
            5 -> Role.Image
            6 -> Role.DropdownList
            else -> Role.Button
        }
}
