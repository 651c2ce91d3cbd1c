/*
 * Turns one JSON turn object into an Exchange, or returns null when the turn has no usable
 * turn_id. Top-level keys carry the turn's identity, text, speakers and quote, and a nested
 * "events" object carries optional attachments such as pages, files, bot state, polls, mails,
 * cards and offers. Each value is read defensively: a value of the wrong JSON shape counts as
 * absent, list entries that fail to parse are dropped, and many scalars fall back to defaults.
 * Where an event kind can come under both a singular and a plural key, both are gathered into one
 * list. Every such list except partners is then deduplicated by a key, keeping the first
 * occurrence. Nested shapes go to sibling parser classes, and all results are handed positionally
 * to the Exchange constructor.
 */
package app.model2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.actions3.InboundCard;
import app.actions3.ReplyDraftParser;
import app.card.AppCard;
import app.card.CardAction;
import app.card.CardSummaryParser;
import app.card.FromCard;
import app.card.FromCardParser;
import app.card.UiCardParser;
import app.chat.Choice;
import app.chat.PollParser;
import app.model.Quote;
import app.office.AgentLinkSheet;
import app.shop.CardParser;
import app.shop.ListingState;
import app.work.OfferParser;
import app.work.WorksOffer;
import kotlinx.serialization.json.JsonElementKt;
import json.JsonValues;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.Json;

/**
 * Stateless holder for the single static entry point, so it can be called from any thread without
 * setup as long as the sibling parsers it calls are also stateless.
 */
public final class TurnJsonParser {

