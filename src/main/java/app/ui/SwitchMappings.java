/*
 * Builds lookup tables that turn enum positions into switch case numbers, where a slot left at 0
 * has no case. Tables are sized from StoryUnit, TimeUnit and EntryKind, and only the EntryKind
 * table is exposed through the public field.
 */
package app.ui;

import app.actions.TimeUnit;
import app.chat.StoryUnit;
import app.kinds.EntryKind;

public abstract class SwitchMappings {
    /**
     * Lookup for EntryKind: slot 0 holds case 1 and every other slot holds 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Slots 0, 3, 4, 1 and 2 get cases 1 to 5 in that order. Example: slot 3 maps to case 2.
        int[] storyUnits = new int[StoryUnit.values().length];
        try {
            storyUnits[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            storyUnits[3] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            storyUnits[4] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            storyUnits[1] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            storyUnits[2] = 5;
        } catch (NoSuchFieldError ignored) {}
        // Same pattern as above, with slot 5 added as case 6.
        int[] timeUnits = new int[TimeUnit.values().length];
        try {
            timeUnits[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            timeUnits[3] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            timeUnits[4] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            timeUnits[1] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            timeUnits[2] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            timeUnits[5] = 6;
        } catch (NoSuchFieldError ignored) {}
        int[] entryKinds = new int[EntryKind.values().length];
        try {
            entryKinds[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        // Published once, when the class is initialised, and read by whichever switch uses this
        // mapping.
        $EnumSwitchMapping$0 = entryKinds;
    }
}
