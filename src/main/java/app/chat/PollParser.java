package app.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.CollectionsKt;

/**
 * Parses a poll payload, either a single object or an array of objects, into typed [Choice]
 * values. Malformed entries are silently dropped.
 */
public final class PollParser {

  /**
   * Parse a poll payload (single or array). Returns an empty list if the payload is null or
   * doesn't carry a recognisable poll object.
   */
  public static List parsePolls(JsonElement data) {
    // The same `empty` value is returned for null input and for a lone element that fails to
    // parse.
    List empty = CollectionsKt.emptyList();
    if (data == null) {
      return empty;
    }
    // Elements are parsed one by one and failures are dropped: three elements with one malformed
    // give two polls, and all malformed give an empty list, not null.
    if (data instanceof JsonArray) {
      ArrayList polls = new ArrayList<>();
      for (JsonElement element : (JsonArray) data) {
        Choice poll = parsePoll(element);
        if (poll != null) {
          polls.add(poll);
        }
      }
      return polls;
    }
    Choice poll = parsePoll(data);
    if (poll != null) {
      return CollectionsKt.listOf(poll);
    }
    return empty;
  }

  /**
   * Returns null for anything but an object with a non-empty choice_id, a non-empty question and
   * at least one option carrying a non-empty label. Every other field falls back to a default.
   */
  public static Choice parsePoll(JsonElement element) {
    JsonObject obj = element instanceof JsonObject ? (JsonObject) element : null;
    if (obj == null) {
      return null;
    }
    Object rawId = obj.get("choice_id");
    JsonPrimitive idPrimitive = rawId instanceof JsonPrimitive ? (JsonPrimitive) rawId : null;
    if (idPrimitive == null) {
      return null;
    }
    // JsonNull is itself a JsonPrimitive whose content is the text "null", so it must be checked
    // first or it would pass as a real id.
    String choiceId = idPrimitive instanceof JsonNull ? null : idPrimitive.getContent();
    if (choiceId == null || choiceId.length() <= 0) {
      return null;
    }
    Object rawQuestion = obj.get("question");
    JsonPrimitive questionPrimitive = rawQuestion instanceof JsonPrimitive ? (JsonPrimitive) rawQuestion : null;
    if (questionPrimitive == null) {
      return null;
    }
    String question = questionPrimitive instanceof JsonNull ? null : questionPrimitive.getContent();
    if (question == null || question.length() <= 0) {
      return null;
    }
    Object rawOptions = obj.get("options");
    // A missing or non-array options field gives no options, which rejects the poll below.
    JsonArray optionsArray = rawOptions instanceof JsonArray ? (JsonArray) rawOptions : null;
    ArrayList parsedOptions = null;
    if (optionsArray != null) {
      parsedOptions = new ArrayList<>();
      for (JsonElement option : optionsArray) {
        JsonObject opt = option instanceof JsonObject ? (JsonObject) option : null;
        Option parsed = null;
        if (opt != null) {
          Object rawLabel = opt.get("label");
          JsonPrimitive labelPrimitive = rawLabel instanceof JsonPrimitive ? (JsonPrimitive) rawLabel : null;
          String label = labelPrimitive == null || labelPrimitive instanceof JsonNull ? null : labelPrimitive.getContent();
          // A missing or empty label drops only this option, not the poll.
          if (label != null && label.length() > 0) {
            Object rawDetail = opt.get("detail");
            JsonPrimitive detailPrimitive = rawDetail instanceof JsonPrimitive ? (JsonPrimitive) rawDetail : null;
            String detail = detailPrimitive == null || detailPrimitive instanceof JsonNull ? null : detailPrimitive.getContent();
            // Empty detail is stored as null.
            if (detail == null || detail.length() <= 0) {
              detail = null;
            }
            Object rawMine = opt.get("mine");
            JsonPrimitive minePrimitive = rawMine instanceof JsonPrimitive ? (JsonPrimitive) rawMine : null;
            Boolean mineValue = minePrimitive != null ? kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(minePrimitive) : null;
            boolean mine = mineValue != null ? mineValue : false;
            parsed = new Option(label, detail, mine);
          }
        }
        if (parsed != null) {
          parsedOptions.add(parsed);
        }
      }
    }
    List empty = CollectionsKt.emptyList();
    List options = parsedOptions == null ? empty : parsedOptions;
    // At least one usable option is required.
    if (options.isEmpty()) {
      return null;
    }
    // Previously-picked indices. Defaults to empty.
    Object rawPicked = obj.get("picked");
    JsonArray pickedArray = rawPicked instanceof JsonArray ? (JsonArray) rawPicked : null;
    ArrayList pickedValues = null;
    if (pickedArray != null) {
      pickedValues = new ArrayList<>();
      for (JsonElement item : pickedArray) {
        JsonPrimitive itemPrimitive = item instanceof JsonPrimitive ? (JsonPrimitive) item : null;
        // Entries that give no index are skipped. Kept values are not checked against the size of
        // options.
        Integer index = itemPrimitive != null ? kotlinx.serialization.json.JsonElementKt.getIntOrNull(itemPrimitive) : null;
        if (index != null) {
          pickedValues.add(index);
        }
      }
    }
    List picked = pickedValues == null ? empty : pickedValues;
    Object rawBot = obj.get("bot");
    JsonPrimitive botPrimitive = rawBot instanceof JsonPrimitive ? (JsonPrimitive) rawBot : null;
    String bot = botPrimitive == null || botPrimitive instanceof JsonNull ? null : botPrimitive.getContent();
    // A missing, JsonNull or empty bot falls back to "mono".
    if (bot == null || bot.length() <= 0) {
      bot = "mono";
    }
    // Absent reads as single-pick.
    Object rawMulti = obj.get("multi");
    JsonPrimitive multiPrimitive = rawMulti instanceof JsonPrimitive ? (JsonPrimitive) rawMulti : null;
    Boolean multiValue = multiPrimitive != null ? kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(multiPrimitive) : null;
    boolean multi = multiValue != null ? multiValue : false;
    // Absent reads as `true`.
    Object rawOther = obj.get("other");
    JsonPrimitive otherPrimitive = rawOther instanceof JsonPrimitive ? (JsonPrimitive) rawOther : null;
    Boolean otherValue = otherPrimitive != null ? kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(otherPrimitive) : null;
    boolean allowOther = otherValue != null ? otherValue : true;
    Object rawMatterId = obj.get("matter_id");
    JsonPrimitive matterPrimitive = rawMatterId instanceof JsonPrimitive ? (JsonPrimitive) rawMatterId : null;
    String matterId = matterPrimitive == null || matterPrimitive instanceof JsonNull ? null : matterPrimitive.getContent();
    if (matterId == null || matterId.length() <= 0) {
      matterId = null;
    }
    // Lifecycle. Absent or unknown reads as `Open`.
    Object rawState = obj.get("state");
    JsonPrimitive statePrimitive = rawState instanceof JsonPrimitive ? (JsonPrimitive) rawState : null;
    // JsonNull gives a null value, which equals no entry, so it also lands on Open. Matching is
    // exact and case-sensitive.
    String stateValue = statePrimitive != null && !(statePrimitive instanceof JsonNull) ? statePrimitive.getContent() : null;
    PollState state = null;
    Iterator iterator = PollState.getEntries().iterator();
    while (iterator.hasNext()) {
      PollState candidate = (PollState) iterator.next();
      if (candidate.value.equals(stateValue)) {
        state = candidate;
        break;
      }
    }
    if (state == null) {
      state = PollState.Open;
    }
    // Free-text answer for an "other" pick.
    Object rawOtherText = obj.get("other_text");
    JsonPrimitive otherTextPrimitive = rawOtherText instanceof JsonPrimitive ? (JsonPrimitive) rawOtherText : null;
    String otherText = otherTextPrimitive == null || otherTextPrimitive instanceof JsonNull ? null : otherTextPrimitive.getContent();
    if (otherText == null || otherText.length() <= 0) {
      otherText = null;
    }
    // Emission time (ms epoch). Absent or unparsable falls back to now.
    Object rawAtMs = obj.get("at_ms");
    JsonPrimitive atPrimitive = rawAtMs instanceof JsonPrimitive ? (JsonPrimitive) rawAtMs : null;
    Long parsedAt = null;
    long atMs;
    if (atPrimitive != null) {
      try {
        // A thrown ea.g_2 is swallowed and treated like an absent value. Because of this fallback,
        // parsing the same payload twice can give different atMs.
        parsedAt = kotlinx.serialization.json.JsonElementKt.getLong(atPrimitive);
      } catch (kotlinx.serialization.SerializationException | NumberFormatException ignored) {
      }
      atMs = parsedAt != null ? parsedAt : System.currentTimeMillis();
    } else {
      atMs = System.currentTimeMillis();
    }
    return new Choice(choiceId, bot, question, options, multi, allowOther, matterId, state, picked, otherText, atMs);
  }
}