    /**
     * Reads the keys of one turn in a fixed order and builds an Exchange from them. The order only
     * matters for the singular/plural merges, where it decides which duplicate survives. Only a
     * missing, non-primitive or JSON-null "turn_id" makes it return null. Every other missing or
     * malformed key yields null, an empty list or a default value instead of failing.
     */
    public static Exchange parseTurn(JsonObject jsonObject) {
        Object turnIdElement = jsonObject.get("turn_id");

        // A "turn_id" that is an object or an array is treated the same as a missing one, and the
        // method gives up at the next check.
        JsonPrimitive jsonPrimitiveturn_id = turnIdElement instanceof JsonPrimitive
                ? (JsonPrimitive) turnIdElement
                : null;

        if (jsonPrimitiveturn_id == null) {return null;}

        Json jsonFormat = JsonValues.format;
        // In kotlinx.serialization JsonNull is itself a JsonPrimitive whose content is the text
        // "null", so the explicit instanceof check is what stops a JSON null from becoming the
        // turn id "null".
        String v = jsonPrimitiveturn_id instanceof JsonNull ? null : jsonPrimitiveturn_id.getContent();
        if (v == null) return null;
        String turnId = v;
        // Defaults to 0 whenever "at_ms" is missing, not a primitive, or not readable as a long.
        // For example, 1234 gives 1234, while "abc" or an object gives 0.
        long atMs;
        Object atMsElement = jsonObject.get("at_ms");

        JsonPrimitive jsonPrimitiveat_ms = atMsElement instanceof JsonPrimitive
                ? (JsonPrimitive) atMsElement
                : null;
        if (jsonPrimitiveat_ms != null) {
            Long longeventvalue = null;
            // getLongOrNull already returns null for content that is not a number; the catch keeps
            // any other runtime failure from aborting the whole turn, and that case also yields 0.
            try {
                longeventvalue = JsonElementKt.getLongOrNull(jsonPrimitiveat_ms);
            } catch (RuntimeException unused) {
            }
            if (longeventvalue != null) {
                atMs = longeventvalue;
            } else {
                atMs = 0;
            }
        } else {
            atMs = 0;
        }

        Object eventsElement = jsonObject.get("events");
        // Every lookup under "events" below goes through this possibly-null reference, so a turn
        // without an "events" object still parses, with all event fields empty or null.
        JsonObject jsonObjectevents = eventsElement instanceof JsonObject
                ? (JsonObject) eventsElement
                : null;

        Object pagesElement = jsonObjectevents != null ? jsonObjectevents.get("pages") : null;

        JsonArray pagesArray = pagesElement instanceof JsonArray
                ? (JsonArray) pagesElement
                : null;
        // Keeps the text content of each primitive entry and skips objects, arrays and JSON nulls.
        // For example, ["a", null, 3, {}] becomes ["a", "3"], since numbers keep their literal
        // text.
        List pages;
        if (pagesArray != null) {
            pages = new ArrayList();
            Iterator it = pagesArray.iterator();
            while (it.hasNext()) {
                Object pageElement = it.next();
                JsonPrimitive jsonPrimitive3eventvaluepages = pageElement instanceof JsonPrimitive
                        ? (JsonPrimitive) pageElement
                        : null;
                String page = jsonPrimitive3eventvaluepages != null && !(jsonPrimitive3eventvaluepages instanceof JsonNull)
                        ? jsonPrimitive3eventvaluepages.getContent()
                        : null;
                if (page != null) {
                    pages.add(page);
                }
            }
        } else {
            pages = null;
        }

        // Shared read-only empty list used as the fallback for every absent list below. Code that
        // receives an Exchange must not try to add to these lists.
        List list = CollectionsKt.emptyList();

        if (pages == null) {
            pages = list;
        }
        Object filesElement = jsonObjectevents != null ? jsonObjectevents.get("files") : null;
        JsonArray filesArray = filesElement instanceof JsonArray
                ? (JsonArray) filesElement
                : null;
        // Each entry must be an object with a non-null primitive "file_id", or it is dropped. The
        // other fields only have defaults or stay null.
        List files;

        if (filesArray != null) {
            files = new ArrayList();
            Iterator it = filesArray.iterator();
            while (it.hasNext()) {
                Object fileElement = it.next();
                JsonObject fileObject = fileElement instanceof JsonObject ? (JsonObject) fileElement : null;

                FileMade fileMade;
                if (fileObject == null) {
                    fileMade = null;
                } else {
                    Object fileIdElement = fileObject.get("file_id");
                    JsonPrimitive loc = fileIdElement instanceof JsonPrimitive ? (JsonPrimitive) fileIdElement : null;
                    if (loc == null) {
                        fileMade = null;
                    } else {
                        String strLoc = loc instanceof JsonNull ? null : loc.getContent();
                        if (strLoc == null) {
                            fileMade = null;
                        } else {
                            Object versionElement = fileObject.get("v");
                            JsonPrimitive versionPrimitive = versionElement instanceof JsonPrimitive ? (JsonPrimitive) versionElement : null;
                            // A missing or non-integer "v" falls back to version 1. For example,
                            // {"file_id":"f","v":{}} gives version 1, and "v":3 gives 3.
                            Integer intStart = versionPrimitive != null ? JsonElementKt.getIntOrNull(versionPrimitive) : null;

                            if (intStart == null) {
                                intStart = 1;
                            }
                            Object nameElement = fileObject.get("name");
                            JsonPrimitive strName = nameElement instanceof JsonPrimitive ? (JsonPrimitive) nameElement : null;

                            String strName2 = strName != null && !(strName instanceof JsonNull) ? strName.getContent() : null;
                            if (strName2 == null) {
                                // The name defaults to an empty string and the kind defaults to
                                // "other", so FileMade always gets non-null values for these two.
                                // The note and image_set stay null when absent.
                                strName2 = "";
                            }
                            Object kindElement = fileObject.get("kind");
                            JsonPrimitive kindPrimitive = kindElement instanceof JsonPrimitive ? (JsonPrimitive) kindElement : null;

                            String kind = kindPrimitive != null && !(kindPrimitive instanceof JsonNull) ? kindPrimitive.getContent() : null;
                            if (kind == null) {
                                kind = "other";
                            }
                            Object noteElement = fileObject.get("note");

                            JsonPrimitive notePrimitive = noteElement instanceof JsonPrimitive ? (JsonPrimitive) noteElement : null;
                            String strnote = notePrimitive != null && !(notePrimitive instanceof JsonNull) ? notePrimitive.getContent() : null;
                            Object imageSetElement = fileObject.get("image_set");
                            JsonPrimitive imageSetPrimitive = imageSetElement instanceof JsonPrimitive ? (JsonPrimitive) imageSetElement : null;
                            String strimage_set = imageSetPrimitive != null && !(imageSetPrimitive instanceof JsonNull) ? imageSetPrimitive.getContent() : null;
                            FileMade fileMade2 = new FileMade(strLoc, intStart, strName2, kind, strnote, strimage_set);
                            fileMade = fileMade2;
                        }
                    }
                }

                if (fileMade != null) {
                    files.add(fileMade);
                }
            }
        } else {
            files = null;
        }

        // Chooses between the parsed list and the shared empty list. This keeps null out of the
        // Exchange's files field.
        List files2;

        if (files == null) {
            files2 = list;
        } else {
            files2 = files;
        }

        Object saysElement = jsonObject.get("says");
        JsonArray saysArray = saysElement instanceof JsonArray
                ? (JsonArray) saysElement
                : null;

        // Each "says" entry needs an object with a non-null primitive "text". Entries without it
        // are dropped, and the rest keep their original order.
        List says;

        if (saysArray != null) {
            says = new ArrayList();

            Iterator it = saysArray.iterator();
            while (it.hasNext()) {
                Object sayElement = it.next();

                JsonObject sayObject = sayElement instanceof JsonObject
                        ? (JsonObject) sayElement
                        : null;

                SayEvent2 sayEvent2;

                if (sayObject != null) {
                    Object textElement = sayObject.get("text");

                    JsonPrimitive textPrimitive = textElement instanceof JsonPrimitive
                            ? (JsonPrimitive) textElement
                            : null;

                    if (textPrimitive != null) {
                        String text = textPrimitive instanceof JsonNull ? null : textPrimitive.getContent();

                        if (text != null) {
                            Object partElement = sayObject.get("part");

                            JsonPrimitive partPrimitive = partElement instanceof JsonPrimitive
                                    ? (JsonPrimitive) partElement
                                    : null;

                            String part = partPrimitive != null && !(partPrimitive instanceof JsonNull)
                                    ? partPrimitive.getContent()
                                    : null;

                            if (part == null) {
                                // Entries without a "part" are labelled "along", so SayEvent2
                                // always receives a non-null part.
                                part = "along";
                            }

                            // Only the text is passed through stripThoughtMarkers. The part,
                            // matter id and timestamp are stored as read.
                            String strippedText = AgentLinkSheet.stripThoughtMarkers(text);

                            Object matterIdElement = sayObject.get("matter_id");
                            JsonPrimitive matterIdPrimitive = matterIdElement instanceof JsonPrimitive
                                    ? (JsonPrimitive) matterIdElement
                                    : null;

                            String matterId = matterIdPrimitive != null && !(matterIdPrimitive instanceof JsonNull)
                                    ? matterIdPrimitive.getContent()
                                    : null;

                            Object atElement = sayObject.get("at");
                            JsonPrimitive atPrimitive = atElement instanceof JsonPrimitive
                                    ? (JsonPrimitive) atElement
                                    : null;

                            // Unlike the turn-level "at_ms", a missing or unreadable per-say "at"
                            // stays null instead of becoming 0. Consumers must handle a null
                            // timestamp here.
                            Long at;
                            if (atPrimitive != null) {
                                try {
                                    at = JsonElementKt.getLongOrNull(atPrimitive);
                                } catch (RuntimeException unused) {
                                    at = null;
                                }
                            } else {
                                at = null;
                            }
                            sayEvent2 = new SayEvent2(part, strippedText, matterId, at);
                        } else {
                            sayEvent2 = null;
                        }
                    } else {
                        sayEvent2 = null;
                    }
                } else {
                    sayEvent2 = null;
                }

                if (sayEvent2 != null) {
                    says.add(sayEvent2);
                }
            }
        } else {
            says = null;
        }

        // Used further down as the fallback for a missing "reply", before the reply text goes
        // through stripThoughtMarkers.
        String emptyReply = "";

        if (says == null) {
            says = list;
        }

        Object botElement = jsonObjectevents != null ? jsonObjectevents.get("bot") : null;
        JsonObject botObject = botElement instanceof JsonObject
                ? (JsonObject) botElement
                : null;

        // Built only when "events.bot" is an object. The state defaults to an empty string, while
        // slug, name, "for" and mailbox may each be null.
        BotCard botInfo;
        if (botObject != null) {
            Object stateElement = botObject.get("state");
            JsonPrimitive statePrimitive = stateElement instanceof JsonPrimitive
                    ? (JsonPrimitive) stateElement
                    : null;

            String state = statePrimitive != null && !(statePrimitive instanceof JsonNull) ? statePrimitive.getContent() : null;

            if (state == null) {
                state = "";
            }
            Object slugElement = botObject.get("slug");
            JsonPrimitive slugPrimitive = slugElement instanceof JsonPrimitive
                    ? (JsonPrimitive) slugElement
                    : null;

            // The instanceof JsonNull test here and getContentOrNull on the following fields give
            // the same result: a JSON null becomes Java null, not the text "null".
            String slug = slugPrimitive != null ? (slugPrimitive instanceof JsonNull ? null : slugPrimitive.getContent()) : null;
            Object botNameElement = botObject.get("name");
            JsonPrimitive botNamePrimitive = botNameElement instanceof JsonPrimitive
                    ? (JsonPrimitive) botNameElement
                    : null;

            String botName = botNamePrimitive != null ? (botNamePrimitive instanceof JsonNull ? null : botNamePrimitive.getContent()) : null;
            Object forElement = botObject.get("for");

            JsonPrimitive forPrimitive = forElement instanceof JsonPrimitive
                    ? (JsonPrimitive) forElement
                    : null;

            String botFor = forPrimitive != null ? JsonElementKt.getContentOrNull(forPrimitive) : null;
            Object mailboxElement = botObject.get("mailbox");
            JsonPrimitive mailboxPrimitive = mailboxElement instanceof JsonPrimitive
                    ? (JsonPrimitive) mailboxElement
                    : null;

            String mailbox = mailboxPrimitive != null ? JsonElementKt.getContentOrNull(mailboxPrimitive) : null;
            botInfo = new BotCard(state, slug, botName, botFor, mailbox);
        } else {
            botInfo = null;
        }

        Object speakersElement = jsonObject.get("speakers");
        JsonArray speakersArray = speakersElement instanceof JsonArray
                ? (JsonArray) speakersElement
                : null;

        // Speakers are read from the top level, not from "events". Each entry needs a non-null
        // "bot" and a non-null "text", and otherwise it is dropped.
        List speakers;
        if (speakersArray != null) {
            List speakers3 = new ArrayList();
            Iterator it = speakersArray.iterator();

            while (it.hasNext()) {
                Object speakerElement = it.next();

                JsonObject speakerObject = speakerElement instanceof JsonObject
                        ? (JsonObject) speakerElement
                        : null;

                GroupSpeaker groupSpeaker2;

                if (speakerObject != null) {
                    Object speakerBotElement = speakerObject.get("bot");

                    JsonPrimitive speakerBotPrimitive = speakerBotElement instanceof JsonPrimitive
                            ? (JsonPrimitive) speakerBotElement
                            : null;

                    if (speakerBotPrimitive != null) {
                        String strbot = JsonElementKt.getContentOrNull(speakerBotPrimitive);

                        if (strbot != null) {
                            Object speakerTextElement = speakerObject.get("text");

                            JsonPrimitive speakerTextPrimitive = speakerTextElement instanceof JsonPrimitive
                                    ? (JsonPrimitive) speakerTextElement
                                    : null;

                            String strtext;

                            if (speakerTextPrimitive != null) {
                                strtext = JsonElementKt.getContentOrNull(speakerTextPrimitive);
                            } else {
                                strtext = null;
                            }

                            if (strtext == null) {
                                groupSpeaker2 = null;
                            } else {
                                Object speakerNameElement = speakerObject.get("name");
                                JsonPrimitive speakerNamePrimitive = speakerNameElement instanceof JsonPrimitive
                                        ? (JsonPrimitive) speakerNameElement
                                        : null;

                                String strname = speakerNamePrimitive != null ? JsonElementKt.getContentOrNull(speakerNamePrimitive) : null;

                                if (strname == null) {
                                    // A missing speaker name becomes an empty string. The speaker
                                    // text goes through stripThoughtMarkers just like the say
                                    // texts do.
                                    strname = "";
                                }
                                String strippedSpeakerText = AgentLinkSheet.stripThoughtMarkers(strtext);

                                groupSpeaker2 = new GroupSpeaker(strbot, strname, strippedSpeakerText);
                            }
                        } else {
                            groupSpeaker2 = null;
                        }
                    } else {
                        groupSpeaker2 = null;
                    }
                } else {
                    groupSpeaker2 = null;
                }

                if (groupSpeaker2 != null) {
                    speakers3.add(groupSpeaker2);
                }
            }

            speakers = speakers3;

        } else {
            speakers = null;
        }

        if (speakers == null) {
            speakers = list;
        }

        Object quoteElement = jsonObject.get("quote");
        JsonObject quoteObject = quoteElement instanceof JsonObject
                ? (JsonObject) quoteElement
                : null;

        // A quote is kept only when both "from" and "text" are non-null primitives. If either is
        // missing, the whole quote is null rather than partly filled.
        Quote quote;

        if (quoteObject != null) {
            Object fromElement = quoteObject.get("from");

            JsonPrimitive fromPrimitive = fromElement instanceof JsonPrimitive
                    ? (JsonPrimitive) fromElement
                    : null;

            if (fromPrimitive != null) {
                String strfrom = JsonElementKt.getContentOrNull(fromPrimitive);

                if (strfrom != null) {
                    Object quoteTextElement = quoteObject.get("text");
                    JsonPrimitive quoteTextPrimitive = quoteTextElement instanceof JsonPrimitive
                            ? (JsonPrimitive) quoteTextElement
                            : null;

                    String strtext2 = quoteTextPrimitive != null ? JsonElementKt.getContentOrNull(quoteTextPrimitive) : null;
                    if (strtext2 == null) {
                        quote = null;
                    } else {
                        quote = new Quote(strfrom, strtext2);
                    }
                } else {
                    quote = null;
                }
            } else {
                quote = null;
            }
        } else {
            quote = null;
        }
        JsonElement choicesElement = jsonObjectevents != null ? jsonObjectevents.get("choices") : null;
        List polls = PollParser.parsePolls(choicesElement);
        JsonElement choiceElement = jsonObjectevents != null ? jsonObjectevents.get("choice") : null;
        // The list from the singular "choice" key comes first, so in the id-based dedup below a
        // choice under "choice" wins over one with the same id under "choices". For example, id c1
        // in both keeps the singular one.
        List plus = CollectionsKt.plus(PollParser.parsePolls(choiceElement), polls);

        // Singular and plural event keys are merged, keeping the first entry per id.
        HashSet seenChoices = new HashSet();
        ArrayList choices = new ArrayList();
        int choiceCount = plus.size();

        for (int index = 0; index < choiceCount; index++) {
            Object choice = plus.get(index);

            // HashSet.add returns false for an id already seen, so later duplicates are skipped
            // while the first-seen order is kept.
            if (seenChoices.add(((Choice) choice).getChoiceId())) {
                choices.add(choice);
            }
        }

        Object fromChoiceElement = jsonObjectevents != null ? jsonObjectevents.get("from_choice") : null;

        JsonPrimitive fromChoicePrimitive = fromChoiceElement instanceof JsonPrimitive
                ? (JsonPrimitive) fromChoiceElement
                : null;

        String strfrom_choice = fromChoicePrimitive != null ? JsonElementKt.getContentOrNull(fromChoicePrimitive) : null;

        // An empty "from_choice" is stored as null, so the Exchange never carries an empty-string
        // from_choice.
        if (strfrom_choice != null && strfrom_choice.length() <= 0) {
            strfrom_choice = null;
        }
        String fromChoice = strfrom_choice;
        Object emergencyElement = jsonObjectevents != null ? jsonObjectevents.get("emergency") : null;

        JsonObject emergencyObject = emergencyElement instanceof JsonObject
                ? (JsonObject) emergencyElement
                : null;
        EmergencyCall emergencyCall2;

        // NumberFieldReader is consulted only when "emergency" is an object. Any other shape
        // leaves the field null without calling it.
        if (emergencyObject != null) {

            emergencyCall2 = NumberFieldReader.parseNumber(emergencyObject);
        } else {
            emergencyCall2 = null;
        }

        Object inboundElement = jsonObjectevents != null ? jsonObjectevents.get("inbound") : null;

        JsonObject inboundObject = inboundElement instanceof JsonObject
                ? (JsonObject) inboundElement
                : null;

        InboundCard draft;

        if (inboundObject != null) {

            draft = ReplyDraftParser.parseDraft(inboundObject);
        } else {
            draft = null;
        }

        Object talkElement = jsonObjectevents != null ? jsonObjectevents.get("talk") : null;

        JsonObject talkObject = talkElement instanceof JsonObject
                ? (JsonObject) talkElement
                : null;

        TalkCard talkCard;

        // "talk" takes priority over "talk_card". The fallback key is read only when "talk" is not
        // an object. If "talk" is an object that parseCall turns into null, "talk_card" is not
        // tried.
        if (talkObject != null) {

            talkCard = CallParser.parseCall(talkObject);
        } else {
            Object talkCardElement = jsonObjectevents != null ? jsonObjectevents.get("talk_card") : null;

            JsonObject talkCardObject = talkCardElement instanceof JsonObject
                    ? (JsonObject) talkCardElement
                    : null;

            if (talkCardObject != null) {

                talkCard = CallParser.parseCall(talkCardObject);
            } else {
                talkCard = null;
            }
        }

        Object envelopeElement = jsonObjectevents != null ? jsonObjectevents.get("envelope") : null;

        JsonObject envelopeObject = envelopeElement instanceof JsonObject
                ? (JsonObject) envelopeElement
                : null;

        EnvelopeSigned envelopeSigned;

        if (envelopeObject != null) {

            envelopeSigned = EnvelopeParser.parseEnvelope(envelopeObject);
        } else {
            envelopeSigned = null;
        }

        Object groupElement = jsonObjectevents != null ? jsonObjectevents.get("group") : null;

        JsonObject groupObject = groupElement instanceof JsonObject
                ? (JsonObject) groupElement
                : null;

        // A group event needs a non-empty "group_id". Both a missing id and "" give a null group.
        // The state and name default to empty strings.
        GroupEvent groupEvent;

        if (groupObject != null) {
            Object groupIdElement = groupObject.get("group_id");

            JsonPrimitive groupIdPrimitive = groupIdElement instanceof JsonPrimitive
                    ? (JsonPrimitive) groupIdElement
                    : null;

            String strgroup_id = groupIdPrimitive != null ? JsonElementKt.getContentOrNull(groupIdPrimitive) : null;

            if (strgroup_id == null) {
                strgroup_id = "";
            }

            if (strgroup_id.length() == 0) {
                groupEvent = null;
            } else {
                Object groupStateElement = groupObject.get("state");

                JsonPrimitive groupStatePrimitive = groupStateElement instanceof JsonPrimitive
                        ? (JsonPrimitive) groupStateElement
                        : null;

                String strstate = groupStatePrimitive != null ? JsonElementKt.getContentOrNull(groupStatePrimitive) : null;

                if (strstate == null) {
                    strstate = "";
                }
                Object groupNameElement = groupObject.get("name");

                JsonPrimitive groupNamePrimitive = groupNameElement instanceof JsonPrimitive
                        ? (JsonPrimitive) groupNameElement
                        : null;

                String strname2 = groupNamePrimitive != null ? JsonElementKt.getContentOrNull(groupNamePrimitive) : null;

                if (strname2 == null) {
                    strname2 = "";
                }
                Object membersElement = groupObject.get("members");

                JsonArray membersArray = membersElement instanceof JsonArray
                        ? (JsonArray) membersElement
                        : null;

                List members;

                // Members keep the text of each primitive entry. JSON nulls (via getContentOrNull)
                // and non-primitive entries are skipped, and a missing "members" array gives the
                // shared empty list.
                if (membersArray != null) {
                    List memberList = new ArrayList();
                    Iterator it = membersArray.iterator();

                    while (it.hasNext()) {
                        Object memberElement = it.next();

                        JsonPrimitive memberPrimitive = memberElement instanceof JsonPrimitive
                                ? (JsonPrimitive) memberElement
                                : null;

                        String strmembers = memberPrimitive != null ? JsonElementKt.getContentOrNull(memberPrimitive) : null;

                        if (strmembers != null) {
                            memberList.add(strmembers);
                        }
                    }

                    members = memberList;
                } else {
                    members = null;
                }

                if (members == null) {
                    members = list;
                }

                groupEvent = new GroupEvent(strstate, strgroup_id, strname2, members);
            }
        } else {
            groupEvent = null;
        }

        // Mails from the "mails" array are added before the single "mail" object. In the dedup by
        // original id below, an array entry therefore wins over a single mail with the same id.
        List mailsBuilder = CollectionsKt.createListBuilder();
        Object mailsElement = jsonObjectevents != null ? jsonObjectevents.get("mails") : null;

        JsonArray mailsArray = mailsElement instanceof JsonArray
                ? (JsonArray) mailsElement
                : null;

        if (mailsArray != null) {
            Iterator it = mailsArray.iterator();
            while (it.hasNext()) {
                Object mailElement = it.next();

                JsonObject mailObject = mailElement instanceof JsonObject
                        ? (JsonObject) mailElement
                        : null;

                if (mailObject != null) {

                    MailSent mailSent = ForwardedMessageParser.parseForwarded(mailObject);
                    if (mailSent != null) {
                        mailsBuilder.add(mailSent);
                    }
                }
            }
        }
        Object singleMailElement = jsonObjectevents != null ? jsonObjectevents.get("mail") : null;

        JsonObject singleMailObject = singleMailElement instanceof JsonObject
                ? (JsonObject) singleMailElement
                : null;
        if (singleMailObject != null) {

            MailSent mailSent = ForwardedMessageParser.parseForwarded(singleMailObject);
            if (mailSent != null) {
                mailsBuilder.add(mailSent);
            }
        }
        List itemList = CollectionsKt.build(mailsBuilder);

        // Keeps the first MailSent for each getOriginalId value and preserves the order of
        // everything that remains.
        HashSet seen2 = new HashSet();
        ArrayList out2 = new ArrayList();
        Iterator iter = itemList.iterator();
        while (iter.hasNext()) {
            Object it = iter.next();
            if (seen2.add(((MailSent) it).getOriginalId())) {
                out2.add(it);
            }
        }
        // Web results follow the same pattern as mails: the "webs" array first, then the single
        // "web", deduplicated by original id with the first entry winning.
        List websBuilder = CollectionsKt.createListBuilder();
        Object websElement = jsonObjectevents != null ? jsonObjectevents.get("webs") : null;
        JsonArray websArray = websElement instanceof JsonArray
                ? (JsonArray) websElement
                : null;

        if (websArray != null) {
            Iterator it = websArray.iterator();
            while (it.hasNext()) {
                Object webElement = it.next();
                JsonObject webObject = webElement instanceof JsonObject
                        ? (JsonObject) webElement
                        : null;
                if (webObject != null) {
                    WebSeen webSeen = GoalOutcomeParser.parseGoalOutcome(webObject);
                    if (webSeen != null) {
                        websBuilder.add(webSeen);
                    }
                }
            }
        }
        Object singleWebElement = jsonObjectevents != null ? jsonObjectevents.get("web") : null;

        JsonObject singleWebObject = singleWebElement instanceof JsonObject
                ? (JsonObject) singleWebElement
                : null;
        if (singleWebObject != null) {
            WebSeen goalOutcome = GoalOutcomeParser.parseGoalOutcome(singleWebObject);
            if (goalOutcome != null) {
                websBuilder.add(goalOutcome);
            }
        }
        List itemList3 = CollectionsKt.build(websBuilder);

        HashSet seen3 = new HashSet();
        ArrayList out3 = new ArrayList();
        Iterator iter2 = itemList3.iterator();
        while (iter2.hasNext()) {
            Object it = iter2.next();
            if (seen3.add(((WebSeen) it).getOriginalId())) {
                out3.add(it);
            }
        }
        // Partner exchanges from "partners" and "partner_exchange" are combined in that order.
        // Unlike the other merged lists, no dedup is applied, so duplicate transcripts are all
        // kept.
        List partnersBuilder = CollectionsKt.createListBuilder();
        Object partnersElement = jsonObjectevents != null ? jsonObjectevents.get("partners") : null;
        JsonArray partnersArray = partnersElement instanceof JsonArray
                ? (JsonArray) partnersElement
                : null;

        if (partnersArray != null) {
            Iterator it = partnersArray.iterator();
            while (it.hasNext()) {
                Object partnerElement = it.next();
                JsonObject partnerObject = partnerElement instanceof JsonObject
                        ? (JsonObject) partnerElement
                        : null;
                if (partnerObject != null) {
                    PartnerExchange partnerExchange = TranscriptParser.parseTranscript(partnerObject);
                    if (partnerExchange != null) {
                        partnersBuilder.add(partnerExchange);
                    }
                }
            }
        }
        Object partnerExchangeElement = jsonObjectevents != null ? jsonObjectevents.get("partner_exchange") : null;
        JsonObject partnerExchangeObject = partnerExchangeElement instanceof JsonObject
                ? (JsonObject) partnerExchangeElement
                : null;

        if (partnerExchangeObject != null) {

            PartnerExchange transcript = TranscriptParser.parseTranscript(partnerExchangeObject);
            if (transcript != null) {
                partnersBuilder.add(transcript);
            }
        }
        List itemList2 = CollectionsKt.build(partnersBuilder);
        Object connectElement = jsonObjectevents != null ? jsonObjectevents.get("connect") : null;
        JsonObject connectObject = connectElement instanceof JsonObject
                ? (JsonObject) connectElement
                : null;
        ConnectOffer connectOffer = null;

        if (connectObject != null) {
            connectOffer = ConnectOfferParser.parseConnectOffer(connectObject);
        }
        // "iphone" takes priority over "phone". The fallback only runs when the "iphone" key is
        // absent. A JSON null under "iphone" is a non-null JsonNull element, so it blocks the
        // "phone" fallback and leaves phoneAsk null.
        Object phoneElement = jsonObjectevents != null ? jsonObjectevents.get("iphone") : null;
        if (phoneElement == null) {
            phoneElement = jsonObjectevents != null ? jsonObjectevents.get("phone") : null;
        }
        JsonObject phoneObject = phoneElement instanceof JsonObject
                ? (JsonObject) phoneElement
                : null;

        PhoneAsk phoneAsk = null;
        if (phoneObject != null) {
            phoneAsk = PhoneAsk.Companion.parse(phoneObject);
        }
        Object vaultElement = jsonObjectevents != null ? jsonObjectevents.get("vault") : null;

        JsonObject vaultObject = vaultElement instanceof JsonObject
                ? (JsonObject) vaultElement
                : null;

        // CredentialParser is called through its INSTANCE singleton, whereas most of the other
        // parsers here are called through static methods.
        VaultOffer vaultOffer = null;
        if (vaultObject != null) {
            vaultOffer = CredentialParser.INSTANCE.parseCredential(vaultObject);
        }
        // Falls back to "vault_fill" when "vault" is absent or yields nothing.
        if (vaultOffer == null) {
            Object vaultFillElement = jsonObjectevents != null ? jsonObjectevents.get("vault_fill") : null;
            JsonObject vaultFillObject = vaultFillElement instanceof JsonObject
                    ? (JsonObject) vaultFillElement
                    : null;
            if (vaultFillObject != null) {
                vaultOffer = CredentialParser.INSTANCE.parseCredential(vaultFillObject);
            }
        }

        // Collects self changes from either shape of "self_changed". For example, [{..},{..}]
        // gives two parse calls, and {"changes":[{..}]} gives one per element.
        List selfChangesBuilder = CollectionsKt.createListBuilder();

        Object selfChangedElement = jsonObjectevents != null ? jsonObjectevents.get("self_changed") : null;

        JsonArray selfChangedArray = selfChangedElement instanceof JsonArray
                ? (JsonArray) selfChangedElement
                : null;

        if (selfChangedArray != null) {
            Iterator it = selfChangedArray.iterator();
            while (it.hasNext()) {
                Object changeElement = it.next();
                JsonObject changeObject = changeElement instanceof JsonObject
                        ? (JsonObject) changeElement
                        : null;
                if (changeObject != null) {
                    SelfChange selfChange = BotFieldParser.parse(changeObject);
                    if (selfChange != null) {
                        selfChangesBuilder.add(selfChange);
                    }
                }
            }
        }
        // The same key is read a second time as an object. A JSON value cannot be both an array
        // and an object, so at most one of the two collection branches ever adds anything.
        Object selfChangedObjectElement = jsonObjectevents != null ? jsonObjectevents.get("self_changed") : null;

        JsonObject selfChangedObject = selfChangedObjectElement instanceof JsonObject
                ? (JsonObject) selfChangedObjectElement
                : null;

        // "self_changed" may also be a single object, optionally wrapping a "changes" array.
        if (selfChangedObject != null) {
            Object changesElement = selfChangedObject.get("changes");
            JsonArray changesArray = changesElement instanceof JsonArray
                    ? (JsonArray) changesElement
                    : null;

            if (changesArray != null) {
                Iterator it = changesArray.iterator();
                while (it.hasNext()) {
                    Object changeElement = it.next();
                    JsonObject changeObject = changeElement instanceof JsonObject
                            ? (JsonObject) changeElement
                            : null;
                    if (changeObject != null) {
                        SelfChange selfChange = BotFieldParser.parse(changeObject);
                        if (selfChange != null) {
                            selfChangesBuilder.add(selfChange);
                        }
                    }
                }
            } else {
                // An object with no "changes" array is itself parsed as a single change, so
                // {"field":...} and {"changes":[{"field":...}]} give the same result.
                SelfChange selfChange = BotFieldParser.parse(selfChangedObject);
                if (selfChange != null) {
                    selfChangesBuilder.add(selfChange);
                }
            }
        }
        // Self changes are not deduplicated, so repeated entries reach the Exchange unchanged.
        List itemList5 = CollectionsKt.build(selfChangesBuilder);

        // App cards from "app_cards" come before the single "app_card", so in the dedup by card id
        // that follows, the array version of a card wins.
        List items = CollectionsKt.createListBuilder();
        Object appCardsElement = jsonObjectevents != null ? jsonObjectevents.get("app_cards") : null;
        JsonArray appCardsArray = appCardsElement instanceof JsonArray
                ? (JsonArray) appCardsElement
                : null;

        if (appCardsArray != null) {
            Iterator it = appCardsArray.iterator();

            while (it.hasNext()) {
                Object appCardElement = it.next();
                JsonObject appCardObj = appCardElement instanceof JsonObject
                        ? (JsonObject) appCardElement
                        : null;

                if (appCardObj != null) {
                    AppCard appCard = UiCardParser.parseCard(appCardObj);

                    if (appCard != null) {
                        items.add(appCard);
                    }
                }
            }
        }
        Object singleAppCardElement = jsonObjectevents != null ? jsonObjectevents.get("app_card") : null;

        JsonObject singleAppCardObject = singleAppCardElement instanceof JsonObject
                ? (JsonObject) singleAppCardElement
                : null;
        if (singleAppCardObject != null) {
            AppCard item3 = UiCardParser.parseCard(singleAppCardObject);
            if (item3 != null) {
                items.add(item3);
            }
        }
        List itemList6 = CollectionsKt.build(items);
        HashSet seen7 = new HashSet();
        ArrayList out7 = new ArrayList();
        Iterator iter7 = itemList6.iterator();
        while (iter7.hasNext()) {
            Object it = iter7.next();
            if (seen7.add(((AppCard) it).getCardId())) {
                out7.add(it);
            }
        }
        // Works offers use the same order as choices: the singular "works_offer" is placed first,
        // so it wins over a plural entry with the same offer id.
        List parseOffers = OfferParser.parseOffers(jsonObjectevents != null ? jsonObjectevents.get("works_offers") : null);
        List mergedOffers = CollectionsKt.plus(OfferParser.parseOffers(jsonObjectevents != null ? jsonObjectevents.get("works_offer") : null), parseOffers);
        HashSet seen8 = new HashSet();
        ArrayList out8 = new ArrayList();
        int offerIndex = 0;
        int offerCount = mergedOffers.size();

        // The index is increased before the dedup check. Moving the increment into a branch would
        // make a duplicate entry loop forever.
        while (offerIndex < offerCount) {
            Object offer = mergedOffers.get(offerIndex);
            offerIndex++;

            if (seen8.add(((WorksOffer) offer).getOfferId())) {
                out8.add(offer);
            }
        }

        // Shop cards from "shop_cards" are added before the single "shop_card".
        List shopCards = CollectionsKt.createListBuilder();
        Object shopCardsElement = jsonObjectevents != null ? jsonObjectevents.get("shop_cards") : null;
        JsonArray shopCardsArray = shopCardsElement instanceof JsonArray
                ? (JsonArray) shopCardsElement
                : null;

        if (shopCardsArray != null) {
            Iterator it = shopCardsArray.iterator();
            while (it.hasNext()) {
                Object shopCardElement = it.next();
                JsonObject shopCardObject = shopCardElement instanceof JsonObject
                        ? (JsonObject) shopCardElement
                        : null;

                if (shopCardObject != null) {
                    ListingState listingState = CardParser.parseCard(shopCardObject);

                    if (listingState != null) {
                        shopCards.add(listingState);
                    }
                }
            }
        }

        Object singleShopCardElement = jsonObjectevents != null ? jsonObjectevents.get("shop_card") : null;
        JsonObject singleShopCardObject = singleShopCardElement instanceof JsonObject
                ? (JsonObject) singleShopCardElement
                : null;

        if (singleShopCardObject != null) {
            ListingState listingState2 = CardParser.parseCard(singleShopCardObject);
            if (listingState2 != null) {
                shopCards.add(listingState2);
            }
        }

        List itemList7 = CollectionsKt.build(shopCards);
        HashSet seen4 = new HashSet();
        ArrayList out4 = new ArrayList();
        Iterator iter8 = itemList7.iterator();
        while (iter8.hasNext()) {
            Object it = iter8.next();
            // Shop cards are deduplicated by getName rather than by an id. Two different listings
            // with the same name collapse into the first one.
            if (seen4.add(((ListingState) it).getName())) {
                out4.add(it);
            }
        }
        Object fromCardElement = jsonObjectevents != null ? jsonObjectevents.get("from_card") : null;
        JsonObject fromCardObject = fromCardElement instanceof JsonObject
                ? (JsonObject) fromCardElement
                : null;
        // The from_card and card_action fields are single optional objects with no fallback key. A
        // wrong shape leaves them null without calling their parsers.
        FromCard fromCard = null;
        if (fromCardObject != null) {
            fromCard = FromCardParser.parseFromCard(fromCardObject);
        }
        Object cardActionElement = jsonObjectevents != null ? jsonObjectevents.get("card_action") : null;
        JsonObject cardActionObject = cardActionElement instanceof JsonObject
                ? (JsonObject) cardActionElement
                : null;
        CardAction cardAction2 = null;
        if (cardActionObject != null) {
            cardAction2 = CardSummaryParser.parseSummary(cardActionObject);
        }
        Object runIdElement = jsonObject.get("run_id");

        JsonPrimitive primRun = runIdElement instanceof JsonPrimitive
                ? (JsonPrimitive) runIdElement
                : null;

        String runIdValue = primRun != null ? JsonElementKt.getContentOrNull(primRun) : null;
        // The run id and "said" both default to an empty string, so these two Exchange fields are
        // never null.
        String run_id = runIdValue == null ? "" : runIdValue;
        Object saidElement = jsonObject.get("said");

        JsonPrimitive primSaid = saidElement instanceof JsonPrimitive
                ? (JsonPrimitive) saidElement
                : null;

        String saidValue = primSaid != null ? JsonElementKt.getContentOrNull(primSaid) : null;
        String said = saidValue == null ? "" : saidValue;
        Object replyElement = jsonObject.get("reply");
        JsonPrimitive primReply = replyElement instanceof JsonPrimitive
                ? (JsonPrimitive) replyElement
                : null;

        String replyValue = primReply != null ? JsonElementKt.getContentOrNull(primReply) : null;
        String reply_raw = replyValue == null ? emptyReply : replyValue;
        // The reply falls back to the empty string from earlier and is always passed through
        // stripThoughtMarkers, even when it is empty.
        String reply2 = AgentLinkSheet.stripThoughtMarkers(reply_raw);
        Object matterIdElement = jsonObject.get("matter_id");
        JsonPrimitive primMatter = matterIdElement instanceof JsonPrimitive
                ? (JsonPrimitive) matterIdElement
                : null;
        // The top-level "matter_id" wins. The copy inside "events" is only used when the top-level
        // one is missing, not a primitive, or JSON null.
        String matter_id = primMatter != null ? JsonElementKt.getContentOrNull(primMatter) : null;

        // The matter id may also be carried inside "events".
        if (matter_id == null) {
            Object eventsMatterIdElement = jsonObjectevents != null ? jsonObjectevents.get("matter_id") : null;
            JsonPrimitive primEvMatter;
            if (eventsMatterIdElement instanceof JsonPrimitive) {
                primEvMatter = (JsonPrimitive) eventsMatterIdElement;
            } else {
                primEvMatter = null;
            }

            matter_id = primEvMatter != null
                    ? JsonElementKt.getContentOrNull(primEvMatter)
                    : null;
        }

        Object turnBotElement = jsonObject.get("bot");
        JsonPrimitive primBot = turnBotElement instanceof JsonPrimitive
                ? (JsonPrimitive) turnBotElement
                : null;
        // The turn-level "bot" is a plain string and stays separate from the "events.bot" object
        // that was parsed into botInfo above.
        String bot = primBot == null ? null : JsonElementKt.getContentOrNull(primBot);
        Object reactionsElement = jsonObject.get("reactions");
        JsonObject reactionsObject = reactionsElement instanceof JsonObject
                ? (JsonObject) reactionsElement
                : null;
        // TurnParser.parseTurn is called in every case, and it receives null when "reactions" is
        // missing or not an object.
        Reactions reactions = TurnParser.parseTurn(reactionsObject);
        Object receiptLinesElement = jsonObjectevents != null ? jsonObjectevents.get("receipt_lines") : null;
        JsonPrimitive primRecLines = receiptLinesElement instanceof JsonPrimitive
                ? (JsonPrimitive) receiptLinesElement
                : null;
        // Unlike "at_ms", the "receipt_lines" count has no default and stays null when missing or
        // not an integer.
        Integer receiptLines = primRecLines != null ? JsonElementKt.getIntOrNull(primRecLines) : null;
        // The Exchange arguments are positional, and the lists are raw types. Swapping two list
        // arguments (for example out2 and out3) would still compile, so the order must match the
        // constructor exactly.
        return new Exchange(run_id, turnId, said, reply2, matter_id, atMs, bot, pages, reactions, files2, says,
                speakers, botInfo, receiptLines, quote, choices, fromChoice, emergencyCall2, draft, talkCard,
                envelopeSigned, groupEvent, out2, out3, itemList2, connectOffer, phoneAsk, vaultOffer, itemList5,
                out7, out8, out4, fromCard, cardAction2);
    }
}
