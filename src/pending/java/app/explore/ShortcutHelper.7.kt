package app.explore

import app.actions.ActionLambda
import ai.pellaro.mono.R
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.google.android.gms.internal.auth.v0_2
import common.ComposeUtils
import common.IndexedCallback
import common.IndexedEffect
import core.AppColors
import core.ColorRole
import core.DateFormatter
import core.LanguageTag
import core.ThemeLocals
import e3.h_2
import g2.m_2
import app.agent.t0_2
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import k2.f_2
import kotlin.math.roundToInt
import library.LibraryPanel
import app.path.s_2
import app.path.x_2
import navigation.AppState
import navigation.ArtistPanelKind
import navigation.DetailDestination
import navigation.Destination
import navigation.FullScreenDestination
import app.chat.HapticTarget
import navigation.LibraryPanelKind
import app.chat.NavigationState
import navigation.OverlayDestination
import navigation.PanelContentRestart
import navigation.PanelDestination
import navigation.PanelDragHandler
import navigation.ProfilePanelKind
import navigation.QueuePanelKind
import navigation.SearchPanelKind
import navigation.SettingsPanelKind
import navigation.SheetDestination
import navigation.SizeTracker
import offset.FixedOffset
import paging.PageResult
import panels.ArtistPanel
import panels.QueuePanel
import panels.SearchPanel
import panels.SettingsPanel
import s1.l_2
import s1.p_2
import s1.q_2
import s1.z0_2
import screens.FallbackPanel
import screens.ProfilePanel
import layout.n_2
import z2.f0_2

// Anchor whose class loader resolves the optional shortcut implementations.
private object ShortcutHelper

fun dismissPanel(
    view: View?, state: NavigationState, pageResult: PageResult,
    animated: Boolean,
    panel: HapticTarget,
    onFinished: (() -> Unit)?, mask: Int
) {
    // When bit 64 of mask is set, IndexedCallback(0) takes the place of onFinished, so a caller's
    // onFinished is then ignored.
    val validHintBitmap = mask and 64 != 0
    val onEditCommit = if (validHintBitmap) IndexedCallback(0) else onFinished
    if (view != null) {
        // The haptic constant 16 (CONFIRM) exists only from API 30; older devices fall back to 1
        // (VIRTUAL_KEY).
        view.performHapticFeedback(if (android.os.Build.VERSION.SDK_INT >= 30) 16 else 1)
    }
    val panelId = panel.id
    val destination = panel.destination
    val panels = state.panels
    val indexOfFirst = panels.indexOfFirst { it.id == panelId }
    // The panel's drag offset is zeroed before the dismiss animation starts; a panel no longer in
    // state.panels is skipped.
    if (indexOfFirst >= 0) {
        panels[indexOfFirst] = panels[indexOfFirst].copy(dragOffset = 0f)
    }
    // Progress is floored at 0.15, e.g. an expanded panel gets at least 420 × 0.15 = 63 ms, and a
    // sheet at progress 0.5 gets 180 ms.
    val scale3 = if (panel.progress < 0.15f) 0.15f else panel.progress
    // An expanded panel takes 420 ms whatever its destination kind.
    val baseMs = when {
        panel.expanded -> 420
        destination == FullScreenDestination -> 480
        destination is SheetDestination -> 360
        destination == OverlayDestination || destination is DetailDestination -> 380
        destination is PanelDestination -> 260
        else -> throw NoWhenBranchMatchedException()
    }
    // The scaled duration is computed but not used here.
    (baseMs * scale3).roundToInt()

    // Full screen, overlay and panel destinations count as primary; sheet and detail do not.
    val isPrimary = destination == FullScreenDestination || destination == OverlayDestination || destination is PanelDestination
    val targetId = panel.id
    if (!(destination == FullScreenDestination || destination is SheetDestination || destination == OverlayDestination ||
                destination is DetailDestination || destination is PanelDestination)
    ) {
        throw NoWhenBranchMatchedException()
    }
    animateItemScroll(
        state, pageResult, animated, targetId, 0f, 0f, isPrimary,
        ActionLambda(state, panel, onEditCommit, 6)
    )
}
fun openDestination(
    state: NavigationState,
    pageResult: PageResult,
    animated: Boolean,
    destination: Destination,
    force: Boolean
) {
    // When pushPanel returns null, nothing is animated.
    val panel = state.pushPanel(destination, force, 0f) ?: return
    // With force set, the destination-kind check is skipped.
    if (!force && !(destination == FullScreenDestination || destination is SheetDestination ||
                destination == OverlayDestination || destination is DetailDestination || destination is PanelDestination)
    ) {
        throw NoWhenBranchMatchedException()
    }
    val isPrimary = destination == FullScreenDestination || destination == OverlayDestination || destination is PanelDestination
    animateItemScrollDefault(state, pageResult, animated, panel.id, isPrimary, 640)
}


