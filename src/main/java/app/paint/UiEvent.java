/*
 * Lists fourteen UI moments, such as landing an ink dot, crossing a swipe threshold and copying
 * successfully. The constants carry no data, and their declaration order fixes each ordinal.
 */
package app.paint;

public enum UiEvent {
    InkDotLands,
    Kept,
    StrikePassedHalf,
    StorySettled,
    PageClosed,
    PressDrawer,
    ReactionPicked,
    Error,
    PrimaryTap,
    SelectionTick,
    DrawerThreshold,
    SwipeDeleteThreshold,
    ConfirmDelete,
    CopySuccess;

    UiEvent() {
    }
}
