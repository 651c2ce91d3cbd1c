package app.chat;

import app.model.Matter;
import app.model.Step;
import java.util.ArrayList;
import java.util.List;

public final class LinkCollector {

    /**
     * Collects hand-over notes for userId. A step counts only when handFrom, handTo and at are all
     * present. A note is flagged true with the receiver when the user handed off, and false with
     * the sender when the user received. The result is sorted by ServiceComparator(2). A null
     * userId or list throws.
     */
    public static List collectHandNotes(String userId, List list) {
        userId.getClass();
        list.getClass();
        ArrayList notes = new ArrayList<>();
        for (Matter matter : (List<Matter>) list) {
            for (Step step : matter.getSteps()) {
                String from = step.getHandFrom();
                if (from != null) {
                    String to = step.getHandTo();
                    if (to != null) {
                        Long at = step.getAt();
                        if (at != null) {
                            long time = at;
                            // A hand-over to oneself is skipped, so one step yields at most one
                            // note.
                            if (!from.equals(to)) {
                                if (from.equals(userId)) {
                                    notes.add(new HandNote(matter.getMatterId(), matter.getTitle(), time, true, to));
                                }
                                if (to.equals(userId)) {
                                    notes.add(new HandNote(matter.getMatterId(), matter.getTitle(), time, false, from));
                                }
                            }
                        }
                    }
                }
            }
        }
        return kotlin.collections.CollectionsKt.sortedWith(notes, new ServiceComparator(2));
    }
}
