package app.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.chrome.BackIconOverlay
import app.chrome.TopBar
import app.chrome.TopFade
import app.chrome.pressable
import app.paint.LocalLanguage
import app.paint.LocalPalette
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import app.paper.paperBackground
import app.paper.paperColor
import app.sheet.Card
import app.sheet.PrimaryButton
import app.sheet.ScreenContent
import app.sheet.SectionLabel
import app.sheet.StepperRow
import app.shop.KindPack
import app.shop.ShopGuard
import app.text.Txt
import app.text.resolveStyle
import kotlinx.coroutines.launch

@Composable
fun DeskSettingsSection(
    deskId: String,
    topInset: Float,
    bottomInset: Float,
    sync: SyncManager,
    onAction: () -> Unit,
) {
    val palette = LocalPalette.current
    val language = LocalLanguage.current
    val scope = rememberCoroutineScope()
    val states = sync.shop.desks.collectAsState().value
    val model = states[deskId]
    // The local toggle is re-seeded whenever the synced shiftMode changes, so a change from sync
    // replaces an unsaved local flip. A desk missing from the map counts as off.
    var enabled by remember(model?.board?.shiftMode) { mutableStateOf(model != null && model.board.shiftMode) }
    var pin by remember { mutableStateOf("") }
    // Last refused change, shown below the controls.
    var pinError by remember { mutableStateOf<String?>(null) }
    Box(Modifier.fillMaxSize().background(palette.paperColor(PaperType.Paper))) {
        Column(
            verticalArrangement      = Arrangement.spacedBy(14.dp),
            horizontalAlignment      = Alignment.CenterHorizontally,
            modifier                 = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 22.dp)
                .padding(top = (topInset + 66).dp, bottom = (bottomInset + 40).dp),
        ) {
            // Each label falls back to the English text when the localizer has no entry for the
            // key.
            Txt(Localizer.find("shop.home.desk", emptyArray(), language) ?: "Front desk board", TextStyle.overline, tone = PaperType.Faint, softWrap = true)
            Txt(Localizer.find("shop.desk.settings", emptyArray(), language) ?: "Board settings", TextStyle.title, tone = PaperType.Ink, softWrap = true)
            Txt(
                Localizer.find("shop.desk.pin.hint", emptyArray(), language) ?: "Ask for a 4-digit PIN before opening the board at the door.",
                TextStyle.body, tone = PaperType.Ink2, softWrap = true,
            )
            Row(
                Modifier.fillMaxWidth().padding(top = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Txt(Localizer.find("shop.desk.pin", emptyArray(), language) ?: "4-digit shift PIN", TextStyle.label, tone = PaperType.Ink, softWrap = true)
                Box(
                    Modifier.clip(CircleShape)
                        .background((if (enabled) palette.get(PaperType.Ink) else palette.get(PaperType.Surface)).base)
                        .pressable {
                            scope.launch {
                                // The new value is read from enabled when the coroutine runs. The
                                // local flag changes only after the shop call succeeds; on failure
                                // it stays put and the error message is shown instead.
                                val turningOn = !enabled
                                val result = sync.shop.setDeskShiftMode(deskId, turningOn)
                                if (result.isSuccess) enabled = turningOn
                                else pinError = result.exceptionOrNull()?.message
                            }
                        }
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                ) { Txt(if (enabled) "ON" else "OFF", TextStyle.small.weight(600), tone = if (enabled) PaperType.Paper else PaperType.Ink2, softWrap = true) }
            }
            // The PIN field and Save are shown only while shift mode is on locally. Turning it off
            // hides them but keeps any typed digits in pin.
            if (enabled) {
                Box(
                    palette.paperBackground(PaperType.Surface, Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(12.dp)), RectangleShape)
                        .padding(horizontal = 14.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    val inputStyle = resolveStyle(TextStyle.numeric(TextStyle.field), PaperType.Ink).textStyle
                    BasicTextField(
                        value = pin, onValueChange = { input -> pin = input.filter(Char::isDigit).take(4) },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = inputStyle,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true,
                        cursorBrush = SolidColor(palette.get(PaperType.Ink).base),
                        decorationBox = { innerField ->
                            Box(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.CenterStart) {
                                // The placeholder is drawn under the inner field and only while
                                // nothing is typed.
                                if (pin.isEmpty()) Txt("0000", TextStyle.overline, tone = PaperType.Faint)
                                innerField()
                            }
                        },
                    )
                }
                // Save is pressable only at exactly four digits, so partial PINs are never sent.
                Box(
                    palette.paperBackground(PaperType.Ink, Modifier.fillMaxWidth().height(44.dp).clip(CircleShape), RectangleShape)
                        .pressable(enabled = pin.length == 4) {
                            scope.launch {
                                val result = sync.shop.setDeskPin(deskId, pin)
                                // A successful save empties the field and clears any earlier
                                // error. On failure the typed PIN is kept so it can be retried.
                                if (result.isSuccess) { pin = ""; pinError = null }
                                else pinError = result.exceptionOrNull()?.message
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) { Txt(Localizer.translate("Save", language), TextStyle.body.weight(500), tone = PaperType.Paper, softWrap = true) }
            }
            // The error stays visible until a later successful PIN save. A successful toggle does
            // not clear it.
            pinError?.let {
                Txt(it, TextStyle.small, color = palette.dividerColor, softWrap = true)
            }
        }
        // These are drawn after the Column so they sit over the scrolling content. The extra 66 of
        // top padding keeps the first line clear of the bar.
        TopFade(topInset)
        TopBar(topInset, leading = { BackIconOverlay(language, onAction) })
    }
}

@Composable
fun ScheduleEditor(
    guard: ShopGuard,
    kindPack: KindPack,
    onAction: () -> Unit,
    render: (String, Int?, String?) -> Unit,
) {
    val palette = LocalPalette.current
    val language = LocalLanguage.current
    // Seeded once from guard.mode. If that value is none of the three cards' keys, no card shows a
    // check until one is tapped.
    val mode = remember { mutableStateOf(guard.mode) }
    // A missing quota starts at 3, and stored values are clamped into the stepper's range, e.g. 80
    // becomes 50 and 0 becomes 1.
    val slots = remember { mutableIntStateOf((guard.slotQuota ?: 3).coerceIn(1, 50)) }
    // A missing preset starts at "every_night", which matches the first entry in the preset list.
    val night = remember { mutableStateOf(guard.nightPreset ?: "every_night") }
    ScreenContent(onAction, { true }) {
        SectionLabel("shop.kind.mode", "Mode")
        Card(modifier = Modifier.fillMaxWidth(), fill = palette.get(PaperType.Surface).base, onClick = { mode.value = "free" }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Txt(Localizer.find("shop.kind.mode.free", emptyArray(), language) ?: "Free", TextStyle.label.weight(600))
                Spacer(Modifier.weight(1f))
                Txt(if (mode.value == "free") "✓" else "", TextStyle.label, tone = PaperType.Ink)
            }
        }
        Card(modifier = Modifier.fillMaxWidth(), fill = palette.get(PaperType.Surface).base, onClick = { mode.value = "count" }) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Txt(Localizer.find("shop.kind.mode.count", emptyArray(), language) ?: "Count by period", TextStyle.label.weight(600))
                    Spacer(Modifier.weight(1f))
                    Txt(if (mode.value == "count") "✓" else "", TextStyle.label, tone = PaperType.Ink)
                }
                if (mode.value == "count") {
                    // The stepper bounds repeat the 1..50 clamp used when seeding, so the shown
                    // limits and the enforced ones agree.
                    StepperRow(
                        (Localizer.find("shop.kind.slots.off", emptyArray(), language) ?: "Allowance") + ": ",
                        "1", "50",
                        slots.intValue,
                        { slots.intValue = (it - 1).coerceAtLeast(1) },
                        { slots.intValue = (it + 1).coerceAtMost(50) },
                    )
                }
            }
        }
        Card(modifier = Modifier.fillMaxWidth(), fill = palette.get(PaperType.Surface).base, onClick = { mode.value = "per_night" }) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Txt(Localizer.find("shop.kind.mode.night", emptyArray(), language) ?: "Per night", TextStyle.label.weight(600))
                    Spacer(Modifier.weight(1f))
                    Txt(if (mode.value == "per_night") "✓" else "", TextStyle.label, tone = PaperType.Ink)
                }
                if (mode.value == "per_night") {
                    SectionLabel("shop.kind.night.preset", "Night preset")
                    val presets = listOf(
                        "every_night" to "shop.kind.night.every",
                        "weekdays" to "shop.kind.night.weekdays",
                        "weekends" to "shop.kind.night.weekends",
                    )
                    for ((key, label) in presets) {
                        Row(Modifier.fillMaxWidth().clickable { night.value = key }.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                            Txt(Localizer.find(label, emptyArray(), language) ?: key, TextStyle.label)
                            Spacer(Modifier.weight(1f))
                            Txt(if (night.value == key) "✓" else "", TextStyle.label, tone = PaperType.Ink)
                        }
                    }
                }
            }
        }
        PrimaryButton(Localizer.find("shop.kind.save", emptyArray(), language) ?: "Save") {
            // A null mode is saved as "free".
            val chosen = mode.value ?: "free"
            // Only the setting that belongs to the chosen mode is passed. A slot count kept from
            // an earlier "count" choice is dropped when another mode is saved, and the same goes
            // for the night preset. Any other mode string gets null for both.
            render(
                chosen,
                if (chosen == "count") slots.intValue else null,
                if (chosen == "per_night") night.value else null,
            )
            // onAction runs right after render, whatever render did.
            onAction()
        }
    }
}
