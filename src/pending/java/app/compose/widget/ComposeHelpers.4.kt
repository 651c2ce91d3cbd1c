package app.compose.widget

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.R
import ai.pellaro.mono.push.ClaimAnswerReceiver
import ai.pellaro.mono.push.InboundReplyReceiver
import ai.pellaro.mono.push.LocalFolderActionReceiver
import ai.pellaro.mono.push.ShopCardActionReceiver
import ai.pellaro.mono.push.TakeoverCodeReceiver
import ai.pellaro.mono.push.TonightReplyReceiver
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.graphics.drawable.IconCompat
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// This file shows part of the ComposeHelpers object. This part builds and posts the push
// notification for an incoming message: its text, channel, actions, icon and shortcut.
// Declared elsewhere in this object and used here:
//   fun deriveNotificationTag(payload: JsonObject): String
//   fun removeNotificationsByTag(tags: List<String>, context: Context)
//   fun createNotificationChannels(context: Context)
//   fun getJsonStringOrNull(key: String, json: JsonObject): String?
object ComposeHelpers {
    /**
     * Volatile, so a value written on one thread is seen by reads on any other thread without
     * extra locking.
     */
    @Volatile
    @JvmField
    var cachedValue: String? = null

    fun showPushNotification(
        context: Context,
        pushJson: String,
        json: JsonObject,
        resolved: app.message.ResolvedPushContent?,
    ) {
        createNotificationChannels(context)

        // The payload fields sit inside the `mono` object when it is present,
        // otherwise at the top level of the push.
        val mono = json["mono"] as? JsonObject
        val fields: JsonObject = mono ?: json

        fun fieldStr(key: String): String? = getJsonStringOrNull(key, fields)

        // An absent kind becomes "", so every kind comparison below sees a non-null string.
        val kind = fieldStr("kind") ?: ""
        val choiceId = fieldStr("choice_id")
        val state = fieldStr("state")
        // The user's chosen language for generated and translated copy.
        val lang = app.paint.Localizer.systemLocaleFlow.value

        // 0. "Handled": wipe every entry named by `ids`.
        if (kind == "handled") {
            // A missing or non-array ids gives an empty list. Entries that are objects, arrays or
            // JSON null are dropped.
            val tags = (fields["ids"] as? JsonArray)
                ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            removeNotificationsByTag(tags ?: emptyList(), context)
            return
        }

        // 1. Dismissal of an answered choice
        if (choiceId != null && state != null && state != "open") {
            val tag = "choice-$choiceId"
            val notificationHelper = i4.w_2(context)
            // The int passed is the tag's hashCode, the same rule that derives notificationId from
            // the tag below.
            notificationHelper.a(tag.hashCode(), tag)
            return
        }

        val askId = fieldStr("ask_id")
        if ((kind == "local.ask" || kind == "agent.ask") && state != null && state != "open") {
            if (askId != null) {
                // Both the bare id and the ask- prefixed form are passed, so either tag form is
                // cleared.
                removeNotificationsByTag(listOf(askId, "ask-$askId"), context)
            }
            return
        }

        // A resolved Tonight prompt wipes the notification of its day.
        if (kind == "tonight" && (state == "answered" || state == "skipped")) {
            val day = fieldStr("day")
            if (day != null) removeNotificationsByTag(listOf("tonight-$day"), context)
            return
        }

        val takeoverId = fieldStr("takeover_id")
        if (kind == "web.takeover" && state != null && state != "open") {
            if (takeoverId != null) {
                val notifier = i4.w_2(context)
                notifier.a(takeoverId.hashCode(), takeoverId)
                // Both the bare takeover id and the takeover- prefixed tag are passed, each with
                // its own hash.
                notifier.a("takeover-$takeoverId".hashCode(), "takeover-$takeoverId")
            }
            return
        }

        // Finished or expired takeovers lift their notifications.
        if (kind == "takeover.done" || kind == "takeover.expired" ||
            kind == "web.takeover.done" || kind == "web.takeover.expired") {
            if (takeoverId != null) {
                val notifier = i4.w_2(context)
                notifier.a(takeoverId.hashCode(), takeoverId)
                notifier.a("takeover-$takeoverId".hashCode(), "takeover-$takeoverId")
            }
            return
        }

        val claimId = fieldStr("claim_id")
        // Claims are cleared either by a non-open state on a claim kind or by any of the
        // done/expired kinds, whatever their state.
        if (((kind == "caller.claim" || kind == "caller_claim") && state != null && state != "open") ||
            kind == "claim.done" || kind == "claim.expired" ||
            kind == "caller.claim.done" || kind == "caller.claim.expired") {
            if (claimId != null) {
                val notifier = i4.w_2(context)
                notifier.a(claimId.hashCode(), claimId)
                notifier.a("claim-$claimId".hashCode(), "claim-$claimId")
            }
            return
        }

        // Shop card resolved → lift its notification.
        val shopCardId = fieldStr("card_id") ?: fieldStr("id")
        if (kind == "shop_card" || kind == "shop.card") {
            // Only pending, open and draft count as live. Any other non-null state ends here
            // without posting, even when no card id is present to clear.
            if (state != null && state !in listOf("pending", "open", "draft")) {
                if (shopCardId != null) {
                    val notifier = i4.w_2(context)
                    notifier.a("shop-card-$shopCardId".hashCode(), "shop-card-$shopCardId")
                }
                return
            }
        }

        // An explicit empty bot stays "", and shopName then falls back to that empty string unless
        // bot_name is given.
        val shopId = fieldStr("bot") ?: "mono"
        // Readable partner name: the supplied `bot_name`, else Mono, else a capitalized id.
        val shopName = fieldStr("bot_name") ?: when (shopId) {
            "mono" -> "Mono"
            else -> if (shopId.isEmpty()) shopId
                else shopId.replaceFirstChar { it.uppercaseChar() }
        }
        val strokeKey = fieldStr("stroke")

        // Prefer the resolved copy when present, then the payload's own text,
        // then the generated text for the kind.
        val notificationTitle = resolved?.title ?: fieldStr("title")
            ?: app.message.PushMessages.titleForPush(kind, shopName, lang)
        // Body fallback order: resolved body, then body, question, line, then generated copy for
        // the kind.
        val notificationBody = resolved?.body ?: fieldStr("body") ?: fieldStr("question") ?: fieldStr("line")
            ?: app.message.PushMessages.bodyForPush(kind, fieldStr("card_kind"), lang)

        // `urgent` is "true" (any case) or "1".
        val urgent = (fields["urgent"] as? JsonPrimitive)
            ?.let { it.contentOrNull.equals("true", ignoreCase = true) || it.contentOrNull == "1" }
            ?: false
        var channelId = "mono_needs_you" // Default fallback

        // Choices keep the default channel; everything else is picked by kind.
        if (choiceId != null) {
            // Keeps the default channel.
        } else if (kind == "shop_card" || kind == "shop.card") {
            val cardKind = fieldStr("card_kind")
            channelId = if (cardKind == "shop_confirm") "mono_needs_you" else "mono_partner"
        } else if ((kind == "call_taken" || kind == "inbound") && urgent) {
            channelId = "mono_urgent_call"
        } else if (kind == "last_step" || kind == "stuck" ||
                   kind == "web.takeover" || kind == "local.ask" || kind == "agent.ask" ||
                   kind == "works.you" || kind == "thinking_out") {
            channelId = "mono_needs_you"
        } else if (kind == "inbound" || kind == "call_taken" ||
                   kind == "caller_claim" || kind == "caller.claim") {
            channelId = "mono_someone_for_you"
        } else if (kind == "tonight") {
            channelId = "mono_tonight"
        } else if (kind == "works.new" || kind == "works.updated") {
            channelId = "mono_followed_authors"
        } else if (kind == "done") {
            channelId = "mono_done"
        } else {
            channelId = "mono_partner"
        }

        // 3. Create Content Intent (Target: MainActivity)
        val intent = Intent(context, ai.pellaro.mono.MainActivity::class.java).apply {
            // With both flags, an existing MainActivity gets the push through onNewIntent, and
            // activities above it are cleared instead of a new instance being stacked.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("mono_push_json", pushJson)
        }
        val notificationTag = deriveNotificationTag(fields)
        val notificationId = notificationTag.hashCode()

        // The request code is the tag's hash, so each tag keeps its own content PendingIntent.
        // With FLAG_UPDATE_CURRENT, a repeat push for the same tag replaces the stored
        // mono_push_json with the newest one. API 31+ requires an explicit mutability flag.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val contentIntent = PendingIntent.getActivity(context, notificationId, intent, flags)

        // 4. Build Notification
        val builder = i4.k_2(context, channelId)
        builder.x.icon = R.drawable.ic_mono_notification
        builder.s = 0xFF1C1B19.toInt()
        builder.d(16, true) // auto-cancel
        builder.g = contentIntent
        builder.e = i4.k_2.c(notificationTitle)
        builder.f = i4.k_2.c(notificationBody)

        // The resolved subtitle rides the notification subline.
        val subtitle = resolved?.subtitle
        // A whitespace-only subtitle leaves the subline unset.
        if (subtitle != null && !subtitle.isBlank()) {
            builder.m = i4.k_2.c(resolved?.subtitle)
        }

        // Urgent calls and inbound messages: call category, high priority.
        if (kind == "call_taken" || kind == "inbound") {
            // Urgency only affects call_taken and inbound. Other kinds ignore the urgent field.
            if (urgent) {
                builder.q = "call"
                builder.j = 1
            }
        }

        // Partner-tile style rendering
        val sealedRich = resolved?.isPartnerCard == true
        // The tile and shortcut are built for the partner and done channels, for choices, and for
        // resolved partner cards. Everything else takes the plain big-text branch.
        if (channelId == "mono_partner" || channelId == "mono_done" ||
            choiceId != null || sealedRich) {
            // Draw the partner's tile on a small bitmap
            val px = 128
            val iconBitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(iconBitmap)
            val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFF3EFE6.toInt() }
            canvas.drawCircle(px / 2f, px / 2f, px / 2f, bgPaint)

            // Draw the partner's glyph inside
            val stroke = if (shopId == "mono") {
                app.paint.NibStroke.Default
            } else {
                val pal = app.paint.PaletteLookup.findPaletteByKey(strokeKey)
                if (pal != null) app.paint.NibStroke.fromOutline(pal)
                else {
                    val style = app.paint.FontRegistry.lookupSource(shopId)
                    app.paint.NibStroke.fromOutline(style)
                }
            }

            // Worked example: padding 0.22×128 = 28.16, so contentSize = 71.68. For a 0..100
            // viewBox, scale = 0.7168 and both offsets are 28.16, centring the glyph.
            val padding = 0.22f * px
            val contentSize = px - 2 * padding
            val vb = stroke.viewBox
            val vw = vb.right - vb.left
            val vh = vb.bottom - vb.top
            val scale = minOf(contentSize / vw, contentSize / vh)
            val offsetX = (px - (vw * scale)) / 2f - (vb.left * scale)
            val offsetY = (px - (vh * scale)) / 2f - (vb.top * scale)

            val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = 0xFF1C1B19.toInt()
                style = Paint.Style.STROKE
                // Width scales with the glyph: 7 viewBox units, about 5 px at scale 0.7168.
                strokeWidth = 7.0f * scale
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }

