package app.explore

import app.common.ComposeHelpers
import app.controls.Controls
import app.feed.Day
import app.feed.Found
import app.feed.LibraryStory
import app.feed.LibraryStoryCard
import app.feed.LookupFailed
import app.feed.LookupResult
import app.feed.NotFound
import app.loading.LoadingDots
import app.paint.BookPaperScheme
import app.paint.PaperLocals
import app.paint.PaperTone
import app.paint.TextStyles
import app.state.AppState
import app.text.PaperText

object ShortcutHelper {

    @Volatile
    @JvmField
    var holder: ExploreHolder? = null

    /** Story screen for one Explore story: top bar, story details, stops per day and the follow button. */
    @JvmStatic
    fun storyDetail(
        storyId: String,
        title: String,
        topInset: Float,
        bottomInset: Float,
        showBottomBar: Boolean,
        appState: AppState,
        onBack: () -> Unit,
        onAuthorClick: (LibraryStoryCard) -> Unit,
        onFollow: (LibraryStoryCard, String?) -> Unit,
        composer: s1.p_2,
        changed: Int,
    ) {
        val top = g2.c_2.r
        val start = g2.c_2.u
        val library = appState.library
        composer.c0(-426906717)
        // dirty gives each parameter a three-bit slot starting at bit 1: storyId 0xe, title 0x70,
        // topInset 0x380, bottomInset 0x1c00, showBottomBar 0xe000, appState 0x70000, onBack
        // 0x380000, onAuthorClick 0x1c00000, onFollow 0xe000000. storyId's slot is always filled
        // here. The others are filled only when the caller left those bits of changed at zero.
        var dirty = (if (composer.g(storyId)) 4 else 2) or changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.g(title)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.d(topInset)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.d(bottomInset)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.h(showBottomBar)) 16384 else 8192)
        }
        if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (composer.i(appState)) 131072 else 65536)
        }
        if ((0x180000 and changed) == 0) {
            dirty = dirty or (if (composer.i(onBack)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composer.i(onAuthorClick)) 8388608 else 4194304)
        }
        // onFollow's slot is filled whatever changed carries for it.
        dirty = dirty or (if (composer.i(onFollow)) 67108864 else 33554432)
        // The body runs unless bit 0 is clear and every slot holds its second value. Those values
        // sum to 2+16+128+1024+8192+65536+524288+4194304+33554432 = 38347922, which is exactly
        // what the mask 0x2492493 leaves in that case. Otherwise the whole screen is skipped.
        if (composer.T(dirty and 1, (dirty and 0x2492493) != 38347922)) {
            val scheme = composer.k(PaperLocals.scheme) as BookPaperScheme
            var rememberedScope = composer.Q()
            val empty = s1.l_2.a
            // The scope is created once and reused on every later pass. It is not replaced when
            // storyId changes.
            if (rememberedScope === empty) {
                rememberedScope = s1.q_2.q(composer)
                composer.k0(rememberedScope)
            }
            val scope = rememberedScope as p9.u_2
            val idBits = dirty and 0xe
            // A slot value of 4 for storyId recreates lookup holding null. A new id therefore
            // never shows the previous story's result, and the loading dots appear until the new
            // lookup returns.
            val idChangedForLookup = idBits == 4
            var rememberedLookup = composer.Q()
            if (idChangedForLookup || rememberedLookup === empty) {
                rememberedLookup = s1.q_2.z(null)
                composer.k0(rememberedLookup)
            }
            @Suppress("UNCHECKED_CAST")
            val lookup = rememberedLookup as s1.u0_2<LookupResult?>
            // The retry counter restarts at 0 for a new id, under the same condition.
            val idChangedForRetries = idBits == 4
            var rememberedRetries = composer.Q()
            if (idChangedForRetries || rememberedRetries === empty) {
                rememberedRetries = s1.q_2.z(0)
                composer.k0(rememberedRetries)
            }
            @Suppress("UNCHECKED_CAST")
            val retries = rememberedRetries as s1.u0_2<Int>
            var rememberedStarting = composer.Q()
            // starting is not keyed on storyId, so it keeps its value across an id change.
            if (rememberedStarting === empty) {
                rememberedStarting = s1.q_2.z(false)
                composer.k0(rememberedStarting)
            }
            @Suppress("UNCHECKED_CAST")
            val starting = rememberedStarting as s1.u0_2<Boolean>
            // Read here so that a bump from the retry link changes the second key passed below.
            val retryKey: Int = retries.value
            // The load lambda captures storyId and appState, so it is rebuilt when either changes.
            // Reusing the remembered one would keep loading the old id.
            val effectChanged = composer.g(lookup) or composer.i(appState) or (idBits == 4)
            val remembered = composer.Q()
            val effect: Any?
            if (!effectChanged && remembered !== empty) {
                effect = remembered
            } else {
                // Loads the story again whenever the id or the retry counter changes.
                val loadStory: suspend p9.u_2.() -> Unit = {
                    lookup.value = appState.lookupStory(storyId)
                }
                effect = loadStory
                composer.k0(effect)
            }
            @Suppress("UNCHECKED_CAST")
            s1.q_2.h(storyId, retryKey, effect as suspend p9.u_2.() -> Unit, composer)
            val fillMaxSize = z0.b_2.e
            val background = u0.m_2.f(fillMaxSize, ComposeHelpers.paperColor(scheme, PaperTone.Paper), n2.x_2.b)
            val boxPolicy = z0.n_2.d(g2.c_2.i, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.m()
            val boxModifier = g2.a_2.c(background, composer)
            val factory = e3.h_2.b
            composer.e0()
            if (composer.S) {
                composer.l(factory)
            } else {
                composer.n0()
            }
            val setPolicy = e3.h_2.f
            s1.q_2.F(setPolicy, boxPolicy, composer)
            val setLocals = e3.h_2.e
            s1.q_2.F(setLocals, boxLocals, composer)
            val setHash = e3.h_2.g
            s1.q_2.w(composer, boxHash, setHash)
            val setHashIfNew = e3.h_2.h
            s1.q_2.B(composer, setHashIfNew)
            val setModifier = e3.h_2.d
            s1.q_2.F(setModifier, boxModifier, composer)
            val boxScope = z0.q_2.b
            val scrollState = u0.m_2.r(composer)
            val scrolled = z0.b_2.F(u0.m_2.v(fillMaxSize, scrollState, false, 14), scheme.horizontalMargin(), 0.0f, 2)
            val gap = 10f
            // Top padding is topInset plus 10 (24 gives 34). The bottom keeps 84 on top of
            // bottomInset (34 gives 118).
            val padded = z0.b_2.H(scrolled, 0.0f, topInset + gap, 0.0f, 84 + bottomInset, 5)
            val columnPolicy = z0.s_2.a(z0.h_2.c, start, composer, 0)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnModifier = g2.a_2.c(padded, composer)
            composer.e0()
            if (composer.S) {
                composer.l(factory)
            } else {
                composer.n0()
            }
            s1.q_2.F(setPolicy, columnPolicy, composer)
            s1.q_2.F(setLocals, columnLocals, composer)
            ComposeHelpers.setKeyHash(columnHash, composer, setHash, composer, setHashIfNew)
            s1.q_2.F(setModifier, columnModifier, composer)
            // Moves title's slot (bits 4-6) down to bits 1-3 and onBack's slot (bits 19-21) to
            // bits 4-6. This matches their places as topBar's first and second arguments.
            Controls.topBar(title, onBack, null, null, null, composer, ((dirty shr 3) and 0xe) or ((dirty shr 15) and 0x70), 28)
            val result = lookup.value
            val found: Found? = if (result is Found) result else null
            val story: LibraryStory? = if (found != null) found.value as LibraryStory? else null
            val ink = PaperTone.Ink
            val modifierCompanion = g2.m_2.a
            val faint = PaperTone.Faint
            // With no story, the lookup result picks the message. NotFound and LookupFailed get
            // their own text. Anything else, including the null held before the first result,
            // shows loading dots.
            if (story == null) {
                composer.b0(-1433969386)
                val current = lookup.value
                if (current == NotFound) {
                    composer.b0(-1433925986)
                    PaperText.text("This story isn't in Explore anymore.", TextStyles.message,
                            z0.b_2.H(modifierCompanion, 0.0f, 36f, 0.0f, 0.0f, 13), faint,
                            null, 0, 0, 0, null, false, null, composer, 3510, 2032)
                    composer.q(false)
                } else if (current == LookupFailed) {
                    composer.b0(1062133372)
                    val failedModifier = z0.b_2.H(modifierCompanion, 0.0f, 36f, 0.0f, 0.0f, 13)
                    val failedPolicy = z0.s_2.a(z0.h_2.i(gap), start, composer, 6)
                    val failedHash = composer.T.hashCode()
                    val failedLocals = composer.m()
                    val failedNodeModifier = g2.a_2.c(failedModifier, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(setPolicy, failedPolicy, composer)
                    s1.q_2.F(setLocals, failedLocals, composer)
                    ComposeHelpers.setKeyHash(failedHash, composer, setHash, composer, setHashIfNew)
                    s1.q_2.F(setModifier, failedNodeModifier, composer)
                    PaperText.text("Couldn't reach Explore right now.", TextStyles.message, null, faint, null, 0, 0, 0, null, false, null,
                            composer, 3126, 2036)
                    val linkStyle = TextStyles.link
                    val retriesChanged = composer.g(retries)
                    var retry = composer.Q()
                    if (retriesChanged || retry === empty) {
                        // Bumping retries changes the effect key and reloads the story. lookup is
                        // not cleared first, so the failure message stays until the new result is
                        // assigned.
                        val onRetry: () -> Unit = { retries.value = retries.value + 1 }
                        retry = onRetry
                        composer.k0(retry)
                    }
                    @Suppress("UNCHECKED_CAST")
                    PaperText.text("Try again \u203a", linkStyle,
                            z0.b_2.F(u0.m_2.k(15, retry as () -> Unit, modifierCompanion, null, false), 0.0f, 4f, 1),
                            ink, null, 0, 0, 0, null, false, null, composer, 3126, 2032)
                    composer.q(true)
                    composer.q(false)
                } else {
                    composer.b0(-1432782582)
                    LoadingDots.show(z0.b_2.H(modifierCompanion, 0.0f, 16f, 0.0f, 0.0f, 13), 4, false, composer, 54, 4)
                    composer.q(false)
                }
                composer.q(false)
            } else {
                composer.b0(-1432445085)
                val card = story.card
                val author = card.author
                val subtitle = library.subtitleFor(card)
                // An empty subtitle becomes null so that filterNotNull drops it from the caption.
                val place: String? = if (subtitle.length > 0) subtitle else null
                var dates: String? = card.dates
                // Empty dates are dropped the same way.
                if (card.dates.length <= 0) {
                    dates = null
                }
                var followers: Int? = card.followers
                val followedLine: String?
                if (followers != null) {
                    // A zero or negative count is treated as absent, so no "followed along" part
                    // is shown.
                    if (followers <= 0) {
                        followers = null
                    }
                    if (followers != null) {
                        followedLine = ComposeHelpers.intWithSuffix(followers, " followed along")
                    } else {
                        followedLine = null
                    }
                } else {
                    followedLine = null
                }
                // Parts are joined with " · ". Place "A" with no dates and no followers gives just
                // "A". All three absent gives an empty string, which skips the caption below.
                val meta = arrayOf(place, dates, followedLine).filterNotNull().joinToString(" \u00b7 ")
                if (meta.length > 0) {
                    composer.b0(-1432227186)
                    PaperText.text(meta, TextStyles.caption, z0.b_2.H(modifierCompanion, 0.0f, 16f, 0.0f, 0.0f, 13), faint, null, 0, 0, 0, null, false, null,
                            composer, 3504, 2032)
                } else {
                    composer.b0(-1443901445)
                }
                composer.q(false)
                val storyTitle = card.title
                PaperText.text(storyTitle, TextStyles.title, z0.b_2.H(modifierCompanion, 0.0f, gap, 0.0f, 0.0f, 13), ink, null, 0, 0, 0, null, false, null, composer,
                        3504, 2032)
                val smallGap = 6f
                val authorModifier = z0.b_2.H(modifierCompanion, 0.0f, smallGap, 0.0f, 0.0f, 13)
                val authorPolicy = z0.i1_2.a(z0.h_2.i(smallGap), top, composer, 6)
                val authorHash = composer.T.hashCode()
                val authorLocals = composer.m()
                val authorNodeModifier = g2.a_2.c(authorModifier, composer)
                composer.e0()
                if (composer.S) {
                    composer.l(factory)
                } else {
                    composer.n0()
                }
                s1.q_2.F(setPolicy, authorPolicy, composer)
                s1.q_2.F(setLocals, authorLocals, composer)
                ComposeHelpers.setKeyHash(authorHash, composer, setHash, composer, setHashIfNew)
                s1.q_2.F(setModifier, authorNodeModifier, composer)
                val byLine = "by ".concat(author)
                val bodyStyle = TextStyles.body
                // 8388608 is 4 shl 21, the first value of onAuthorClick's slot. The click lambda
                // is rebuilt then, so it never calls a replaced callback.
                val authorClickChanged = (dirty and 0x1c00000) == 8388608
                val authorChanged = composer.g(card) or authorClickChanged
                var authorClick = composer.Q()
                if (authorChanged || authorClick === empty) {
                    val openAuthor: () -> Unit = { onAuthorClick(card) }
                    authorClick = openAuthor
                    composer.k0(authorClick)
                }
                @Suppress("UNCHECKED_CAST")
                val authorLink = u0.m_2.k(15, authorClick as () -> Unit, modifierCompanion, null, false)
                val secondInk = PaperTone.Ink2
                PaperText.text(byLine, bodyStyle, authorLink, secondInk, null, 0, 0, 0, null, false, null, composer, 3120, 2032)
                val livedIn = story.livedIn
                if (livedIn == null) {
                    composer.b0(-1524425690)
                    composer.q(false)
                } else {
                    composer.b0(-1524425689)
                    PaperText.text("\u00b7 lived in ".concat(livedIn), bodyStyle, null, faint, null, 0, 0, 0, null, false, null, composer, 3120,
                            2036)
                    composer.q(false)
                }
                composer.q(true)
                composer.b0(1062210600)
                val days = story.days
                val size = days.size
                var index = 0
                while (index < size) {
                    val item = days[index]
                    index++
                    val day = item as Day
                    val dayModifier = z0.b_2.H(modifierCompanion, 0.0f, 26f, 0.0f, 0.0f, 13)
                    val stopGap = 12f
                    val dayPolicy = z0.s_2.a(z0.h_2.i(stopGap), start, composer, 6)
                    val dayHash = composer.T.hashCode()
                    val dayLocals = composer.m()
                    val dayNodeModifier = g2.a_2.c(dayModifier, composer)
                    val dayFactory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(dayFactory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, dayPolicy, composer)
                    s1.q_2.F(e3.h_2.e, dayLocals, composer)
                    s1.q_2.w(composer, dayHash, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, dayNodeModifier, composer)
                    // A day with an empty label shows no caption, only its stops.
                    if (day.label.length > 0) {
                        composer.b0(-1825842460)
                        val dayLabel = day.label
                        PaperText.text(dayLabel, TextStyles.caption, null, faint, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                    } else {
                        composer.b0(-1838669702)
                    }
                    composer.q(false)
                    composer.b0(2019318089)
                    for (stop in day.stops()) {
                        val rowModifier = z0.b_2.o(modifierCompanion, 1.0f)
                        val rowPolicy = z0.i1_2.a(z0.h_2.i(stopGap), top, composer, 54)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.m()
                        val rowNodeModifier = g2.a_2.c(rowModifier, composer)
                        val rowFactory = e3.h_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.l(rowFactory)
                        } else {
                            composer.n0()
                        }
                        val rowSetPolicy = e3.h_2.f
                        s1.q_2.F(rowSetPolicy, rowPolicy, composer)
                        val rowSetLocals = e3.h_2.e
                        s1.q_2.F(rowSetLocals, rowLocals, composer)
                        val rowSetHash = e3.h_2.g
                        s1.q_2.w(composer, rowHash, rowSetHash)
                        val rowSetHashIfNew = e3.h_2.h
                        s1.q_2.B(composer, rowSetHashIfNew)
                        val rowSetModifier = e3.h_2.d
                        s1.q_2.F(rowSetModifier, rowNodeModifier, composer)
                        val time = stop.time
                        val quote = stop.quote
                        PaperText.text(time, TextStyles.small, z0.b_2.P(modifierCompanion, 68f), faint, null, 0, 0, 0, null, false, null, composer, 3504, 2032)
                        if (!(1.0f > 0.0)) {
                            a1.a_2.a("invalid weight; must be greater than zero")
                        }
                        val weighted = z0.x0_2(1.0f, true)
                        val stopPolicy = z0.s_2.a(z0.h_2.i(4f), start, composer, 6)
                        val stopHash = composer.T.hashCode()
                        val stopLocals = composer.m()
                        val stopNodeModifier = g2.a_2.c(weighted, composer)
                        composer.e0()
                        if (composer.S) {
                            composer.l(rowFactory)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(rowSetPolicy, stopPolicy, composer)
                        s1.q_2.F(rowSetLocals, stopLocals, composer)
                        ComposeHelpers.setKeyHash(stopHash, composer, rowSetHash, composer, rowSetHashIfNew)
                        s1.q_2.F(rowSetModifier, stopNodeModifier, composer)
                        val detail = stop.detail
                        var name = stop.name
                        // Only a non-null detail is joined to the name, after two spaces.
                        if (detail != null) {
                            name = ComposeHelpers.concat(name, "  ", detail)
                        }
                        PaperText.text(name, TextStyles.body, null, ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                        // An empty quote shows nothing. Any other quote is wrapped in curly
                        // quotes.
                        if (quote.length > 0) {
                            composer.b0(-533979893)
                            PaperText.text("\u201c" + quote + "\u201d", TextStyles.quote, null, secondInk, null, 0, 0, 0, null, false, null, composer,
                                    3120, 2036)
                        } else {
                            composer.b0(-547967775)
                        }
                        composer.q(false)
                        val photoUrl = stop.photoUrl
                        // Without a URL no photo is drawn for the stop.
                        if (photoUrl == null) {
                            composer.b0(-533781928)
                            composer.q(false)
                        } else {
                            composer.b0(-533781927)
                            stopPhoto(photoUrl, library, 140f, composer, 384)
                            composer.q(false)
                        }
                        composer.q(true)
                        composer.q(true)
                    }
                    composer.q(false)
                    composer.q(true)
                }
                composer.q(false)
                // Note stories get a caption instead of the follow button, so the revenue text
                // below never shows for them.
                if (card.kind == "story.note") {
                    composer.b0(-1429388609)
                    PaperText.text("A note, no booking", TextStyles.small, z0.b_2.H(modifierCompanion, 0.0f, 28f, 0.0f, 0.0f, 13), faint, null, 0, 0, 0,
                            null, false, null, composer, 3510, 2032)
                    composer.q(false)
                } else {
                    composer.b0(-1429178119)
                    val buttonLabel = if (ComposeHelpers.spacedValue(modifierCompanion, 30f, composer, starting) as Boolean) "Starting\u2026"
                            else "Follow along"
                    // The button is disabled while starting is true.
                    val enabled = !starting.value
                    // 67108864 is 4 shl 24, the first value of onFollow's slot. The lambda also
                    // captures scope, appState and card, so a change to any of them rebuilds it.
                    val followChanged = composer.i(scope) or composer.i(appState) or composer.g(card) or ((dirty and 0xe000000) == 67108864)
                    var followClick = composer.Q()
                    if (followChanged || followClick === empty) {
                        val startFollowing: () -> Unit = { appState.followAlong(scope, starting, card, onFollow) }
                        composer.k0(startFollowing)
                        followClick = startFollowing
                    }
                    @Suppress("UNCHECKED_CAST")
                    Controls.primaryButton(buttonLabel, followClick as () -> Unit, null, 0.0f, false, enabled, composer, 0, 28)
                    PaperText.text("I'll make it yours first. Nothing is booked yet.", TextStyles.small,
                            z0.b_2.H(modifierCompanion, 0.0f, 8f, 0.0f, 0.0f, 13), faint, null, 0, 0, 0, null, false, null, composer, 3510,
                            2032)
                    if (story.sharesRevenue) {
                        composer.b0(-1427906313)
                        PaperText.text("When you follow along with " + author
                                + "'s work, part of what you pay goes to them. I don't look at that when I pick things for you.",
                                TextStyles.quote, z0.b_2.H(modifierCompanion, 0.0f, 12f, 0.0f, 0.0f, 13), faint, null, 0, 0, 0, null, false, null,
                                composer, 3504, 2032)
                    } else {
                        composer.b0(-1443901445)
                    }
                    composer.q(false)
                    composer.q(false)
                }
                composer.q(false)
            }
            composer.q(true)
            // Shifting by 9 moves bottomInset's slot (bits 10-12) to bits 1-3 and showBottomBar's
            // (bits 13-15) to bits 4-6. The mask 0x7e keeps only those two.
            bottomBar(bottomInset, (dirty shr 9) and 0x7e, boxScope.e(modifierCompanion, g2.c_2.p), composer, showBottomBar)
            composer.q(true)
        } else {
            composer.W()
        }
        val recomposeScope = composer.u()
        if (recomposeScope != null) {
            // Re-entry passes the same arguments with bit 0 of changed set, so the check above
            // runs the body.
            recomposeScope.d = { nextComposer: s1.p_2, _: Int ->
                storyDetail(storyId, title, topInset, bottomInset, showBottomBar, appState, onBack, onAuthorClick, onFollow,
                        nextComposer, changed or 1)
            }
        }
    }
}
