package model

/**
 * A photo as app.chat.ScreenContentLambda (case 3) shows it; no file holds the class, written from that call.
 * [focusBox] is the box to mark on it as four values on a 0..999 scale: left, top, width, height.
 */
class PhotoItem(@JvmField val focusBox: List<Any?>? = null)