            // The same curve drawn 25 times, shifted along a 35° line
            val path = Path()
            val steps = 24
            for (i in 0..steps) {
                // t runs from -56 to 56 in steps of 112/24 ≈ 4.67 viewBox units. At t = 56 the
                // shift is about (45.9, 32.1), because cos 35° ≈ 0.819 and sin 35° ≈ 0.574.
                val t = (i.toFloat() / steps) * (2 * 56.0f) - 56.0f
                val curDx = t * Math.cos(Math.toRadians(35.0)).toFloat()
                val curDy = t * Math.sin(Math.toRadians(35.0)).toFloat()

                // Reset each pass so every drawPath strokes one shifted curve, not all earlier
                // ones again.
                path.reset()
                path.moveTo((stroke.p0.x + curDx) * scale + offsetX, (stroke.p0.y + curDy) * scale + offsetY)
                path.cubicTo(
                    (stroke.c1.x + curDx) * scale + offsetX, (stroke.c1.y + curDy) * scale + offsetY,
                    (stroke.c2.x + curDx) * scale + offsetX, (stroke.c2.y + curDy) * scale + offsetY,
                    (stroke.p1.x + curDx) * scale + offsetX, (stroke.p1.y + curDy) * scale + offsetY
                )
                canvas.drawPath(path, strokePaint)
            }

