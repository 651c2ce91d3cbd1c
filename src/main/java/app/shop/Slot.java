package app.shop;

/**
 * Three constants in the order A, B, None, giving ordinals 0 to 2.
 */
public enum Slot {

    A,

    B,

    None;
}