/**
 * Null or blank input gives "". A full ISO instant is shown as its local date in the device zone.
 * Otherwise the first 10 characters are parsed as an ISO date. If both fail, those 10 characters
 * are returned unformatted.
 */
fun formatDate(value: String?, language: LanguageTag): String {
    val raw = value?.trim().orEmpty()
    if (raw.isEmpty()) return ""
    val dt = runCatching { Instant.parse(raw).atZone(ZoneId.systemDefault()).toLocalDate() }.getOrNull()
        ?: runCatching { LocalDate.parse(raw.take(10)) }.getOrNull()
    return if (dt != null) DateFormatter.format(dt, language, true) else raw.take(10)
}
/**
 * Walks from the view through what v0_2.C returns, stopping at the first tagged owner or at a
 * non-View. Returns null if none is found.
 */
fun findSavedStateRegistryOwner(view: View): k5.g_2? {
    var current: View? = view
    while (current != null) {
        (current.getTag(R.id.view_tree_saved_state_registry_owner) as? k5.g_2)?.let { return it }
        current = v0_2.C(current) as? View
    }
    return null
}
/**
 * The first float fills the high 32 bits and the second the low 32. The mask stops a negative
 * second value's sign extension from overwriting the high half, e.g. packFloats(1f, 0f) =
 * 0x3F80000000000000.
 */
fun packFloats(first: Float, second: Float): Long =
    (java.lang.Float.floatToRawIntBits(first).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL)

/**
 * The scan runs only while nothing is cached. Later calls return the first stored list, even with
 * a different context.
 */
fun getShortcutInfoListeners(context: Context): List<Any?> {
    if (cachedItems == null) {
        val listeners = mutableListOf<Any?>()
        val pm = context.getPackageManager()
        val queryIntent = Intent(
            "androidx.core.content.pm.SHORTCUT_LISTENER"
        )
        queryIntent.setPackage(context.getPackageName())
        // Only this app's own activities that declare metadata are considered.
        val shortcutListeners = pm.queryIntentActivities(queryIntent, PackageManager.GET_META_DATA)
        for (res in shortcutListeners) {
            val activityInfo = res.activityInfo
            if (activityInfo == null) {
                continue
            }
            val metaData = activityInfo.metaData ?: continue
            val listenerClassName = metaData.getString(
                "androidx.core.content.pm.shortcut_listener_impl"
            )
            if (listenerClassName == null) {
                continue
            }
            // Any failure in loading the class, finding getInstance or invoking it is swallowed,
            // and that entry is skipped.
            try {
                val shortcutListenerClass = Class.forName(
                    listenerClassName, false, ShortcutHelper::class.java.classLoader
                )
                val getInstance = shortcutListenerClass.getMethod(
                    "getInstance", Context::class.java
                )
                // No listener type is available, so any returned instance fails the cast.
                if (getInstance.invoke(null, context) != null) {
                    throw ClassCastException()
                }
                // An entry is added only when getInstance returns null, so the list length counts
                // those listeners.
                listeners.add(null)
            } catch (onEvent: Exception) {
            }
        }
        // If another caller stored a list meanwhile, that list is kept.
        if (cachedItems == null) {
            cachedItems = listeners
        }
    }
    return cachedItems!!
}