            val personKey = "mono_partner_$shopId"
            val shopPerson = i4.z_2()
            shopPerson.a = shopName
            shopPerson.b = IconCompat.createWithBitmap(iconBitmap)
            shopPerson.c = personKey

            // Publish a dynamic conversation shortcut for this partner; failures are ignored.
            try {
                val shortcutId = "mono_conv_$shopId"
                val shortcut = k4.a_2()
                shortcut.a = context
                shortcut.b = shortcutId
                shortcut.d = shopName
                shortcut.i = true
                shortcut.g = arrayOf(shopPerson)
                shortcut.c = arrayOf(Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW))
                // These throws land in the catch below. An empty shopName (bot set to "" with no
                // bot_name) therefore skips the shortcut, but the notification is still posted.
                if (TextUtils.isEmpty(shortcut.d)) {
                    throw IllegalArgumentException("Shortcut must have a non-empty label")
                }
                val shortcutIntents = shortcut.c
                if (shortcutIntents == null || shortcutIntents.isEmpty()) {
                    throw IllegalArgumentException("Shortcut must have an intent")
                }
                k4.c_2.p0(context, shortcut)
            } catch (e: Throwable) {
            }

            // Same string as the shortcut id published above. It is set even when publishing
            // threw.
            builder.v = "mono_conv_$shopId"

            if (choiceId != null || sealedRich) {
                // Choice or partner card: large icon and big text, not a chat bubble.
                builder.h = IconCompat.createWithBitmap(iconBitmap)
                val bigText = i4.i_2()
                bigText.b = i4.k_2.c(notificationBody)
                builder.e(bigText)
            } else {
                val messagingStyle = i4.q_2(shopPerson)
                val msg = i4.p_2(
                    notificationBody,
                    System.currentTimeMillis(),
                    shopPerson
                )
                messagingStyle.b.add(msg)
                // Cap the conversation at 25 messages, dropping the oldest.
                if (messagingStyle.b.size > 25) {
                    messagingStyle.b.removeAt(0)
                }
                builder.e(messagingStyle)
            }
        } else {
            val bigText = i4.i_2()
            bigText.b = i4.k_2.c(notificationBody)
            builder.e(bigText)
        }

        // Add contextual actions
        val existingActions = builder.b

        // Tonight: inline [Answer] reply handled by TonightReplyReceiver.
        if (channelId == "mono_tonight") {
            val remoteInput = i4.b0_2(
                "mono_tonight_reply",
                app.paint.Localizer.translateWithDecorations("Write a line for tonight…", lang),
                Bundle(),
                HashSet(),
            )
            val replyIntent = Intent(context, TonightReplyReceiver::class.java).apply {
                putExtra("notif_tag", notificationTag)
                putExtra("notif_id", notificationId)
            }
            // Inline replies need a mutable PendingIntent so the system can add the typed text.
            // FLAG_MUTABLE only exists from API 31; below that, omitting FLAG_IMMUTABLE leaves it
            // mutable.
            val replyFlags = (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0) or
                PendingIntent.FLAG_UPDATE_CURRENT
            // Request codes are offsets from notificationId so this notification's PendingIntents
            // stay apart: +1 reply, +2 code, +10..+11 claim answers, +20..+22 folder grants, +30
            // send, +40.. shop actions. Int addition wraps silently when the hash is near
            // Int.MAX_VALUE.
            val replyPending = PendingIntent.getBroadcast(
                context, notificationId + 1, replyIntent, replyFlags)
            val answerAction = i4.d_2(
                app.paint.Localizer.translateWithDecorations("Answer", lang),
                replyPending
            )
            answerAction.f = ArrayList()
            answerAction.f.add(remoteInput)
            existingActions.add(answerAction.a())
        }

        // Web takeover inline code handoff
        val activeTakeoverId = fieldStr("takeover_id")
        if (kind == "web.takeover" && fieldStr("handoff") == "code" && activeTakeoverId != null) {
            val remoteInput = i4.b0_2(
                "mono_takeover_code",
                app.paint.Localizer.translateWithDecorations("Enter code…", lang),
                Bundle(),
                HashSet(),
            )
            val codeIntent = Intent(context, TakeoverCodeReceiver::class.java).apply {
                putExtra("takeover_id", activeTakeoverId)
                putExtra("notif_tag", notificationTag)
                putExtra("notif_id", notificationId)
            }
            val flags = (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0) or
                PendingIntent.FLAG_UPDATE_CURRENT
            val codePending = PendingIntent.getBroadcast(context, notificationId + 2, codeIntent, flags)

            val codeAction = i4.d_2(
                app.paint.Localizer.translateWithDecorations("Send code", lang),
                codePending
            )
            codeAction.f = ArrayList()
            codeAction.f.add(remoteInput)
            existingActions.add(codeAction.a())
        }

        // Caller claims: inline [It's me] / [Not me] answers.
        val claimIdFinal = fieldStr("claim_id")
        if ((kind == "caller.claim" || kind == "caller_claim") && claimIdFinal != null) {
            val answers = listOf("me" to "It's me", "not_me" to "Not me")
            for ((ix, answer) in answers.withIndex()) {
                val answerIntent = Intent(context, ClaimAnswerReceiver::class.java).apply {
                    putExtra("claim_id", claimIdFinal)
                    putExtra("claim_answer", answer.first)
                    putExtra("notif_tag", notificationTag)
                    putExtra("notif_id", notificationId)
                }
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                // Both answers use the same receiver and differ only in extras. Intent matching
                // ignores extras, so the distinct codes (+10, +11) stop the second answer from
                // overwriting the first.
                val answerPending = PendingIntent.getBroadcast(
                    context, notificationId + 10 + ix, answerIntent, flags)
                builder.a(
                    R.drawable.ic_mono_notification,
                    app.paint.Localizer.translateWithDecorations(answer.second, lang),
                    answerPending)
            }
        }

        // Local folder permission prompts (not for system-scope asks): the
        // offered grants depend on the folder category.
        val askScopeKind = fieldStr("ask_kind") ?: fieldStr("scope_kind")
        val folderAction = resolved?.folderCategory
        // Folder grants need the resolved folder category. Without resolved content, or with a
        // system scope, no grant actions are added.
        if (kind == "local.ask" && askId != null && askScopeKind != "system" && folderAction != null) {
            val actions: List<Pair<String, String>> = when (folderAction) {
                "MONO_LOCAL_FOLDER_BIG" -> listOf(
                    "once" to "Only this time",
                    "deny" to "Don't",
                )
                "MONO_LOCAL_FOLDER_CHANGE" -> listOf(
                    "once" to "Only this time",
                    "change" to "Can read and change",
                    "deny" to "Don't",
                )
                else -> listOf(
                    "once" to "Only this time",
                    "read" to "Can read",
                    "deny" to "Don't",
                )
            }
            for ((ix, a) in actions.withIndex()) {
                val decideIntent = Intent(context, LocalFolderActionReceiver::class.java).apply {
                    putExtra("ask_id", askId)
                    putExtra("decision", a.first)
                    putExtra("notif_tag", notificationTag)
                    putExtra("notif_id", notificationId)
                }
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                val pending = PendingIntent.getBroadcast(
                    context, notificationId + 20 + ix, decideIntent, flags)
                builder.a(
                    R.drawable.ic_mono_notification,
                    app.paint.Localizer.translateWithDecorations(a.second, lang), pending)
            }
        }

        // Inbound messages carrying a `triage` payload get a Send it action.
        val originalId = fieldStr("original_id")
        // Any present triage key counts, including an explicit JSON null, because that parses to
        // JsonNull rather than Kotlin null.
        if (kind == "inbound" && fields["triage"] != null && originalId != null) {
            val sendIntent = Intent(context, InboundReplyReceiver::class.java).apply {
                putExtra("original_id", originalId)
                putExtra("notif_tag", notificationTag)
                putExtra("notif_id", notificationId)
            }
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val sendPending = PendingIntent.getBroadcast(
                context, notificationId + 30, sendIntent, flags)
            builder.a(
                R.drawable.ic_mono_notification,
                app.paint.Localizer.translateWithDecorations("Send it", lang), sendPending)
        }

        // Shop cards: priority, tier and lock-screen actions.
        if ((kind == "shop_card" || kind == "shop.card") && shopCardId != null) {
            val cardKind = fieldStr("card_kind") ?: ""
            val shopIdField = fieldStr("shop_id")
            val watchSuppressField =
                (fields["watch_suppress"] as? JsonPrimitive)
                    ?.contentOrNull?.equals("true", ignoreCase = true)
            // The live card is used only when all three fields line up as written: name equals the
            // card id, currency equals shop_id, and id equals card_kind.
            val liveCard = resolved?.shopCard?.takeIf {
                it.name == shopCardId && it.currency == shopIdField && it.id == cardKind
            }

            // Suppressed → no actions; tier A with a matching live card →
            // the classifier decides; otherwise by card kind.
            val watchSuppress = watchSuppressField == true
            val watchTier = fieldStr("watch_tier")
            // Branch order matters: suppression wins over tier A, and the classifier is consulted
            // only when a live card matched.
            val slot = when {
                watchSuppress -> app.shop.Slot.None
                watchTier == "A" && liveCard != null ->
                    app.shop.PromptRules.classify(liveCard)
                else -> when (cardKind) {
                    "shop_confirm" -> app.shop.Slot.B
                    "price_baseline", "vault_request", "outbound_block" -> app.shop.Slot.None
                    "outbound_ask" ->
                        if (fieldStr("category") in app.shop.PromptRules.sensitiveTopics && watchTier == "A")
                            app.shop.Slot.A
                        else app.shop.Slot.B
                    "review_hold" -> app.shop.Slot.B
                    "flash_offer", "price_alert" ->
                        if (watchTier == "A") app.shop.Slot.A else app.shop.Slot.B
                    else -> app.shop.Slot.B
                }
            }

            // High priority for shop_confirm, default otherwise.
            builder.j = if (cardKind == "shop_confirm") 1 else 0

            when (slot) {
                app.shop.Slot.None -> {
                    builder.p = true
                }
                app.shop.Slot.A -> {
                    // Options narrowed to what the live card offers.
                    val candidates: List<Pair<String, String>> = when (cardKind) {
                        "shop_confirm" -> listOf(
                            "available" to (app.paint.Localizer.translateIfPresent("desk.available", emptyArray(), lang)
                                ?: "Available"),
                            "full" to (app.paint.Localizer.translateIfPresent("desk.full", emptyArray(), lang)
                                ?: "Full"),
                        )
                        "outbound_ask" -> listOf(
                            "once" to (app.paint.Localizer.translateIfPresent("gate.once", emptyArray(), lang)
                                ?: "Just this once"),
                            "deny" to (app.paint.Localizer.translateIfPresent("gate.no", emptyArray(), lang)
                                ?: "Don't send"),
                        )
                        else -> emptyList()
                    }
                    // Without a matching live card nothing passes the filter. Slot A reached
                    // through the card-kind branch then adds no actions, and
                    // flash_offer/price_alert never have candidates.
                    val options = candidates.filter { (id, _) ->
                        liveCard != null && id in app.shop.PromptRules.optionsFor(liveCard)
                    }
                    for ((ix, opt) in options.withIndex()) {
                        // Each (shop, card, action) gets its own data URI.
                        val actionIntent = Intent(context, ShopCardActionReceiver::class.java).apply {
                            data = Uri.Builder()
                                .scheme("mono").authority("notification-action")
                                .appendPath(shopIdField ?: "").appendPath(shopCardId)
                                .appendPath(opt.first).build()
                            putExtra("shop_id", shopIdField)
                            putExtra("card_id", shopCardId)
                            putExtra("card_kind", cardKind)
                            putExtra("action", opt.first)
                            putExtra("notif_tag", notificationTag)
                            putExtra("notif_id", notificationId)
                        }
                        val actionPending = PendingIntent.getBroadcast(
                            context, notificationId + 40 + ix, actionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        builder.a(
                            R.drawable.ic_mono_notification, opt.second, actionPending)
                    }
                }
                else -> {}
            }
        }

        // Tag plus id are used together, matching the removal paths above. Any failure while
        // posting is dropped, so this method never throws from here.
        try {
            val notificationHelper = i4.w_2(context)
            notificationHelper.b(notificationTag, notificationId, builder.b())
        } catch (e: Throwable) {
            // Posting failures are ignored.
        }
    }

}
