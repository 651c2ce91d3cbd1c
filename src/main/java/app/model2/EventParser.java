/*
 * Turns one server-sent event into a typed AppEvent by dispatching on the event name and reading
 * fields from its JSON payload. The payload is parsed once, and a missing or unparsable payload
 * becomes an empty object, so every branch runs with all keys absent. Each branch either reads
 * flat fields through the three static helpers at the bottom, with a default per field, or hands
 * the whole object to a parser in another package and wraps what comes back. Some branches instead
 * read nested objects and arrays by hand, and there any non-null primitive is taken as text. An
 * unknown name, or a branch whose required data is missing, yields OtherNamed carrying the raw
 * name, so callers always get a non-null event.
 */
package app.model2;

import app.card.AppCard;
import app.card.CardAction;
import app.card.CardSummaryParser;
import app.card.UiCardParser;
import app.chat.Choice;
import app.chat.PollParser;
import app.shop.CardParser;
import app.shop.ListingState;
import app.office.AgentLinkSheet;
import app.work.OfferParser;
import app.work.WorksOffer;
import java.util.ArrayList;
import java.util.List;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Holds no state, so one instance can serve any number of streams, and calls need no particular
 * order.
 */
public final class EventParser {
    /**
     * Gets its result from one switch over the event name, where each case builds one AppEvent
     * subtype. Returning OtherNamed instead of throwing means a new or malformed event from the
     * server degrades to an ignorable value rather than breaking the stream.
     */
    public AppEvent parseEvent(SseEvent event) {
        String type = event.getEvent();
        JsonObject data = event.parseData();
        // Swapping a null payload for an empty map lets every later lookup simply miss. For
        // example, a "done" event with no data still yields DoneEvent with status "".
        JsonObject obj = data != null ? data : new JsonObject(MapsKt.emptyMap());
        // Each case label is String.hashCode of the literal tested inside it, so the switch
        // narrows by hash and the equals check confirms the match. A different name with a
        // colliding hash hits break and falls through to OtherNamed at the end.
        switch (type.hashCode()) {
            case -2104245575:
                if (type.equals("shop_card")) {
                    // A null from the card parser means the payload could not form a listing, and
                    // the event degrades to OtherNamed rather than an empty card.
                    ListingState parsed = CardParser.parseCard(obj);
                    if (parsed != null) {
                        return new ShopCardEvent(parsed);
                    }
                    return new OtherNamed(type);
                }
                break;
            case -1893488616:
                if (type.equals("route_fallback")) {
                    // Every route field defaults to "" so RouteFallback never holds a null route
                    // or reason, while line stays nullable.
                    String fromRoute = getStringOrNull("from_route", obj);
                    if (fromRoute == null) {
                        fromRoute = "";
                    }
                    String toRoute = getStringOrNull("to_route", obj);
                    if (toRoute == null) {
                        toRoute = "";
                    }
                    String reason = getStringOrNull("reason", obj);
                    if (reason == null) {
                        reason = "";
                    }
                    // The "line" key takes priority and "text" is only a fallback. For example,
                    // {"text":"hi"} gives line "hi", and with neither key line stays null.
                    String line = getStringOrNull("line", obj);
                    if (line == null) {
                        line = getStringOrNull("text", obj);
                    }
                    return new RouteFallback(fromRoute, toRoute, reason, line);
                }
                break;
            case -1782412526:
                if (type.equals("talk.card")) {
                    // Unlike most delegating branches, this one wraps whatever parseCall returns
                    // without a null check.
                    TalkCard call = CallParser.parseCall(obj);
                    return new TalkCardEvent(call);
                }
                break;
            case -1484110852:
                if (type.equals("group.say")) {
                    String bot = getStringOrNull("bot", obj);
                    String text = getStringOrNull("text", obj);
                    // Both bot and text must be JSON strings, and missing either one downgrades
                    // the event to OtherNamed. A missing name alone only becomes "".
                    if (bot != null && text != null) {
                        String name = getStringOrNull("name", obj);
                        if (name == null) {
                            name = "";
                        }
                        // The speaker is built from the stripped text, not the raw "text" field.
                        String clean = AgentLinkSheet.stripThoughtMarkers(text);
                        GroupSpeaker speaker = new GroupSpeaker(bot, name, clean);
                        return new GroupSayEvent(speaker);
                    }
                    return new OtherNamed(type);
                }
                break;
            case -1361224287:
                if (type.equals("choice")) {
                    Choice poll = PollParser.parsePoll(obj);
                    if (poll != null) {
                        return new ChoiceEvent(poll);
                    }
                    return new OtherNamed(type);
                }
                break;
            case -1268958287:
                if (type.equals("follow")) {
                    // follow_id and state default to "", but matter_id is left nullable, so a
                    // follow without a matter passes through as null.
                    String followId = getStringOrNull("follow_id", obj);
                    if (followId == null) {
                        followId = "";
                    }
                    String matterId = getStringOrNull("matter_id", obj);
                    String state = getStringOrNull("state", obj);
                    if (state == null) {
                        state = "";
                    }
                    return new FollowEvent(followId, matterId, state);
                }
                break;
            case -1182263643:
                // "iphone" and "phone" are parsed identically by PhoneAsk.Companion.parse, so both
                // names produce the same PhoneAskEvent shape.
                if (type.equals("iphone")) {
                    PhoneAsk ask = PhoneAsk.Companion.parse(obj);
                    if (ask != null) {
                        return new PhoneAskEvent(ask);
                    }
                    return new OtherNamed(type);
                }
                break;
            case -1081237823:
                if (type.equals("matter")) {
                    // Unlike the follow branch, a matter event defaults matter_id to "" here, so
                    // MatterEvent always has a non-null id.
                    String matterId = getStringOrNull("matter_id", obj);
                    if (matterId == null) {
                        matterId = "";
                    }
                    String title = getStringOrNull("title", obj);
                    if (title == null) {
                        title = "";
                    }
                    String state = getStringOrNull("state", obj);
                    if (state == null) {
                        state = "";
                    }
                    return new MatterEvent(matterId, title, state);
                }
                break;
            case -867509719:
                if (type.equals("reaction")) {
                    // A reaction with no emoji still becomes a Reaction with "" instead of being
                    // dropped.
                    String emoji = getStringOrNull("emoji", obj);
                    if (emoji == null) {
                        emoji = "";
                    }
                    return new Reaction(emoji);
                }
                break;
            case -7114913:
                if (type.equals("works_offer")) {
                    // A null offer degrades to OtherNamed, the same pattern used by the card, poll
                    // and mail branches.
                    WorksOffer offer = OfferParser.parseOffer(obj);
                    if (offer != null) {
                        return new WorksOfferEvent(offer);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 97735:
                if (type.equals("bot")) {
                    // Only state is defaulted to ""; slug, name, for and mailbox pass to BotCard
                    // as null when absent or not strings.
                    String state = getStringOrNull("state", obj);
                    return new BotCardEvent(new BotCard(state == null ? "" : state, getStringOrNull("slug", obj), getStringOrNull("name", obj), getStringOrNull("for", obj), getStringOrNull("mailbox", obj)));
                }
                break;
            case 100754:
                if (type.equals("eta")) {
                    // With no phase the event is treated as "work".
                    String phase = getStringOrNull("phase", obj);
                    if (phase == null) {
                        phase = "work";
                    }
                    // A missing or non-integer eta_minutes falls back to 2 minutes.
                    Integer minutes = getIntOrNull("eta_minutes", obj);
                    int etaMinutes = minutes != null ? minutes.intValue() : 2;
                    // back_at_ms is read directly instead of through getIntOrNull because an
                    // epoch-millisecond value does not fit an int.
                    Object backValue = obj.get("back_at_ms");
                    JsonPrimitive prim = backValue instanceof JsonPrimitive ? (JsonPrimitive) backValue : null;
                    Long backAtMs = null;
                    if (prim != null) {
                        try {
                            // getLong throws NumberFormatException on non-numeric content,
                            // including an explicit JSON null or a quoted word, and the catch
                            // leaves backAtMs null in that case.
                            backAtMs = JsonElementKt.getLong(prim);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    String line = getStringOrNull("line", obj);
                    if (line == null) {
                        line = getStringOrNull("text", obj);
                    }
                    // Minutes are clamped to at least 1. For example, eta_minutes 0 or -5 becomes
                    // 1, a missing value becomes 2, and 7 stays 7.
                    return new Eta(phase, etaMinutes < 1 ? 1 : etaMinutes, backAtMs, line);
                }
                break;
            case 113291:
                if (type.equals("run")) {
                    // run_id becomes "" when absent, while matter_id and background_line stay
                    // nullable.
                    String runId = getStringOrNull("run_id", obj);
                    if (runId == null) {
                        runId = "";
                    }
                    return new Run(runId, getStringOrNull("matter_id", obj), getStringOrNull("background_line", obj));
                }
                break;
            case 113643:
                if (type.equals("say")) {
                    // Segment defaults to 1 and part defaults to "along" when the server omits
                    // them.
                    Integer seg = getIntOrNull("seg", obj);
                    int segment = seg != null ? seg.intValue() : 1;
                    String part = getStringOrNull("part", obj);
                    if (part == null) {
                        part = "along";
                    }
                    // A missing delta becomes "", so a SayEvent can carry no text, for instance
                    // when it only marks the end of a segment.
                    String delta = getStringOrNull("delta", obj);
                    boolean end = false;
                    if (delta == null) {
                        delta = "";
                    }
                    // end stays false unless the library reads a boolean from the "end" primitive.
                    // A non-primitive or missing "end" also leaves it false.
                    Boolean endValue = getBooleanOrNull("end", obj);
                    if (endValue != null) {
                        end = endValue.booleanValue();
                    }
                    return new SayEvent(part, delta, segment, end);
                }
                break;
            case 117588:
                if (type.equals("web")) {
                    // A web outcome that cannot be parsed degrades to OtherNamed.
                    WebSeen goal = GoalOutcomeParser.parseGoalOutcome(obj);
                    if (goal != null) {
                        return new WebSeenEvent(goal);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 3089282:
                if (type.equals("done")) {
                    // DoneEvent always carries a non-null status, "" when absent.
                    String status = getStringOrNull("status", obj);
                    if (status == null) {
                        status = "";
                    }
                    return new DoneEvent(status);
                }
                break;
            case 3143036:
                if (type.equals("file")) {
                    String fileId = getStringOrNull("file_id", obj);
                    if (fileId == null) {
                        fileId = "";
                    }
                    // The version comes from the short key "v" and defaults to 1, and the kind
                    // defaults to "other". note and image_set remain nullable.
                    Integer versionValue = getIntOrNull("v", obj);
                    int version = versionValue != null ? versionValue.intValue() : 1;
                    String name = getStringOrNull("name", obj);
                    if (name == null) {
                        name = "";
                    }
                    String kind = getStringOrNull("kind", obj);
                    if (kind == null) {
                        kind = "other";
                    }
                    return new FileEvent(new FileMade(fileId, version, name, kind, getStringOrNull("note", obj), getStringOrNull("image_set", obj)));
                }
                break;
            case 3343799:
                if (type.equals("mail")) {
                    // Mail payloads go through the forwarded-message parser, and a null result
                    // degrades to OtherNamed.
                    MailSent mailSent = ForwardedMessageParser.parseForwarded(obj);
                    if (mailSent != null) {
                        return new MailEvent(mailSent);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 3540684:
                if (type.equals("step")) {
                    // The step fields live in a nested "step" object. If it is missing or not an
                    // object, line, state and hand all come out null, while matter_id is still
                    // read from the top level.
                    Object stepValue = obj.get("step");
                    JsonObject sObj = stepValue instanceof JsonObject ? (JsonObject) stepValue : null;
                    String matterId = getStringOrNull("matter_id", obj);
                    if (matterId == null) {
                        matterId = "";
                    }
                    Object lineValue = sObj != null ? sObj.get("line") : null;
                    JsonPrimitive linePrimitive = lineValue instanceof JsonPrimitive ? (JsonPrimitive) lineValue : null;
                    // Unlike getStringOrNull, this takes the text of any non-null primitive, so a
                    // numeric line such as 3 becomes "3" rather than null.
                    String line = linePrimitive != null && !(linePrimitive instanceof JsonNull) ? linePrimitive.getContent() : null;
                    Object stateValue = sObj != null ? sObj.get("state") : null;
                    JsonPrimitive statePrimitive = stateValue instanceof JsonPrimitive ? (JsonPrimitive) stateValue : null;
                    String state2 = statePrimitive != null && !(statePrimitive instanceof JsonNull) ? statePrimitive.getContent() : null;
                    Object handValue = sObj != null ? sObj.get("hand") : null;
                    JsonPrimitive handPrimitive = handValue instanceof JsonPrimitive ? (JsonPrimitive) handValue : null;
                    String hand = handPrimitive != null && !(handPrimitive instanceof JsonNull) ? handPrimitive.getContent() : null;
                    return new StepEvent(matterId, line, state2, hand);
                }
                break;
            case 3556653:
                if (type.equals("text")) {
                    String delta = getStringOrNull("delta", obj);
                    if (delta == null) {
                        delta = "";
                    }
                    return new TextEvent(delta);
                }
                break;
            case 94005370:
                if (type.equals("brief")) {
                    // Each array element must be an object with a non-blank "text" to become a
                    // MorningSentence. Other elements are silently dropped, so [{"text":"
                    // "},{"text":"Hi"}] yields one sentence.
                    Object sentencesValue = obj.get("sentences");
                    JsonArray arr = sentencesValue instanceof JsonArray ? (JsonArray) sentencesValue : null;
                    List sentences = null;
                    if (arr != null) {
                        ArrayList out = new ArrayList();
                        for (JsonElement e : arr) {
                            JsonObject lineObj = e instanceof JsonObject ? (JsonObject) e : null;
                            MorningSentence sentence = null;
                            if (lineObj != null) {
                                Object sentenceTextValue = lineObj.get("text");
                                JsonPrimitive sentenceTextPrimitive = sentenceTextValue instanceof JsonPrimitive ? (JsonPrimitive) sentenceTextValue : null;
                                String rawText = sentenceTextPrimitive != null && !(sentenceTextPrimitive instanceof JsonNull) ? sentenceTextPrimitive.getContent() : null;
                                if (rawText != null) {
                                    // Trimming happens before the emptiness check, so
                                    // whitespace-only text counts as blank, and the stored
                                    // sentence is the trimmed text.
                                    String sentenceText = StringsKt.trim(rawText).toString();
                                    // Blank sentences are skipped.
                                    if (sentenceText.length() > 0) {
                                        Object kindValue = lineObj.get("kind");
                                        JsonPrimitive kindPrimitive = kindValue instanceof JsonPrimitive ? (JsonPrimitive) kindValue : null;
                                        String kind = kindPrimitive != null && !(kindPrimitive instanceof JsonNull) ? kindPrimitive.getContent() : null;
                                        // A sentence with no usable kind is labelled "fact".
                                        if (kind == null) {
                                            kind = "fact";
                                        }
                                        sentence = new MorningSentence(kind, sentenceText);
                                    }
                                }
                            }
                            if (sentence != null) {
                                out.add(sentence);
                            }
                        }
                        sentences = out;
                    }
                    // A missing or non-array "sentences" gives an empty list, so Brief never holds
                    // a null list.
                    if (sentences == null) {
                        sentences = CollectionsKt.emptyList();
                    }
                    // The "kept" block is optional. Brief gets a MorningKept only when "kept" is
                    // an object whose "text" is a non-empty primitive, and otherwise falls to the
                    // plain Brief below.
                    Object keptValue = obj.get("kept");
                    JsonObject keptObj = keptValue instanceof JsonObject ? (JsonObject) keptValue : null;
                    if (keptObj != null) {
                        Object textValue = keptObj.get("text");
                        JsonPrimitive textPrimitive = textValue instanceof JsonPrimitive ? (JsonPrimitive) textValue : null;
                        String text = textPrimitive != null && !(textPrimitive instanceof JsonNull) ? textPrimitive.getContent() : null;
                        if (text != null) {
                            // An empty kept text is turned into null so that it takes the no-kept
                            // path, the same as a missing text.
                            if (text.length() <= 0) {
                                text = null;
                            }
                            if (text != null) {
                                Object promisedValue = keptObj.get("promised_at_ms");
                                JsonPrimitive promisedPrimitive = promisedValue instanceof JsonPrimitive ? (JsonPrimitive) promisedValue : null;
                                // Both timestamps default to 0 rather than null, so MorningKept
                                // always has numbers. A missing or non-numeric value gives 0.
                                long promisedAtMs = 0;
                                if (promisedPrimitive != null) {
                                    Long promised = null;
                                    try {
                                        // The NumberFormatException from getLong is swallowed so a
                                        // bad timestamp keeps the 0 default instead of failing the
                                        // whole brief.
                                        promised = JsonElementKt.getLong(promisedPrimitive);
                                    } catch (NumberFormatException ignored) {
                                    }
                                    if (promised != null) {
                                        promisedAtMs = promised.longValue();
                                    }
                                }
                                Object keptAtValue = keptObj.get("kept_at_ms");
                                JsonPrimitive keptAtPrimitive = keptAtValue instanceof JsonPrimitive ? (JsonPrimitive) keptAtValue : null;
                                long keptAtMs = 0;
                                if (keptAtPrimitive != null) {
                                    Long keptAt = null;
                                    try {
                                        keptAt = JsonElementKt.getLong(keptAtPrimitive);
                                    } catch (NumberFormatException ignored) {
                                    }
                                    if (keptAt != null) {
                                        keptAtMs = keptAt.longValue();
                                    }
                                }
                                // check_id is optional and stays null when absent or an explicit
                                // JSON null.
                                Object checkIdValue = keptObj.get("check_id");
                                JsonPrimitive checkIdPrimitive = checkIdValue instanceof JsonPrimitive ? (JsonPrimitive) checkIdValue : null;
                                String checkId = checkIdPrimitive != null && !(checkIdPrimitive instanceof JsonNull) ? checkIdPrimitive.getContent() : null;
                                return new Brief(sentences, new MorningKept(text, promisedAtMs, keptAtMs, checkId));
                            }
                        }
                    }
                    // Reached when "kept" is missing, not an object, or has no non-empty text, so
                    // the sentences are still delivered.
                    return new Brief(sentences, null);
                }
                break;
            case 95763319:
                if (type.equals("doing")) {
                    String line = getStringOrNull("line", obj);
                    if (line == null) {
                        line = "";
                    }
                    return new DoingEvent(line);
                }
                break;
            case 96784904:
                if (type.equals("error")) {
                    // Error events are never dropped. The code defaults to "TURN_FAILED", and
                    // retry and carried_on default to false.
                    String code = getStringOrNull("code", obj);
                    if (code == null) {
                        code = "TURN_FAILED";
                    }
                    String errorCode = code;
                    Boolean retryValue = getBooleanOrNull("retry", obj);
                    boolean retry = retryValue != null ? retryValue.booleanValue() : false;
                    // light_daily stays nullable, so callers can tell an absent quota from a zero
                    // one.
                    Integer lightDaily = getIntOrNull("light_daily", obj);
                    Boolean carriedOn = getBooleanOrNull("carried_on", obj);
                    return new app.model2.Error(errorCode, retry, lightDaily, carriedOn != null ? carriedOn.booleanValue() : false);
                }
                break;
            case 98629247:
                if (type.equals("group")) {
                    String groupId = getStringOrNull("group_id", obj);
                    if (groupId == null) {
                        groupId = "";
                    }
                    // A group without a non-empty group_id cannot be identified, so it degrades to
                    // OtherNamed.
                    if (groupId.length() <= 0) {
                        return new OtherNamed(type);
                    }
                    Object membersValue = obj.get("members");
                    JsonArray membersArray = membersValue instanceof JsonArray ? (JsonArray) membersValue : null;
                    List members = null;
                    if (membersArray != null) {
                        ArrayList out = new ArrayList();
                        for (JsonElement e : membersArray) {
                            // Members are kept as text from any non-null primitive, so numeric ids
                            // become strings and nested objects are skipped.
                            JsonPrimitive memberPrimitive = e instanceof JsonPrimitive ? (JsonPrimitive) e : null;
                            String member = memberPrimitive != null && !(memberPrimitive instanceof JsonNull) ? memberPrimitive.getContent() : null;
                            if (member != null) {
                                out.add(member);
                            }
                        }
                        members = out;
                    }
                    if (members == null) {
                        members = CollectionsKt.emptyList();
                    }
                    // state and name default to "", so GroupEvent always has non-null fields and a
                    // member list that may be empty.
                    String state = getStringOrNull("state", obj);
                    if (state == null) {
                        state = "";
                    }
                    String name = getStringOrNull("name", obj);
                    if (name == null) {
                        name = "";
                    }
                    return new GroupEventMsg(new GroupEvent(state, groupId, name, members));
                }
                break;
            case 106642798:
                if (type.equals("phone")) {
                    PhoneAsk ask = PhoneAsk.Companion.parse(obj);
                    if (ask != null) {
                        return new PhoneAskEvent(ask);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 111981106:
                if (type.equals("vault")) {
                    // "vault" and "vault.fill" both go through the same credential parser and
                    // produce a VaultOfferEvent.
                    VaultOffer vaultOffer = CredentialParser.INSTANCE.parseCredential(obj);
                    if (vaultOffer != null) {
                        return new VaultOfferEvent(vaultOffer);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 190017093:
                if (type.equals("card_action")) {
                    // A card summary that cannot be parsed degrades to OtherNamed.
                    CardAction summary = CardSummaryParser.parseSummary(obj);
                    if (summary != null) {
                        return new CardActionEvent(summary);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 232967361:
                if (type.equals("self_changed")) {
                    // Each object in "changes" is parsed separately, and elements that are not
                    // objects or that BotFieldParser rejects are dropped without failing the rest.
                    Object changesValue = obj.get("changes");
                    JsonArray changesArray = changesValue instanceof JsonArray ? (JsonArray) changesValue : null;
                    List changes = null;
                    if (changesArray != null) {
                        ArrayList out = new ArrayList();
                        for (JsonElement e : changesArray) {
                            JsonObject cObj = e instanceof JsonObject ? (JsonObject) e : null;
                            SelfChange change = cObj != null ? BotFieldParser.parse(cObj) : null;
                            if (change != null) {
                                out.add(change);
                            }
                        }
                        changes = out;
                    }
                    if (changes == null) {
                        // Without a "changes" array the payload itself is a single change.
                        SelfChange single = BotFieldParser.parse(obj);
                        changes = single != null ? CollectionsKt.listOf(single) : CollectionsKt.emptyList();
                    }
                    // An empty result, whether from an empty array, all entries rejected, or an
                    // unparsable single payload, yields OtherNamed instead of a SelfChangedEvent
                    // with no changes.
                    if (changes.isEmpty()) {
                        return new OtherNamed(type);
                    }
                    return new SelfChangedEvent(changes);
                }
                break;
            case 717821892:
                if (type.equals("envelope.proposed")) {
                    // The fields may arrive either wrapped in an "envelope" object or flat, and
                    // reassigning obj makes every read below, including "signed_in", use the
                    // wrapper when it exists.
                    Object envelopeValue = obj.get("envelope");
                    JsonObject envelope = envelopeValue instanceof JsonObject ? (JsonObject) envelopeValue : null;
                    if (envelope != null) {
                        obj = envelope;
                    }
                    Object signedInValue = obj.get("signed_in");
                    JsonObject signedIn = signedInValue instanceof JsonObject ? (JsonObject) signedInValue : null;
                    Object idValue = obj.get("envelope_id");
                    JsonPrimitive idPrimitive = idValue instanceof JsonPrimitive ? (JsonPrimitive) idValue : null;
                    // id, label and rule default to "", while said and day stay nullable.
                    String id = idPrimitive != null && !(idPrimitive instanceof JsonNull) ? idPrimitive.getContent() : null;
                    if (id == null) {
                        id = "";
                    }
                    Object labelValue = obj.get("label");
                    JsonPrimitive labelPrimitive = labelValue instanceof JsonPrimitive ? (JsonPrimitive) labelValue : null;
                    String pLabel = labelPrimitive != null && !(labelPrimitive instanceof JsonNull) ? labelPrimitive.getContent() : null;
                    if (pLabel == null) {
                        pLabel = "";
                    }
                    Object ruleValue = obj.get("rule");
                    JsonPrimitive rulePrimitive = ruleValue instanceof JsonPrimitive ? (JsonPrimitive) ruleValue : null;
                    String rule = rulePrimitive != null && !(rulePrimitive instanceof JsonNull) ? rulePrimitive.getContent() : null;
                    if (rule == null) {
                        rule = "";
                    }
                    Object saidValue = obj.get("said");
                    JsonPrimitive saidPrimitive = saidValue instanceof JsonPrimitive ? (JsonPrimitive) saidValue : null;
                    String said = saidPrimitive != null && !(saidPrimitive instanceof JsonNull) ? saidPrimitive.getContent() : null;
                    // day is read only from the nested "signed_in" object, so it is null whenever
                    // that object is missing.
                    Object dayValue = signedIn != null ? signedIn.get("day") : null;
                    JsonPrimitive dayPrimitive = dayValue instanceof JsonPrimitive ? (JsonPrimitive) dayValue : null;
                    String day = dayPrimitive != null && !(dayPrimitive instanceof JsonNull) ? dayPrimitive.getContent() : null;
                    Object stateValue = obj.get("state");
                    JsonPrimitive statePrimitive = stateValue instanceof JsonPrimitive ? (JsonPrimitive) stateValue : null;
                    String state = statePrimitive != null && !(statePrimitive instanceof JsonNull) ? statePrimitive.getContent() : null;
                    // A missing state means the envelope is still only proposed, which matches the
                    // event name.
                    return new EnvelopeEvent(new EnvelopeSigned(id, pLabel, rule, said, day, state != null ? state : "proposed"));
                }
                break;
            case 838562197:
                if (type.equals("page.read")) {
                    // The page name defaults to "" so PageReadEvent always carries a string.
                    String page = getStringOrNull("page", obj);
                    if (page == null) {
                        page = "";
                    }
                    return new PageReadEvent(page);
                }
                break;
            case 951351530:
                if (type.equals("connect")) {
                    // Connect offers that cannot be parsed degrade to OtherNamed.
                    ConnectOffer connectOffer = ConnectOfferParser.parseConnectOffer(obj);
                    if (connectOffer != null) {
                        return new ConnectEvent(connectOffer);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 1167320686:
                if (type.equals("app_card")) {
                    // App cards use the UI card parser, and a null card degrades to OtherNamed.
                    AppCard card = UiCardParser.parseCard(obj);
                    if (card != null) {
                        return new AppCardEvent(card);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 1224578480:
                if (type.equals("thinking")) {
                    // The thinking event carries no data, so one shared instance is returned and
                    // the payload is ignored.
                    return ThinkingState.INSTANCE;
                }
                break;
            case 1413514377:
                if (type.equals("partner.exchange")) {
                    // A transcript that cannot be parsed degrades to OtherNamed.
                    PartnerExchange exchange = TranscriptParser.parseTranscript(obj);
                    if (exchange != null) {
                        return new PartnerExchangeEvent(exchange);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 1534921663:
                if (type.equals("vault.fill")) {
                    VaultOffer vaultOffer = CredentialParser.INSTANCE.parseCredential(obj);
                    if (vaultOffer != null) {
                        return new VaultOfferEvent(vaultOffer);
                    }
                    return new OtherNamed(type);
                }
                break;
            case 1603019031:
                if (type.equals("written")) {
                    // Page names keep any non-null primitive as text, and a missing "pages" array
                    // gives an empty list.
                    Object pagesValue = obj.get("pages");
                    JsonArray pagesArray = pagesValue instanceof JsonArray ? (JsonArray) pagesValue : null;
                    List pages = null;
                    if (pagesArray != null) {
                        ArrayList out = new ArrayList();
                        for (JsonElement e : pagesArray) {
                            JsonPrimitive pagePrimitive = e instanceof JsonPrimitive ? (JsonPrimitive) e : null;
                            String page = pagePrimitive != null && !(pagePrimitive instanceof JsonNull) ? pagePrimitive.getContent() : null;
                            if (page != null) {
                                out.add(page);
                            }
                        }
                        pages = out;
                    }
                    if (pages == null) {
                        pages = CollectionsKt.emptyList();
                    }
                    // "receipt_lines" is read twice: here as an array of lines, and below as a
                    // primitive count. Only one reading can match a given payload.
                    Object receiptLinesValue = obj.get("receipt_lines");
                    JsonArray receiptArray = receiptLinesValue instanceof JsonArray ? (JsonArray) receiptLinesValue : null;
                    List receiptLines = null;
                    if (receiptArray != null) {
                        ArrayList out = new ArrayList();
                        for (JsonElement e : receiptArray) {
                            JsonPrimitive receiptPrimitive = e instanceof JsonPrimitive ? (JsonPrimitive) e : null;
                            String receiptLine = receiptPrimitive != null && !(receiptPrimitive instanceof JsonNull) ? receiptPrimitive.getContent() : null;
                            if (receiptLine != null) {
                                out.add(receiptLine);
                            }
                        }
                        receiptLines = out;
                    }
                    // The single "receipt_line" string is used only when there is no
                    // "receipt_lines" array. For example, {"receipt_line":"x"} gives ["x"], and
                    // with neither key the list is empty.
                    String singleReceiptLine = getStringOrNull("receipt_line", obj);
                    List receiptLineList = singleReceiptLine != null ? CollectionsKt.listOf(singleReceiptLine) : null;
                    if (receiptLines == null) {
                        if (receiptLineList != null) {
                            receiptLines = receiptLineList;
                        } else {
                            receiptLines = CollectionsKt.emptyList();
                        }
                    }
                    Object countValue = obj.get("receipt_lines");
                    JsonPrimitive countPrimitive = countValue instanceof JsonPrimitive ? (JsonPrimitive) countValue : null;
                    // A numeric "receipt_lines" overrides the count. For example,
                    // {"receipt_lines":3,"receipt_line":"x"} gives lines ["x"] and count 3, while
                    // an array of two lines gives count 2 from the list size.
                    Integer count = countPrimitive != null ? JsonElementKt.getIntOrNull(countPrimitive) : null;
                    return new Written(pages, receiptLines, count != null ? count.intValue() : receiptLines.size());
                }
                break;
            case 1629013393:
                if (type.equals("emergency")) {
                    // The emergency branch wraps the number reader's result without a null check,
                    // like the talk.card branch.
                    EmergencyCall emergencyCall = NumberFieldReader.parseNumber(obj);
                    return new EmergencyEvent(emergencyCall);
                }
                break;
            case 2013289173:
                if (type.equals("last_step")) {
                    // LastStepEvent always carries a non-null matter id, "" when absent.
                    String matterId = getStringOrNull("matter_id", obj);
                    if (matterId == null) {
                        matterId = "";
                    }
                    return new LastStepEvent(matterId);
                }
                break;
        }
        // Reached on an unlisted name or on a hash match whose equals check failed.
        return new OtherNamed(type);
    }

    /**
     * Returns text only for a JSON string primitive. Numbers, booleans, explicit JSON null,
     * objects, arrays and absent keys all give null, which is stricter than the hand-written reads
     * of nested fields above.
     */
    public static final String getStringOrNull(String key, JsonObject obj) {
        Object value = obj.get(key);
        JsonPrimitive p = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
        if (p != null) {
            // Dropping non-string primitives keeps a value such as 5 or true from being taken as
            // the text "5" or "true".
            if (!p.isString()) {
                p = null;
            }
            if (p != null) {
                return p.getContent();
            }
        }
        return null;
    }

    /**
     * Returns null only when the key is absent or its value is not a primitive. Any primitive is
     * handed to JsonElementKt.getBooleanOrNull.
     */
    public static final Boolean getBooleanOrNull(String key, JsonObject obj) {
        Object value = obj.get(key);
        JsonPrimitive p = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
        if (p != null) {
            // An explicit JSON null is itself a primitive, so it reaches the library call rather
            // than being filtered here.
            return JsonElementKt.getBooleanOrNull(p);
        }
        return null;
    }

    /**
     * Returns null only when the key is absent or its value is not a primitive. Any primitive is
     * handed to JsonElementKt.getIntOrNull.
     */
    public static final Integer getIntOrNull(String key, JsonObject obj) {
        Object value = obj.get(key);
        JsonPrimitive p = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
        if (p != null) {
            // As with booleans, an explicit JSON null or a quoted number reaches the library,
            // which decides whether an int can be read.
            return JsonElementKt.getIntOrNull(p);
        }
        return null;
    }
}
