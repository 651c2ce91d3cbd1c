package content

/**
 * A picture the full-screen image viewer (app.shop.ScreenContent mode 2) shows; no file holds the class, written
 * from that call: the viewer reads only [description] (the image's content description) and hands the item to its
 * report answer.
 */
class MediaItem(@JvmField val description: String? = null)