fun PanelContent(
    panel: HapticTarget,
    appState: AppState,
    bottomPadding: Float,
    title: String,
    onItemSelected: Function2<*, *, *>,
    onSearch: Function2<*, *, *>,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onSettingChanged: Function1<*, *>,
    onSettingsAction: () -> Unit,
    onSettingsToggle: Function1<*, *>,
    onQueueItemClick: Function1<*, *>,
    onDrag: Function2<*, *, *>,
    onDragEnd: Function3<*, *, *, *>,
    onDismiss: () -> Unit,
    composer: p_2,
    changed: Int,
    changed1: Int
) {
    val panelId = panel.id
    composer.c0(-2102314980)
    // Each argument takes a 3-bit slot: 4 means the composer reports a change, 2 means unchanged.
    val flags0 = (if (composer.g(panel)) 4 else 2) or changed or (if (composer.i(appState)) 32 else 16)
    // The bottomPadding slot is checked only when the caller left bits 0x180 of changed empty. The
    // onDrag slot in changed1 follows the same rule.
    val flags1 = flags0 or (if (changed and 0x180 == 0) (if (composer.d(bottomPadding)) 256 else 128) else 0)
    val flags2 = if (composer.g(title)) 2048 else 1024
    val dirty = flags1 or flags2 or (if (composer.i(onItemSelected)) 16384 else 8192) or (if (composer.i(onSearch)) 131072 else 65536) or (if (composer.i(onPrimaryAction)) 1048576 else 524288) or (if (composer.i(onSecondaryAction)) 8388608 else 4194304) or (if (composer.i(onSettingChanged)) 67108864 else 33554432) or (if (composer.i(onSettingsAction)) 536870912 else 268435456)
    val flags3 = changed1 or (if (composer.i(onSettingsToggle)) 4 else 2) or (if (composer.i(onQueueItemClick)) 32 else 16)
    val flags4 = flags3 or (if (changed1 and 0x180 == 0) (if (composer.i(onDrag)) 256 else 128) else 0)
    val dirty1 = flags4 or (if (composer.i(onDragEnd)) 2048 else 1024) or (if (composer.i(onDismiss)) 16384 else 8192)
    // The second argument is true when bit 0 of dirty is set or any slot lacks its unchanged bit
    // (2). Otherwise the body is skipped.
    if (composer.T(dirty and 1, dirty and 0x12492493 != 0x12492492 || dirty1 and 0x2493 != 0x2492)) {
        val colors = composer.k(ThemeLocals.colors) as AppColors
        val reduceMotion = composer.k(ThemeLocals.reduceMotion) as Boolean
        val density = composer.k(f3.l1_2.h) as b4.c_2
        val keyboardController = composer.k(f3.l1_2.p) as f3.i2_2
        val focusManager = composer.k(f3.l1_2.i) as l2.l_2
        val progress = panel.progress
        // The sheet height starts at 400 until SizeTracker records the measured height.
        var heightState = composer.Q()
        val empty = l_2.a
        if (heightState === empty) {
            heightState = z0_2(400f)
            composer.k0(heightState)
        }
        val sheetHeight = heightState as z0_2
        val destination = panel.destination
        // Only PanelDestination is accepted here; any other destination throws ClassCastException.
        val name = (destination as PanelDestination).kind
        var effect = composer.Q()
        // The effect is rebuilt when the panel kind, focus manager or keyboard controller changes.
        if (composer.i(name) or composer.i(focusManager) or composer.g(keyboardController) || effect === empty) {
            effect = IndexedEffect(name, focusManager, keyboardController, null, 4)
            composer.k0(effect)
        }
        q_2.h(panelId, name, effect as Function2<*, *, *>, composer)
        val fillMaxSize = z0.b_2.e
        val topStart = g2.c_2.i
        val measurePolicy = n_2.d(topStart, false)
        val keyHash = java.lang.Long.hashCode(composer.T)
        val localMap = composer.m()
        val materialized = g2.a_2.c(fillMaxSize, composer)
        val nodeFactory = h_2.b
        composer.e0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.n0()
        }
        val setMeasurePolicy = h_2.f
        q_2.F(setMeasurePolicy, measurePolicy, composer)
        val setLocalMap = h_2.e
        q_2.F(setLocalMap, localMap, composer)
        val setKeyHash = h_2.g
        q_2.w(composer, keyHash, setKeyHash)
        val nodeUpdate = h_2.h
        q_2.B(composer, nodeUpdate)
        val setModifier = h_2.d
        q_2.F(setModifier, materialized, composer)
        val boxScope = z0.q_2.b
        val scrimRole = ColorRole.Scrim
        val shape = ComposeUtils.colorFor(colors, scrimRole)
        val size = colors.token(scrimRole).alpha
        val scrimModifier = u0.m_2.f(fillMaxSize, s_2.c(shape, size.toFloat() * progress), x_2.b)
        val interactionSource = composer.Q()
        n_2.a(u0.m_2.j(scrimModifier, (if (interactionSource === empty) ComposeUtils.rememberInteractionSource(composer) else interactionSource) as x0.g_2, t0_2.c, false, null, onDismiss, 28), composer, 0)
        // The offset is (bottom padding in pixels + measured height) × 1.1 × (1 − progress). For
        // example, 100 + 400 at progress 0.5 gives 275, and at progress 0 gives 550, which starts
        // the panel fully below its own height. Under reduced motion the panel does not slide and
        // instead fades with progress.
        val offsetY = if (reduceMotion) 0 else {
            val measuredHeight = sheetHeight.g()
            ((density.b0(bottomPadding) + measuredHeight) * 1.1f * (1f - progress)).roundToInt()
        }
        val bottomCenter = g2.c_2.p
        val panelModifier = z0.b_2.H(z0.b_2.w(boxScope.e(m_2.a, bottomCenter)), 0f, 0f, 0f, bottomPadding, 7)
        val offsetChanged = composer.e(offsetY)
        var offsetLambda = composer.Q()
        if (offsetChanged || offsetLambda === empty) {
            offsetLambda = FixedOffset(offsetY)
            composer.k0(offsetLambda)
        }
        val fadedModifier = f_2.a(z0.b_2.A(panelModifier, offsetLambda as Function1<*, *>), if (reduceMotion) progress else 1f)
        var sizeObserver = composer.Q()
        if (sizeObserver === empty) {
            sizeObserver = SizeTracker(sheetHeight, 0)
            composer.k0(sizeObserver)
        }
        val measuredModifier = c3.y_2.k(fadedModifier, sizeObserver as Function1<*, *>)
        // A slot value of 2048 for onDragEnd or 256 for onDrag marks that lambda as changed.
        // Either one, or a new density, rebuilds the drag handler.
        val dragKeysChanged = composer.g(density) or (dirty1 and 0x1c00 == 2048) or (dirty1 and 0x380 == 256)
        var dragHandler = composer.Q()
        if (dragKeysChanged || dragHandler === empty) {
            dragHandler = PanelDragHandler(density, onDragEnd, sheetHeight, onDrag)
            composer.k0(dragHandler)
        }
        val draggableModifier = f0_2.a(measuredModifier, panelId, dragHandler as PointerInputEventHandler)
        val innerPolicy = n_2.d(topStart, false)
        val innerKeyHash = java.lang.Long.hashCode(composer.T)
        val innerLocalMap = composer.m()
        val innerModifier = g2.a_2.c(draggableModifier, composer)
        composer.e0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.n0()
        }
        q_2.F(setMeasurePolicy, innerPolicy, composer)
        q_2.F(setLocalMap, innerLocalMap, composer)
        ComposeUtils.updateCompositeKeyHash(innerKeyHash, composer, setKeyHash, composer, nodeUpdate)
        q_2.F(setModifier, innerModifier, composer)
        if (name == SearchPanelKind) {
            composer.b0(-313002366)
            // Each mask moves the caller's slots into the positions the callee expects for the
            // same arguments.
            SearchPanel(bottomPadding, onDismiss, onSearch, composer, dirty shr 6 and 14 or (dirty1 shr 9 and 112) or (dirty shr 9 and 896))
            composer.q(false)
        } else if (name == LibraryPanelKind) {
            composer.b0(-312995614)
            LibraryPanel(
                appState,
                bottomPadding,
                onPrimaryAction,
                onSecondaryAction,
                onDismiss,
                composer,
                dirty shr 3 and 126 or (dirty shr 12 and 896) or (dirty shr 12 and 7168) or (dirty1 and 57344)
            )
            composer.q(false)
        } else if (name == SettingsPanelKind) {
            composer.b0(-312984628)
            SettingsPanel(
                appState,
                bottomPadding,
                onItemSelected,
                onSettingChanged,
                onSettingsAction,
                onSettingsToggle,
                onDismiss,
                composer,
                (dirty shr 3 and 126) or (dirty shr 6 and 896) or (dirty shr 15 and 7168) or (dirty shr 15 and 57344) or (dirty1 shl 15 and 458752) or (dirty1 shl 6 and 3670016)
            )
            composer.q(false)
        } else if (name == QueuePanelKind) {
            composer.b0(-312970444)
            QueuePanel(
                appState,
                appState.uiState.queue,
                bottomPadding,
                onQueueItemClick,
                onDismiss,
                composer,
                dirty shr 3 and 14 or (dirty and 896) or (dirty1 shl 6 and 7168) or (dirty1 and 57344)
            )
            composer.q(false)
        } else if (name is ArtistPanelKind) {
            composer.b0(-312959292)
            ArtistPanel(
                name.artistId,
                appState,
                onDismiss,
                composer,
                dirty and 112 or (dirty1 shr 6 and 896)
            )
            composer.q(false)
        } else if (name == ProfilePanelKind) {
            composer.b0(-312951777)
            ProfilePanel(appState, bottomPadding, onDismiss, composer, dirty shr 3 and 126 or (dirty1 shr 6 and 896))
            composer.q(false)
        } else {
            composer.b0(-312945617)
            FallbackPanel(
                name,
                title,
                onItemSelected,
                onDismiss,
                composer,
                dirty shr 6 and 1008 or (dirty1 shr 3 and 7168)
            )
            composer.q(false)
        }
        // These close the inner and outer layout nodes opened above.
        composer.q(true)
        composer.q(true)
    } else {
        composer.W()
    }
    // The restart keeps every argument and the original changed flags, so recomposition calls
    // PanelContent again with the same inputs.
    val scope = composer.u()
    if (scope != null) {
        scope.d = PanelContentRestart(
            panel,
            appState,
            bottomPadding,
            title,
            onItemSelected,
            onSearch,
            onPrimaryAction,
            onSecondaryAction,
            onSettingChanged,
            onSettingsAction,
            onSettingsToggle,
            onQueueItemClick,
            onDrag,
            onDragEnd,
            onDismiss,
            changed,
            changed1
        )
    }
}

/**
 * Once found, the instance is cached for all later calls. A missing class, a failed getInstance
 * call or a null result falls back to a plain ShortcutInfoSaver.
 */
fun getShortcutInfoSaverInstance(context: Context): ShortcutInfoSaver {
    if (cachedState == null) {
        try {
            val shortcutInfoSaverClass = Class.forName(
                "androidx.sharetarget.ShortcutInfoCompatSaverImpl",
                false,
                ShortcutHelper::class.java.classLoader
            )
            val getInstance = shortcutInfoSaverClass.getMethod(
                "getInstance", Context::class.java
            )
            // An instance of another type fails the cast and is caught like the other failures.
            cachedState = getInstance.invoke(null, context) as ShortcutInfoSaver?
        } catch (onEvent: Exception) {
        }
        if (cachedState == null) {
            cachedState = ShortcutInfoSaver()
        }
    }
    return cachedState!!
}

@Volatile
var cachedState: ShortcutInfoSaver? = null

@Volatile
var cachedItems: MutableList<Any?>? = null
