package app.dispatch

import app.shop.VaultRequestCard

/** Uploads one vault document (the card, the item's id, the bytes, their type): the card as it now stands, or null. */
typealias PhotoUploader = suspend (VaultRequestCard, String, ByteArray, String) -> VaultRequestCard?
