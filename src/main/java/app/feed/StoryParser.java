/*
 * Turns one JSON object from a feed into a LibraryStoryCard, or into null when it cannot be shown.
 * Three fields are required and are read as primitive text: layout, which must be one of
 * LibraryStoryCard's known layouts, story_id and title. Every other field is optional and falls
 * back to a default, mostly an empty string, so a sparse object still yields a card. Each lookup
 * first checks the element type, so a field of the wrong JSON shape counts as absent rather than
 * throwing.
 */
package app.feed;

import json.JsonValues;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.Json;

public final class StoryParser {

   // Returns null when the layout is unknown or the story id or title is missing.
   public static final LibraryStoryCard parseStory(JsonObject item) {
      // A missing key and a non-primitive value, such as an array or object under layout, both
      // leave layout null and end in the final return null.
      Object layoutValue = item.get("layout");
      JsonPrimitive layout = null;
      if (layoutValue instanceof JsonPrimitive) {
         layout = (JsonPrimitive)layoutValue;
      }

      if (layout != null) {
         Json format = JsonValues.format;
         // JsonNull is itself a JsonPrimitive, so it is tested separately to keep a JSON null from
         // being read as text; the same pattern guards every primitive below.
         String layoutName = layout instanceof JsonNull ? null : layout.getContent();
         // A layout name not contained in LAYOUTS rejects the whole item, even when every other
         // field is valid.
         if (layoutName != null && LibraryStoryCard.Companion.getLAYOUTS().contains(layoutName)) {
            Object storyIdValue = item.get("story_id");
            JsonPrimitive storyId = null;
            if (storyIdValue instanceof JsonPrimitive) {
               storyId = (JsonPrimitive)storyIdValue;
            }

            if (storyId != null) {
               String id = storyId instanceof JsonNull ? null : storyId.getContent();
               if (id != null) {
                  Object titleValue = item.get("title");
                  JsonPrimitive title = null;
                  if (titleValue instanceof JsonPrimitive) {
                     title = (JsonPrimitive)titleValue;
                  }

                  if (title != null) {
                     String titleText = title instanceof JsonNull ? null : title.getContent();
                     if (titleText != null) {
                        // Author is optional; when it is absent or not an object, the author id
                        // and name below both become empty strings.
                        Object authorValue = item.get("author");
                        JsonObject author = null;
                        if (authorValue instanceof JsonObject) {
                           author = (JsonObject)authorValue;
                        }

                        Object placeValue = item.get("place");
                        JsonPrimitive place = null;
                        if (placeValue instanceof JsonPrimitive) {
                           place = (JsonPrimitive)placeValue;
                        }

                        // A missing, null or non-primitive place becomes an empty string, which
                        // also feeds hub when no hub key exists.
                        String placeTitle = place != null && !(place instanceof JsonNull) ? place.getContent() : null;
                        if (placeTitle == null) {
                           placeTitle = "";
                        }

                        String hub;
                        // Key presence, not value, picks the branch: place Rome with no hub key
                        // gives hub Rome, while place Rome with hub set to null gives an empty
                        // hub, because an existing hub key never falls back to place.
                        if (item.containsKey("hub")) {
                           Object hubValue = item.get("hub");
                           JsonPrimitive hubPrimitive = null;
                           if (hubValue instanceof JsonPrimitive) {
                              hubPrimitive = (JsonPrimitive)hubValue;
                           }

                           String hubText;
                           if (hubPrimitive != null && !(hubPrimitive instanceof JsonNull)) {
                              hubText = hubPrimitive.getContent();
                           } else {
                              hubText = null;
                           }

                           hub = hubText == null ? "" : hubText;
                        } else {
                           hub = placeTitle;
                        }

                        Object kindValue = item.get("kind");
                        JsonPrimitive kind = null;
                        if (kindValue instanceof JsonPrimitive) {
                           kind = (JsonPrimitive)kindValue;
                        }

                        // Kind defaults to city when the key is missing, null or not a primitive;
                        // any other text, even an empty string, is kept as given.
                        String storyKind;
                        if (kind != null) {
                           String s = kind instanceof JsonNull ? null : kind.getContent();
                           storyKind = s;
                           if (s == null) {
                              storyKind = "city";
                           }
                        } else {
                           storyKind = "city";
                        }

                        Object lengthValue = item.get("length");
                        JsonPrimitive length = null;
                        if (lengthValue instanceof JsonPrimitive) {
                           length = (JsonPrimitive)lengthValue;
                        }

                        String lengthText;
                        if (length != null && !(length instanceof JsonNull)) {
                           lengthText = length.getContent();
                        } else {
                           lengthText = null;
                        }

                        // Length is kept as raw text with an empty string as the default; it is
                        // not parsed as a number here.
                        String lengthLabel = lengthText == null ? "" : lengthText;

                        // Reading through a null author yields null at each step, so both author
                        // fields settle on empty strings without a separate branch.
                        JsonElement authorIdValue;
                        if (author != null) {
                           authorIdValue = author.get("author_id");
                        } else {
                           authorIdValue = null;
                        }

                        JsonPrimitive authorIdPrimitive;
                        if (authorIdValue instanceof JsonPrimitive) {
                           authorIdPrimitive = (JsonPrimitive)authorIdValue;
                        } else {
                           authorIdPrimitive = null;
                        }

                        String authorIdText;
                        if (authorIdPrimitive != null && !(authorIdPrimitive instanceof JsonNull)) {
                           authorIdText = authorIdPrimitive.getContent();
                        } else {
                           authorIdText = null;
                        }

                        String authorId = authorIdText == null ? "" : authorIdText;

                        JsonElement authorNameValue;
                        if (author != null) {
                           authorNameValue = author.get("name");
                        } else {
                           authorNameValue = null;
                        }

                        JsonPrimitive authorNamePrimitive;
                        if (authorNameValue instanceof JsonPrimitive) {
                           authorNamePrimitive = (JsonPrimitive)authorNameValue;
                        } else {
                           authorNamePrimitive = null;
                        }

                        String authorNameText;
                        if (authorNamePrimitive != null && !(authorNamePrimitive instanceof JsonNull)) {
                           authorNameText = authorNamePrimitive.getContent();
                        } else {
                           authorNameText = null;
                        }

                        String authorName = authorNameText == null ? "" : authorNameText;

                        Object coverValue = item.get("cover");
                        JsonPrimitive cover = null;
                        if (coverValue instanceof JsonPrimitive) {
                           cover = (JsonPrimitive)coverValue;
                        }

                        // Unlike the other text fields, cover maps an empty string to null, so a
                        // card has either a non-empty cover or none.
                        String coverUrl = null;
                        if (cover != null) {
                           String coverText = cover instanceof JsonNull ? null : cover.getContent();
                           if (coverText != null && coverText.length() > 0) {
                              coverUrl = coverText;
                           }
                        }

                        Object followedValue = item.get("followed_along");
                        JsonPrimitive followed = null;
                        if (followedValue instanceof JsonPrimitive) {
                           followed = (JsonPrimitive)followedValue;
                        }

                        Integer followedAlong;
                        // getIntOrNull leaves followedAlong null when the content does not read as
                        // an int, so abc gives null while 12 gives 12; a missing key also stays
                        // null.
                        if (followed != null) {
                           followedAlong = JsonElementKt.getIntOrNull(followed);
                        } else {
                           followedAlong = null;
                        }

                        Object newValue = item.get("new");
                        JsonPrimitive newFlag = null;
                        if (newValue instanceof JsonPrimitive) {
                           newFlag = (JsonPrimitive)newValue;
                        }

                        // New defaults to false; only a primitive that reads as a boolean changes
                        // it, so true gives true and a value like yes leaves false.
                        boolean isNew = false;
                        if (newFlag != null) {
                           Boolean flag = JsonElementKt.getBooleanOrNull(newFlag);
                           if (flag != null) {
                              isNew = flag;
                           }
                        }

                        // Arguments are positional and several are Strings, so this order must
                        // match LibraryStoryCard's constructor exactly: layout, id, kind, title,
                        // place, length, author id, author name, cover, followed count, hub, new
                        // flag.
                        return new LibraryStoryCard(layoutName, id, storyKind, titleText, placeTitle, lengthLabel, authorId, authorName, coverUrl, followedAlong, hub, isNew);
                     }
                  }
               }
            }
         }
      }

      // Every failed required check falls through the nested ifs to this single exit.
      return null;
   }
}
