package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * Builds the JSON form of river lines. line2Json reads only its argument, not scope, dirName or
 * count.
 */
class MessageJson(val scope: CoroutineScope, val dirName: String) {
  var count: Int = 0

  /**
   * Turns one river line into its JSON form.
   */
  fun line2Json(t: RiverLine): JsonObject = JsonObject(buildMap {
    // buildMap keeps insertion order, so the output keys follow the order of these puts.
    put("id", t.id.toJsonString())
    
    val who = t.who
    // head is matched by type and the others by equality. Any other Who value throws, and the
    // whole line fails to convert.
    val send = when {
      who == Who.you -> "you"
      who == Who.it -> "it"
      // The head's own headOf goes into the tag, e.g. headOf "x" gives "head:x". This is separate
      // from the top-level head_of key below, which comes from t.headOf.
      who is Who.head -> "head:${who.headOf}"
      who == Who.note -> "note"
      else -> throw NoWhenBranchMatchedException()
    }
    
    put("who", send.toJsonString())

    put("text", t.text.toJsonString())
    put("turn_id", t.turnId.toJsonString())
    // Null optional fields are left out entirely rather than written as JSON null, so readers must
    // treat a missing key as null.
    t.runId?.let { put("run_id", it.toJsonString()) }
    t.matterId?.let { put("matter_id", it.toJsonString()) }
    t.regardingRefId?.let { put("regarding_ref_id", it.toJsonString()) }
    t.headOf?.let { put("head_of", it.toJsonString()) }
    t.part?.let { put("part", it.toJsonString()) }
    t.seg?.let { put("seg", it.toJsonNumber()) }
    t.bot?.let { put("bot", it.toJsonString()) }
    t.speakerName?.let { put("speaker_name", it.toJsonString()) }
    // at_ms is always written, unlike the optional keys around it.
    put("at_ms", t.atMs.toJsonNumber())
    t.reactionYou?.let { put("reaction_you", it.toJsonString()) }
    t.reactionIt?.let { put("reaction_it", it.toJsonString()) }
    t.receiptLines?.let { put("receipt_lines", it.toJsonNumber()) }
    t.refusedCode?.let { put("refused_code", it.toJsonString()) }
    t.audioSeconds?.let { put("audio_seconds", it.toJsonNumber()) }
    // Empty lists are left out, so readers cannot tell an empty list from a missing one.
    if (t.pages.isNotEmpty()) put("pages", t.pages.map { it.toJsonString() }.toJsonArray())
    if (t.receipts.isNotEmpty()) put("receipts", t.receipts.map { it.toJsonString() }.toJsonArray())
    if (t.choices.isNotEmpty()) put("choices", t.choices.map { it.toJsonObject() }.toJsonArray())
    t.fromChoice?.let { put("from_choice", it.toJsonString()) }
    if (t.attachments.isNotEmpty()) put("attachments", t.attachments.map { att ->
      JsonObject(buildMap {
        put("file_id", att.fileId.toJsonString())
        put("name", att.name.toJsonString())
        put("kind", att.kind.toJsonString())
        put("ext", att.ext.toJsonString())
        put("version", att.version.toJsonNumber())
        att.pinnedVersion?.let { put("pinned_version", it.toJsonNumber()) }
        // The local thumbnail path is stored under the shorter key "thumb".
        att.localThumbPath?.let { put("thumb", it.toJsonString()) }
      })
    }.toJsonArray())
    if (t.files.isNotEmpty()) put("files", t.files.map { f ->
      JsonObject(buildMap {
        put("file_id", f.fileId.toJsonString())
        // File entries use "v" for the version, while attachments use "version".
        put("v", f.v.toJsonNumber())
        put("name", f.name.toJsonString())
        put("kind", f.kind.toJsonString())
        f.note?.let { put("note", it.toJsonString()) }
        f.imageSet?.let { put("image_set", it.toJsonString()) }
      })
    }.toJsonArray())

    t.botCard?.let { c ->
      put(
        "bot_card", JsonObject(buildMap {
          put("state", c.state.toJsonString())
          c.slug?.let { put("slug", it.toJsonString()) }
          c.name?.let { put("name", it.toJsonString()) }
          c.purpose?.let { put("purpose", it.toJsonString()) }
          c.mailbox?.let { put("mailbox", it.toJsonString()) }
        })
      )
    }
    t.groupCard?.let { c ->
      put(
        "group_card", JsonObject(buildMap {
          put("state", c.state.toJsonString())
          put("group_id", c.groupId.toJsonString())
          put("name", c.name.toJsonString())
          // members is always written, even when empty, unlike the top-level lists.
          put("members", c.members.map { it.toJsonString() }.toJsonArray())
        })
      )
    }
    t.quote?.let { q ->
      put("quote", JsonObject(buildMap {
        put("from", q.from.toJsonString())
        put("text", q.text.toJsonString())
      }))
    }
    // An emergency with no number still writes an empty object, so the key's presence alone
    // records the emergency.
    t.emergency?.let { em ->
      put("emergency", JsonObject(buildMap {
        em.number?.let { put("number", it.toJsonString()) }
      }))
    }
    t.inbound?.let { c ->
      put("inbound", JsonObject(buildMap {
        put("original_id", c.originalId.toJsonString())
        put("kind", c.kind.toJsonString())
        put("party_id", c.partyId.toJsonString())
        put("bot", c.bot.toJsonString())
        put("via", c.via.toJsonString())
        put("triage", c.triage.toJsonString())
        put("body", c.body.toJsonString())
        put("advice", c.advice.toJsonString())
        if (c.sources.isNotEmpty()) put("sources", c.sources.map { it.toJsonString() }.toJsonArray())
        c.replyDraft?.let { d ->
          put("reply_draft", JsonObject(buildMap {
            put("text", d.text.toJsonString())
            d.from?.let { put("from", it.toJsonString()) }
            d.signedAs?.let { put("signed_as", it.toJsonString()) }
          }))
        }
        put("action_kind", c.actionKind.toJsonString())
        put("urgent", c.urgent.toJsonBool())
        put("state", c.state.toJsonString())
        c.result?.let { put("result", it.toJsonString()) }
        c.sent?.let { put("sent", it.toJsonString()) }
        c.runId?.let { put("run_id", it.toJsonString()) }
        put("at_ms", c.atMs.toJsonNumber())
        c.settledMs?.let { put("settled_ms", it.toJsonNumber()) }
        put("title", c.title.toJsonString())
        put("due", c.due.toJsonString())
        if (c.also.isNotEmpty()) put("also", c.also.map { it.toJsonString() }.toJsonArray())
        c.mergedInto?.let { put("merged_into", it.toJsonString()) }
      }))
    }
    t.envelope?.let { c ->
      put("envelope", JsonObject(buildMap {
        put("id", c.id.toJsonString())
        put("label", c.label.toJsonString())
        put("rule", c.rule.toJsonString())
        c.said?.let { put("said", it.toJsonString()) }
        c.signedDay?.let { put("signed_day", it.toJsonString()) }
        put("state", c.state.toJsonString())
      }))
    }
    t.talkCard?.let { c ->
      put("talk_card", JsonObject(buildMap {
        // lines is always written, even when empty; only continuing below is left out when empty.
        put("lines", c.lines.map { it.toJsonString() }.toJsonArray())
        put("minutes", c.minutes.toJsonNumber())
        put("handed_off", c.handedOff.toJsonNumber())
        put("charts", c.charts.toJsonNumber())
        put("seen", c.seen.toJsonNumber())
        c.transcript?.let { put("transcript", it.toJsonString()) }
        if (c.continuing.isNotEmpty()) put("continuing", c.continuing.map { it.toJsonString() }.toJsonArray())
        put("dial_in", c.dialIn.toJsonBool())
        c.calledFrom?.let { put("called_from", it.toJsonString()) }
        put("guest", c.guest.toJsonBool())
        c.caller?.let { put("caller", it.toJsonString()) }
        c.callerName?.let { put("caller_name", it.toJsonString()) }
        c.missed?.let { put("missed", it.toJsonString()) }
        c.message?.let { msg ->
          put("message", JsonObject(buildMap {
            msg.who?.let { put("who", it.toJsonString()) }
            msg.about?.let { put("about", it.toJsonString()) }
            msg.callback?.let { put("callback", it.toJsonString()) }
            msg.bestTime?.let { put("best_time", it.toJsonString()) }
            // urgent is always written, so a message whose other fields are all null still
            // serialises as an object holding urgent.
            put("urgent", msg.urgent.toJsonBool())
            msg.urgentWhy?.let { put("urgent_why", it.toJsonString()) }
          }))
        }
      }))
    }
    if (t.mails.isNotEmpty()) put("mails", t.mails.map { m ->
      JsonObject(buildMap {
        put("original_id", m.originalId.toJsonString())
        // to is always written, even when empty.
        put("to", m.to.map { it.toJsonString() }.toJsonArray())
        m.name?.let { put("name", it.toJsonString()) }
        put("subject", m.subject.toJsonString())
      })
    }.toJsonArray())
    if (t.webs.isNotEmpty()) put("webs", t.webs.map { w ->
      JsonObject(buildMap {
        put("original_id", w.originalId.toJsonString())
        w.goal?.let { put("goal", it.toJsonString()) }
        w.outcome?.let { put("outcome", it.toJsonString()) }
      })
    }.toJsonArray())
    if (t.partners.isNotEmpty()) put("partners", t.partners.map { p ->
      JsonObject(buildMap {
        put("from", p.from.toJsonString())
        put("from_name", p.fromName.toJsonString())
        put("to", p.to.toJsonString())
        put("to_name", p.toName.toJsonString())
        put("about", p.about.toJsonString())
        put("result", p.result.toJsonString())
        p.matterId?.let { put("matter_id", it.toJsonString()) }
        p.atMs?.let { put("at_ms", it.toJsonNumber()) }
        if (p.lines.isNotEmpty()) put("lines", p.lines.map { l ->
          JsonObject(buildMap {
            put("who", l.who.toJsonString())
            put("text", l.text.toJsonString())
            l.atMs?.let { put("at_ms", it.toJsonNumber()) }
          })
        }.toJsonArray())
      })
    }.toJsonArray())
    t.connectOffer?.let { c ->
      put("connect_offer", JsonObject(buildMap {
        put("service", c.service.toJsonString())
        put("name", c.name.toJsonString())
        put("why", c.why.toJsonString())
        put("line", c.line.toJsonString())
        c.matterId?.let { put("matter_id", it.toJsonString()) }
        put("declined", c.declined.toJsonBool())
      }))
    }
    t.phoneAsk?.let { c ->
      put("phone_ask", JsonObject(buildMap {
        put("sense", c.sense.toJsonString())
        put("name", c.name.toJsonString())
        put("why", c.why.toJsonString())
        c.matterId?.let { put("matter_id", it.toJsonString()) }
        put("declined", c.declined.toJsonBool())
      }))
    }
    t.vaultOffer?.let { c ->
      put("vault_offer", JsonObject(buildMap {
        put("cred_id", c.credId.toJsonString())
        // The key is "service" although the value is c.site. Readers look this entry up under
        // "service".
        put("service", c.site.toJsonString())
        put("label", c.label.toJsonString())
        put("why", c.why.toJsonString())
        c.kind?.let { put("kind", it.toJsonString()) }
        c.matterId?.let { put("matter_id", it.toJsonString()) }
        put("at_ms", c.atMs.toJsonNumber())
        put("declined", c.declined.toJsonBool())
      }))
    }
    if (t.selfChanges.isNotEmpty()) put("self_changes", t.selfChanges.map { c ->
      JsonObject(buildMap {
        put("bot", c.bot.toJsonString())
        put("field", c.field.toJsonString())
        c.from?.let { put("from", it.toJsonString()) }
        put("to", c.to.toJsonString())
      })
    }.toJsonArray())
    if (t.appCards.isNotEmpty()) put("app_cards", t.appCards.map { a ->
      JsonObject(buildMap {
        put("card_id", a.cardId.toJsonString())
        put("connection_id", a.connectionId.toJsonString())
        put("service", a.service.toJsonString())
        put("name", a.name.toJsonString())
        // resource, ui and tool are nested objects, not flat keys.
        put("resource", JsonObject(buildMap { put("uri", a.uri.toJsonString()) }))
        put("version", a.version.toJsonString())
        // prefersBorder keeps its camelCase spelling, unlike the snake_case keys elsewhere.
        put("ui", JsonObject(buildMap { put("prefersBorder", a.prefersBorder.toJsonBool()) }))
        put("tool", JsonObject(buildMap {
          put("name", a.toolName.toJsonString())
          // arguments and result go in as they are, without a toJson conversion like the other
          // fields.
          put("arguments", a.arguments)
          put("result", a.result)
        }))
        put("fallback", a.fallback.toJsonString())
        a.disclosure?.let { put("disclosure", it.toJsonString()) }
        put("at_ms", a.atMs.toJsonNumber())
        a.matterId?.let { put("matter_id", it.toJsonString()) }
      })
    }.toJsonArray())
    if (t.worksOffers.isNotEmpty()) put("works_offers", t.worksOffers.map { c ->
      JsonObject(buildMap {
        put("offer_id", c.offerId.toJsonString())
        put("text", c.text.toJsonString())
        c.detail?.let { put("detail", it.toJsonString()) }
        put("at_ms", c.atMs.toJsonNumber())
        // actions is always written, even when empty.
        put("actions", c.actions.map { a ->
          JsonObject(buildMap {
            put("id", a.id.toJsonString())
            put("label", a.label.toJsonString())
          })
        }.toJsonArray())
      })
    }.toJsonArray())
    t.fromCard?.let { c ->
      put("from_card", JsonObject(buildMap {
        put("service", c.service.toJsonString())
        put("name", c.name.toJsonString())
      }))
    }
    t.cardAction?.let { c ->
      put("card_action", JsonObject(buildMap {
        put("service", c.service.toJsonString())
        put("name", c.name.toJsonString())
        put("tool", c.tool.toJsonString())
        put("title", c.title.toJsonString())
        put("card_id", c.cardId.toJsonString())
        c.said?.let { put("said", it.toJsonString()) }
      }))
    }
  })

}
