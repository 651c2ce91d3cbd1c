/*
 * Folds app events into an immutable Book: upd returns a copy with that event type's fields
 * changed, or the same Book for unhandled events. Keyed lists drop the old entry with the same key
 * and append the new one; the sameAs helpers state those key tests.
 */
package app.chat

import app.card.ShopCard
import app.model2.AppEvent
import app.model2.AskEvent
import app.model2.BotCardEvent
import app.model2.CardActionEvent
import app.model2.ChoiceEvent
import app.model2.ConnectEvent
import app.model2.EnvelopeEvent
import app.model2.FileEvent
import app.model2.GroupEventMsg
import app.model2.ListingEvent
import app.model2.Mail
import app.model2.MailEvent
import app.model2.MatterEvent
import app.model2.PartnerExchangeEvent
import app.model2.PhoneAskEvent
import app.model2.Reaction
import app.model2.Run
import app.model2.SayEvent
import app.model2.SelfChangedEvent
import app.model2.ShopCardEvent
import app.model2.TalkCardEvent
import app.model2.TextEvent
import app.model2.VaultOfferEvent
import app.model2.WebRemoval
import app.model2.WebRemovedEvent
import app.model2.Written
import app.office.AgentLinkSheet
import app.shop.ListingState

/**
 * MatterEvent and Run keep the first non-null matterId, while Run always replaces runId. Keyed
 * replacement moves the entry to the end, e.g. webs [a, b] plus a new a gives [b, a']. Self
 * changes, pages and receipts are prepended; pages and receipts drop duplicates, and a zero or
 * negative expectedCount keeps receiptLines. Say and text chunks are appended before marker
 * stripping runs over the whole text.
 */
fun Book.upd(e: AppEvent) = when (e) {
    is WebRemovedEvent -> copy(webs = webs.filterNot { it.originalId == e.removal.originalId } + e.removal)
    is VaultOfferEvent -> copy(vaultOffer = e.offer)
    is CardActionEvent -> copy(pendingCard = e.action)
    is Reaction -> copy(reaction = e.emoji)
    is FileEvent -> copy(files = files + e.file)
    is MatterEvent -> copy(matterId = matterId ?: e.matterId)
    is SelfChangedEvent -> copy(selfChanges = e.changes + selfChanges)
    is ShopCardEvent -> copy(shopCards = shopCards.filterNot { it.ask == e.card.ask } + e.card)
    is PhoneAskEvent -> copy(phoneAsk = e.ask)
    is ListingEvent -> copy(listings = listings.filterNot { it.senderId == e.listing.senderId } + e.listing)
    // New pages and receipts go first; duplicates are dropped.
    is Written -> copy(pages = (e.pages + pages).distinct(),
         receiptLines = if (e.expectedCount > 0) e.expectedCount else receiptLines,
         receipts = (e.receipts + receipts).distinct())
    is BotCardEvent -> copy(botCard = e.card)
    is ChoiceEvent -> copy(choices = choices.filterNot { it.slug == e.choice.slug } + e.choice)
    is SayEvent -> copy(text = AgentLinkSheet.stripThoughtMarkers(text + e.t))
    is TextEvent -> copy(text = AgentLinkSheet.stripThoughtMarkers(text + e.t))
    is PartnerExchangeEvent -> copy(partners = partners + e.exchange)
    is TalkCardEvent -> copy(talkCard = e.card)
    is GroupEventMsg -> copy(group = e.update)
    is AskEvent -> copy(pendingAsk = e.text)
    is Run -> copy(runId = e.runId, matterId = matterId ?: e.matterId)
    is EnvelopeEvent -> copy(envelope = e.envelope)
    is ConnectEvent -> copy(connectOffer = e.offer)
    is MailEvent -> copy(mails = mails.filterNot { it.originalId == e.mail.originalId } + e.mail)
    else -> this
}

/** Whether [item] has the same key as the entry this event carries. */
fun MailEvent.sameAs(item: Mail) = item.originalId == mail.originalId

/**
 * Keyed by originalId, as in the webs update.
 */
fun WebRemovedEvent.sameAs(item: WebRemoval) = item.originalId == removal.originalId

/**
 * Keyed by ask, as in the shopCards update.
 */
fun ShopCardEvent.sameAs(item: ShopCard) = item.ask == card.ask

/**
 * Keyed by senderId, as in the listings update.
 */
fun ListingEvent.sameAs(item: ListingState) = item.senderId == listing.senderId

/**
 * Keyed by slug, as in the choices update.
 */
fun ChoiceEvent.sameAs(item: Choice) = item.slug == choice.slug
