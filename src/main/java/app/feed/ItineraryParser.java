/*
 * Turns one itinerary JSON object into a LibraryStory, or into null when StoryParser.parseStory
 * rejects the story card built from it. parseItinerary walks the days array twice. The first pass
 * scans every raw stop's layout to choose a story layout, which is merged into a copy of the input
 * before StoryParser sees it. The second pass builds Day objects that hold typed Stop values. The
 * author-earns flag, the can_change list, the author line and lived_in are then read from the same
 * input, and a field of the wrong JSON type is treated like a missing one.
 */
package app.feed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlin.collections.SetsKt;

public final class ItineraryParser {
    /**
     * The input object is not modified; the chosen layout goes into a new map. Of the values
     * passed to the result, only lived_in can be null; days, can_change and the author line fall
     * back to empty values.
     */
    public static LibraryStory parseItinerary(JsonObject jsonObject) {
        // All day objects of the itinerary
        Object daysValue = jsonObject.get("days");
        // A missing days key and a non-array value both give null here, and both end up as the
        // empty list below.
        JsonArray daysArray;
        if (daysValue instanceof JsonArray) {
            daysArray = (JsonArray) daysValue;
        } else {
            daysArray = null;
        }
        Iterable dayObjects;
        if (daysArray != null) {
            ArrayList dayList = new ArrayList<>();
            dayObjects = dayList;
            // Elements that are not objects, including JSON null, are skipped. For example, the
            // array [1, {...}] yields one day.
            for (JsonElement element : (List<JsonElement>) daysArray) {
                JsonObject dayObject;
                if (element instanceof JsonObject) {
                    dayObject = (JsonObject) element;
                } else {
                    dayObject = null;
                }
                if (dayObject != null) {
                    dayList.add(dayObject);
                }
            }
        } else {
            dayObjects = null;
        }
        // One read-only empty list serves as the fallback for absent days, stops and can_change,
        // so no code may add to it.
        List emptyList = CollectionsKt.emptyList();
        if (dayObjects == null) {
            dayObjects = emptyList;
        }

        // Stop objects of all days together
        ArrayList allStops = new ArrayList<>();
        // This first pass only flattens the raw stop objects so their layouts can be checked;
        // typed Stop values are built later, in the second loop over the days.
        for (JsonObject dayObject : (Iterable<JsonObject>) dayObjects) {
            Object stopsValue = dayObject.get("stops");
            JsonArray stopsArray;
            if (stopsValue instanceof JsonArray) {
                stopsArray = (JsonArray) stopsValue;
            } else {
                stopsArray = null;
            }
            Iterable stopObjects;
            if (stopsArray != null) {
                ArrayList stopList = new ArrayList<>();
                stopObjects = stopList;
                // Non-object stop entries are dropped, just as non-object days were above.
                for (JsonElement element : (List<JsonElement>) stopsArray) {
                    JsonObject stopObject;
                    if (element instanceof JsonObject) {
                        stopObject = (JsonObject) element;
                    } else {
                        stopObject = null;
                    }
                    if (stopObject != null) {
                        stopList.add(stopObject);
                    }
                }
            } else {
                stopObjects = null;
            }
            if (stopObjects == null) {
                stopObjects = emptyList;
            }
            // Appends this day's stops in order; a day without a stops array contributes nothing.
            CollectionsKt.addAll(allStops, stopObjects);
        }

        // A story is a note when none of its stops is bookable or external
        boolean onlyNotes = true;
        int stopCount = allStops.size();
        // The loop exits at the first stop whose layout is stop.bookable or stop.external. Layouts
        // [stop.note, stop.external] clear onlyNotes at the second stop, while [stop.note] or no
        // stops at all leave it true.
        for (int index = 0; index < stopCount; index++) {
            JsonObject stopObject = (JsonObject) allStops.get(index);
            // The set is rebuilt on every iteration. A null layout is never in it, so a stop
            // without a string layout does not clear onlyNotes.
            Iterable linkedLayouts = (Iterable) SetsKt.setOf(new String[]{"stop.bookable", "stop.external"});
            Object layoutValue = stopObject.get("layout");
            JsonPrimitive layoutPrimitive;
            if (layoutValue instanceof JsonPrimitive) {
                layoutPrimitive = (JsonPrimitive) layoutValue;
            } else {
                layoutPrimitive = null;
            }
            String stopLayout = null;
            if (layoutPrimitive != null) {
                // JsonNull is itself a JsonPrimitive, so it is excluded explicitly; otherwise its
                // content would be compared as if it were a layout string.
                if (!(layoutPrimitive instanceof JsonNull)) {
                    stopLayout = layoutPrimitive.getContent();
                }
            }
            if (CollectionsKt.contains(linkedLayouts, stopLayout)) {
                onlyNotes = false;
                break;
            }
        }

        Object coverValue = jsonObject.get("cover");
        JsonPrimitive coverPrimitive;
        if (coverValue instanceof JsonPrimitive) {
            coverPrimitive = (JsonPrimitive) coverValue;
        } else {
            coverPrimitive = null;
        }
        String cover;
        if (coverPrimitive != null) {
            if (coverPrimitive instanceof JsonNull) {
                cover = null;
            } else {
                cover = coverPrimitive.getContent();
            }
            // An empty cover string counts the same as no cover.
            if (cover == null || cover.length() <= 0) {
                cover = null;
            }
        } else {
            cover = null;
        }
        // With no bookable or external stop the layout is story.note, whatever the cover.
        // Otherwise a non-empty cover gives story.photo and a missing or empty one gives
        // story.ink. For example, one bookable stop with cover "" yields story.ink.
        JsonPrimitive layout = JsonElementKt.JsonPrimitive(onlyNotes ? "story.note" : cover != null ? "story.photo" : "story.ink");
        // MapsKt.plus returns a new map, so any layout the input already carries is replaced only
        // in the copy that StoryParser receives.
        Map map = MapsKt.plus(jsonObject, new Pair("layout", layout));
        JsonObject storyObject = new JsonObject(map);
        LibraryStoryCard card = StoryParser.parseStory(storyObject);
        // A rejected card ends parsing here, before days or any other field is read.
        if (card == null) {
            return null;
        }

        // dayObjects is always an ArrayList or the empty list here, so the capacity is the day
        // count; the default of 10 applies only to iterables without a size.
        int capacity = CollectionsKt.collectionSizeOrDefault(dayObjects, 10);
        ArrayList days = new ArrayList<>(capacity);
        // Second pass over the same days, keeping their order. Every day yields exactly one Day,
        // even if all of its stops are dropped.
        Iterator dayIterator = dayObjects.iterator();
        while (dayIterator.hasNext()) {
            JsonObject dayObject = (JsonObject) dayIterator.next();
            Object stopsValue = dayObject.get("stops");
            JsonArray stopsArray;
            if (stopsValue instanceof JsonArray) {
                stopsArray = (JsonArray) stopsValue;
            } else {
                stopsArray = null;
            }
            List stops;
            if (stopsArray != null) {
                ArrayList stopList = new ArrayList<>();
                stops = stopList;
                // A stop is kept only if it is an object, its layout is stop.bookable, stop.note
                // or stop.external, and its text is a non-null primitive. Any other entry leaves
                // stop null and is skipped.
                for (JsonElement element : (List<JsonElement>) stopsArray) {
                    JsonObject stopObject;
                    if (element instanceof JsonObject) {
                        stopObject = (JsonObject) element;
                    } else {
                        stopObject = null;
                    }
                    Stop stop = null;
                    if (stopObject != null) {
                        Object layoutValue = stopObject.get("layout");
                        JsonPrimitive layoutPrimitive;
                        if (layoutValue instanceof JsonPrimitive) {
                            layoutPrimitive = (JsonPrimitive) layoutValue;
                        } else {
                            layoutPrimitive = null;
                        }
                        if (layoutPrimitive != null) {
                            String stopLayout;
                            if (layoutPrimitive instanceof JsonNull) {
                                stopLayout = null;
                            } else {
                                stopLayout = layoutPrimitive.getContent();
                            }
                            if (stopLayout != null && SetsKt.setOf(new String[]{"stop.bookable", "stop.note", "stop.external"})
                                    .contains(stopLayout)) {
                                Object textValue = stopObject.get("text");
                                JsonPrimitive textPrimitive;
                                if (textValue instanceof JsonPrimitive) {
                                    textPrimitive = (JsonPrimitive) textValue;
                                } else {
                                    textPrimitive = null;
                                }
                                if (textPrimitive != null) {
                                    String text;
                                    if (textPrimitive instanceof JsonNull) {
                                        text = null;
                                    } else {
                                        text = textPrimitive.getContent();
                                    }
                                    // Empty text is kept as it is, unlike cover, photo and
                                    // merchant, which turn an empty string into null.
                                    if (text != null) {
                                        // Only external stops name a merchant
                                        String merchant;
                                        if (stopLayout.equals("stop.external")) {
                                            Object externalValue = stopObject.get("external");
                                            JsonObject external;
                                            if (externalValue instanceof JsonObject) {
                                                external = (JsonObject) externalValue;
                                            } else {
                                                external = null;
                                            }
                                            JsonElement merchantElement;
                                            // The merchant sits in the nested external object. A
                                            // missing object, a non-primitive merchant, JSON null
                                            // or an empty string all give null.
                                            if (external != null) {
                                                merchantElement = (JsonElement) external.get("merchant");
                                            } else {
                                                merchantElement = null;
                                            }
                                            JsonPrimitive merchantPrimitive;
                                            if (merchantElement instanceof JsonPrimitive) {
                                                merchantPrimitive = (JsonPrimitive) merchantElement;
                                            } else {
                                                merchantPrimitive = null;
                                            }
                                            if (merchantPrimitive != null) {
                                                if (merchantPrimitive instanceof JsonNull) {
                                                    merchant = null;
                                                } else {
                                                    merchant = merchantPrimitive.getContent();
                                                }
                                                if (merchant == null || merchant.length() <= 0) {
                                                    merchant = null;
                                                }
                                            } else {
                                                merchant = null;
                                            }
                                        } else {
                                            merchant = null;
                                        }
                                        // Only stop.bookable sets the flag; stop.note and
                                        // stop.external both give false.
                                        boolean bookable = stopLayout.equals("stop.bookable");
                                        Object timeValue = stopObject.get("time");
                                        JsonPrimitive timePrimitive;
                                        if (timeValue instanceof JsonPrimitive) {
                                            timePrimitive = (JsonPrimitive) timeValue;
                                        } else {
                                            timePrimitive = null;
                                        }
                                        String timeContent;
                                        if (timePrimitive != null && !(timePrimitive instanceof JsonNull)) {
                                            timeContent = timePrimitive.getContent();
                                        } else {
                                            timeContent = null;
                                        }
                                        // A missing or null time becomes an empty string, and hint
                                        // below does the same, while photo becomes null when
                                        // missing or empty.
                                        String time = timeContent == null ? "" : timeContent;
                                        Object hintValue = stopObject.get("hint");
                                        JsonPrimitive hintPrimitive;
                                        if (hintValue instanceof JsonPrimitive) {
                                            hintPrimitive = (JsonPrimitive) hintValue;
                                        } else {
                                            hintPrimitive = null;
                                        }
                                        String hintContent;
                                        if (hintPrimitive != null && !(hintPrimitive instanceof JsonNull)) {
                                            hintContent = hintPrimitive.getContent();
                                        } else {
                                            hintContent = null;
                                        }
                                        String hint = hintContent == null ? "" : hintContent;
                                        Object photoValue = stopObject.get("photo");
                                        JsonPrimitive photoPrimitive;
                                        if (photoValue instanceof JsonPrimitive) {
                                            photoPrimitive = (JsonPrimitive) photoValue;
                                        } else {
                                            photoPrimitive = null;
                                        }
                                        String photo;
                                        if (photoPrimitive != null) {
                                            if (photoPrimitive instanceof JsonNull) {
                                                photo = null;
                                            } else {
                                                photo = photoPrimitive.getContent();
                                            }
                                            if (photo == null || photo.length() <= 0) {
                                                photo = null;
                                            }
                                        } else {
                                            photo = null;
                                        }
                                        // Argument order is bookable, time, text, hint, photo,
                                        // merchant.
                                        stop = new Stop(bookable, time, text, hint, photo, merchant);
                                    }
                                }
                            }
                        }
                    }
                    if (stop != null) {
                        stopList.add(stop);
                    }
                }
            } else {
                stops = null;
            }
            if (stops == null) {
                stops = emptyList;
            }
            Object titleValue = dayObject.get("title");
            JsonPrimitive titlePrimitive;
            if (titleValue instanceof JsonPrimitive) {
                titlePrimitive = (JsonPrimitive) titleValue;
            } else {
                titlePrimitive = null;
            }
            String titleContent;
            if (titlePrimitive != null && !(titlePrimitive instanceof JsonNull)) {
                titleContent = titlePrimitive.getContent();
            } else {
                titleContent = null;
            }
            // A missing, non-primitive or null title becomes an empty string, so every Day built
            // here has a non-null title.
            String title = "";
            if (titleContent != null) {
                title = titleContent;
            }
            // stops may be the shared empty list when the day had no stops array, or a new empty
            // list when every stop was dropped.
            days.add(new Day(title, stops));
        }

        Object earnsValue = jsonObject.get("author_earns");
        JsonPrimitive earnsPrimitive;
        if (earnsValue instanceof JsonPrimitive) {
            earnsPrimitive = (JsonPrimitive) earnsValue;
        } else {
            earnsPrimitive = null;
        }
        boolean authorEarns;
        Boolean earns;
        // The flag is looked up in order: author_earns first, then pays_author, then the bookable
        // scan. getBooleanOrNull gives null for a primitive that is not a boolean, such as "yes",
        // so that value falls through to the next source. An explicit false is kept, even when
        // bookable stops exist.
        if (earnsPrimitive == null || (earns = JsonElementKt.getBooleanOrNull(earnsPrimitive)) == null) {
            Object paysValue = jsonObject.get("pays_author");
            JsonPrimitive paysPrimitive;
            if (paysValue instanceof JsonPrimitive) {
                paysPrimitive = (JsonPrimitive) paysValue;
            } else {
                paysPrimitive = null;
            }
            if (paysPrimitive != null) {
                earns = JsonElementKt.getBooleanOrNull(paysPrimitive);
            } else {
                earns = null;
            }
            if (earns == null) {
                // Without an explicit flag the author earns when any stop is bookable
                authorEarns = false;
                // The scan reads the parsed days, not the raw JSON, so a bookable stop dropped for
                // lacking text does not count. A story with no days gives false.
                int dayCount = days.size();
                dayLoop:
                for (int index = 0; index < dayCount; index++) {
                    Object dayStops = ((Day) days.get(index)).stops;
                    if (((Collection) dayStops).isEmpty()) {
                        continue;
                    }
                    Iterator stopIterator = ((Iterable) dayStops).iterator();
                    while (stopIterator.hasNext()) {
                        if (((Stop) stopIterator.next()).getBookable()) {
                            authorEarns = true;
                            // The labelled break leaves both loops at the first bookable stop.
                            break dayLoop;
                        }
                    }
                }
            } else {
                authorEarns = earns;
            }
        } else {
            authorEarns = earns;
        }

        Object canChangeValue = jsonObject.get("can_change");
        JsonArray canChangeArray;
        if (canChangeValue instanceof JsonArray) {
            canChangeArray = (JsonArray) canChangeValue;
        } else {
            canChangeArray = null;
        }
        ArrayList canChangeList;
        if (canChangeArray != null) {
            canChangeList = new ArrayList<>();
            // Non-primitive entries and JSON nulls are skipped. Numbers and booleans are kept as
            // their text, so ["title", 2, null] gives ["title", "2"].
            for (JsonElement element : (List<JsonElement>) canChangeArray) {
                JsonPrimitive primitive;
                if (element instanceof JsonPrimitive) {
                    primitive = (JsonPrimitive) element;
                } else {
                    primitive = null;
                }
                String value;
                if (primitive != null && !(primitive instanceof JsonNull)) {
                    value = primitive.getContent();
                } else {
                    value = null;
                }
                if (value != null) {
                    canChangeList.add(value);
                }
            }
        } else {
            canChangeList = null;
        }
        // A missing or non-array can_change gives the shared empty list; an empty array gives a
        // new empty list.
        List canChange = canChangeList == null ? emptyList : canChangeList;

        Object authorValue = jsonObject.get("author");
        JsonObject author;
        if (authorValue instanceof JsonObject) {
            author = (JsonObject) authorValue;
        } else {
            author = null;
        }
        // The author line comes from author.line. A missing author object, a non-primitive line or
        // JSON null all give an empty string.
        JsonElement lineElement;
        if (author != null) {
            lineElement = (JsonElement) author.get("line");
        } else {
            lineElement = null;
        }
        JsonPrimitive linePrimitive;
        if (lineElement instanceof JsonPrimitive) {
            linePrimitive = (JsonPrimitive) lineElement;
        } else {
            linePrimitive = null;
        }
        String lineContent;
        if (linePrimitive != null && !(linePrimitive instanceof JsonNull)) {
            lineContent = linePrimitive.getContent();
        } else {
            lineContent = null;
        }
        String authorLine = lineContent == null ? "" : lineContent;

        Object livedInValue = jsonObject.get("lived_in");
        JsonPrimitive livedInPrimitive;
        if (livedInValue instanceof JsonPrimitive) {
            livedInPrimitive = (JsonPrimitive) livedInValue;
        } else {
            livedInPrimitive = null;
        }
        String livedIn;
        if (livedInPrimitive != null) {
            if (livedInPrimitive instanceof JsonNull) {
                livedIn = null;
            } else {
                livedIn = livedInPrimitive.getContent();
            }
            // Like cover and photo, an empty lived_in becomes null rather than an empty string.
            if (livedIn == null || livedIn.length() <= 0) {
                livedIn = null;
            }
        } else {
            livedIn = null;
        }
        return new LibraryStory(card, days, canChange, authorLine, livedIn, authorEarns);
    }
}
