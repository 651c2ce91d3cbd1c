package app.explore

import androidx.compose.runtime.Composable
import app.actions2.SignedIn
import app.chat.AllFiles
import app.chat.ArchivedFiles
import app.chat.CallRef
import app.chat.CategoryPickerPage
import app.chat.Cleanup
import app.chat.Connection
import app.chat.Connections
import app.chat.DeletedFiles
import app.chat.ExtraPage
import app.chat.FileDetail
import app.chat.Gate
import app.chat.GateAccess
import app.chat.GateAgentLink
import app.chat.GateParticipant
import app.chat.GateRules
import app.chat.GateSearch
import app.chat.Home
import app.chat.LibraryAuthor
import app.chat.LibraryHome
import app.chat.LibraryStory
import app.chat.LineItem
import app.chat.Mailbox
import app.chat.Matter
import app.chat.MeProfile
import app.chat.MemoryItem
import app.chat.MessageThread
import app.chat.Names
import app.chat.Original
import app.chat.Person
import app.chat.PhoneCapability
import app.chat.Place
import app.chat.Portrait
import app.chat.PublishRequest
import app.chat.Reader
import app.chat.ReaderAgent
import app.chat.ReaderBook
import app.chat.RecentWork
import app.chat.Referral
import app.chat.Schedule
import app.chat.SecretEntry
import app.chat.SeenMarker
import app.chat.SelfPage
import app.chat.Settings
import app.chat.ShareTarget
import app.chat.SharedItem
import app.chat.ShopDeskSettings
import app.chat.ShopItem
import app.chat.ShopReferral
import app.chat.StoryName
import app.chat.SyncManager
import app.chat.Themed
import app.chat.Tokens
import app.chat.Vault
import app.chat.VaultItem
import app.chat.VaultKey
import app.chat.Wallet
import app.chat.WebTakeover
import app.chat.WorksArchive
import app.chat.WorksItem
import app.chat.WorksOverview
import app.files.CleanupScreen
import app.files.FileDetailScreen
import app.files.HomeContent
import app.files.PhoneSettings
import app.files.SelfPageScreen
import app.files.SettingsScreen
import app.files.ShowWorksSection
import app.files.TokensScreen
import app.files.WorksArchiveScreen
import app.files.showFiles
import app.library.LibraryAuthorScreen
import app.library.LibraryScreen
import app.library.LibraryStoryScreen
import app.library.ReaderAgentScreen
import app.library.ReaderBookScreen
import app.library.ReaderScreen
import app.library.workDetailScreen
import app.paint.PaperKind
import app.share.ShareSheet
import app.ui.GateRulesContent
import app.ui.PaymentCardEntry
import app.ui.ToolCallCard
import app.ui.renderTaskDetail
import app.ui.sharedItemSheet
import app.ui.showAboutYou
import app.ui.showAgentLinkSheet
import app.ui.showCategoryList
import app.ui.showConnectionAccess
import app.ui.showConnectionDetails
import app.ui.showDrawTaskSection
import app.ui.showParagraph
import app.ui.showParticipant
import app.ui.showPublishForm
import app.ui.showRecentWork
import app.ui.showSearchResults
import app.ui.showTaskDetail
import app.vault.CategoryPicker
import app.vault.SecretEntryForm
import app.vault.VaultItemScreen
import app.vault.VaultKeyScreen
import app.vault.VaultScreen
import app.wallet.WalletScreen
import com.google.android.gms.internal.auth.p0_2

/**
 * Shows the screen that belongs to the given destination.
 */
@Composable
fun drawItem(
    key: StoryName,
    title: String,
    selected: Boolean = false,
    sync: SyncManager,
    paperKind: PaperKind,
    onBind: (String) -> Unit,
    conn: SignedIn?,
    daos: (String) -> Unit,
    app: () -> Unit,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    chatHost: () -> Unit,
    composer: (StoryName) -> Unit,
    seenMarker: (String) -> Unit,
    onReport: (String, String?, (() -> Unit)?) -> Unit,
    onPortraitChange: () -> Unit,
    galleryController: (String) -> Unit,
    photoPicker: () -> Unit,
) {
    // Each destination uses only part of the shared parameters. Here, selected is read only by
    // SharedItem, app only by Settings, photoPicker only by PhoneSettings, and onBind and
    // onPortraitChange only by PublishRequest. Object destinations match by equality.
    // Data-carrying ones match with `is`, which smart-casts key so fields like key.id can be read
    // in that branch.
    when (key) {
        is Names -> {
            showCategoryList(key.dir, title, portrait, avatar, render, sync, chatHost, composer)
        }
        is Person, is LineItem, is Place -> {
            // Person, LineItem and Place share one screen, so renderTaskDetail receives the whole
            // key rather than one field of it. Its report callback passes no detail and no
            // follow-up action.
            renderTaskDetail(
                key, title, portrait, avatar, render, sync, chatHost, seenMarker,
                { message -> onReport(message, null, null) },
                composer
            )
        }
        MeProfile -> {
            showAboutYou(portrait, avatar, sync, chatHost, composer, seenMarker, title, render)
        }
        SeenMarker -> {
            // SeenMarker and ExtraPage draw the same section and differ only in the flag after
            // title: false here, true for ExtraPage.
            showDrawTaskSection(portrait, avatar, sync, chatHost, composer, title, false, render)
        }
        ExtraPage -> {
            showDrawTaskSection(portrait, avatar, sync, chatHost, composer, title, true, render)
        }
        is Matter -> {
            // The trailing lambdas given to onReport are not run here. sync.open and sync.delete
            // happen only if onReport invokes its third argument. The composer(Matter(id))
            // callback reopens this same branch for another id, and the last callback leaves for
            // RecentWork.
            showParagraph(
                key.id, title, portrait, avatar, render, sync, chatHost,
                { text, detail -> onReport(text, detail) { sync.open(key) } },
                daos,
                { id -> composer(Matter(id)) },
                galleryController,
                { id -> onReport(id, null) { sync.delete(id) } },
                { composer(RecentWork) }
            )
        }
        is WebTakeover -> {
            showTaskDetail(key.id, portrait, avatar, sync, chatHost)
        }
        is Original -> {
            // The report is tied to reopening this same key through sync.open, and it passes no
            // detail.
            ToolCallCard(
                key.noteId, title, portrait, avatar, render, sync, chatHost,
                { text -> onReport(text, null) { sync.open(key) } }
            )
        }
        RecentWork -> {
            showRecentWork(
                title, portrait, avatar, render, sync,
                { id -> composer(WorksItem(id)) },
                chatHost
            )
        }
        SharedItem -> {
            sharedItemSheet(portrait, avatar, sync, chatHost, seenMarker, title, render, selected)
        }
        is Schedule -> {
            // Both callbacks route through onReport with the id as the text and the date or name
            // as the detail. The schedule or rename runs only if onReport invokes the action.
            PaymentCardEntry(
                key.id, title, portrait, avatar, render, sync, chatHost,
                { id, date, start, end -> onReport(id, date) { sync.schedule(id, date, start, end) } },
                { id, name -> onReport(id, name) { sync.rename(id, name) } }
            )
        }
        is PublishRequest -> {
            showPublishForm(
                key.id, title, portrait, avatar, render, sync, paperKind, onBind, chatHost,
                { message -> onReport(message, null, null) },
                { text, detail -> onReport(text, detail, null) },
                composer, seenMarker, onPortraitChange
            )
        }
        is Connection -> {
            // Both report callbacks send text and detail with no follow-up action. Deletion is
            // deferred to onReport like the other delete paths.
            showConnectionDetails(
                key.id, title, portrait, avatar, render, sync, chatHost,
                { text, detail -> onReport(text, detail, null) },
                { text, detail -> onReport(text, detail, null) },
                { id -> onReport(id, null) { sync.delete(id) } }
            )
        }
        WorksOverview -> {
            // Selection calls sync.select directly instead of going through onReport, so no
            // follow-up is deferred.
            ShowWorksSection(
                title, portrait, avatar, render, sync.workRepository, chatHost, composer,
                { id -> sync.select(id) },
                sync
            )
        }
        is WorksItem -> {
            workDetailScreen(
                key.id, title, portrait, avatar, render, sync.workRepository, sync, chatHost, composer,
                { id -> onReport(id, null) { sync.delete(id) } },
                { id, name -> onReport(id, name) { sync.rename(id, name) } }
            )
        }
        is LibraryStory -> {
            // A library story needs both its story id and its author id, unlike the single-id
            // destinations.
            LibraryStoryScreen(
                key.storyId, key.authorId, title, portrait, avatar, render, sync.workRepository, sync,
                chatHost, composer,
                { id, name -> onReport(id, name) { sync.rename(id, name) } }
            )
        }
        SelfPage -> {
            SelfPageScreen(title, portrait, avatar, render, sync.workRepository, chatHost)
        }
        is WorksArchive -> {
            WorksArchiveScreen(key.id, title, portrait, avatar, render, sync.workRepository, chatHost)
        }
        AllFiles -> {
            // The three file lists share showFiles and differ only by the filter string: "all",
            // "archive" or "deleted".
            showFiles("all", title, portrait, avatar, render, sync.fileRepository, chatHost, composer)
        }
        ArchivedFiles -> {
            showFiles("archive", title, portrait, avatar, render, sync.fileRepository, chatHost, composer)
        }
        DeletedFiles -> {
            showFiles("deleted", title, portrait, avatar, render, sync.fileRepository, chatHost, composer)
        }
        is FileDetail -> {
            FileDetailScreen(
                key.id, title, portrait, avatar, render, sync.fileRepository, sync, composer, seenMarker,
                { message -> onReport(message, null, null) },
                { id, name -> onReport(id, name) { sync.rename(id, name) } },
                chatHost
            )
        }
        Home -> {
            HomeContent(portrait, avatar, render, sync, chatHost)
        }
        Wallet -> {
            WalletScreen(title, portrait, avatar, render, sync.walletRepository, daos, chatHost, composer)
        }
        Vault -> {
            VaultScreen(title, portrait, avatar, render, sync.vaultRepository, chatHost, composer)
        }
        is VaultKey -> {
            VaultKeyScreen(key.id, title, portrait, avatar, render, sync.vaultRepository, chatHost, composer)
        }
        is VaultItem -> {
            VaultItemScreen(key.id, title, portrait, avatar, render, sync.vaultRepository, chatHost)
        }
        LibraryHome -> {
            LibraryScreen(portrait, avatar, sync, chatHost, daos, composer, title, render)
        }
        is LibraryAuthor -> {
            LibraryAuthorScreen(key.id, title, portrait, avatar, render, sync, daos, chatHost, composer)
        }
        Reader -> {
            ReaderScreen(title, portrait, avatar, render, sync.libraryRepository, daos, chatHost, composer)
        }
        ReaderAgent -> {
            ReaderAgentScreen(title, portrait, avatar, render, sync.libraryRepository, chatHost)
        }
        is ReaderBook -> {
            ReaderBookScreen(key.id, title, portrait, avatar, render, sync.libraryRepository, chatHost)
        }
        ShopReferral -> {
            // Choosing an item composes a ShopItem with that id, which this function then draws in
            // its ShopItem branch. Sharing composes a ShareTarget with the text and subject.
            p0_2.u(
                title, portrait, avatar, render, sync, chatHost,
                { id -> composer(ShopItem(id)) },
                { text, subject -> composer(ShareTarget(text, subject)) }
            )
        }
        is ShopItem -> {
            p0_2.k(key.id, title, portrait, avatar, render, chatHost)
        }
        Connections -> {
            ConnectionsContent(title, portrait, avatar, render, sync.connectionRepository, chatHost, composer)
        }
        is Mailbox -> {
            // Reports from the mailbox carry a detail but no follow-up action.
            MailboxEditor(
                key.id, title, portrait, avatar, render, sync, chatHost, composer,
                { text, detail -> onReport(text, detail, null) }
            )
        }
        is CallRef -> {
            CallDetail(
                key.id, title, portrait, avatar, render, sync.connectionRepository, sync.commsRepository,
                chatHost, composer
            )
        }
        Portrait -> {
            p0_2.r(title, portrait, avatar, render, sync.portraitRepository, chatHost, composer)
        }
        is ShopDeskSettings -> {
            // conn is nullable, so the user id passed here is null whenever conn is.
            p0_2.m(key.id, title, portrait, avatar, render, sync, conn?.userId, chatHost, composer, seenMarker)
        }
        Settings -> {
            SettingsScreen(
                title, portrait, avatar, render, sync, paperKind, conn, daos, app, chatHost, composer,
                { id -> onReport(id, null) { sync.delete(id) } }
            )
        }
        PhoneCapability -> {
            PhoneSettings(title, portrait, avatar, render, sync, chatHost, composer, photoPicker)
        }
        Tokens -> {
            TokensScreen(title, portrait, avatar, render, sync, chatHost)
        }
        Cleanup -> {
            CleanupScreen(title, portrait, avatar, render, sync, chatHost)
        }
        is Gate -> {
            // Binding step in the subject lets the GateAccess and GateParticipant branches read
            // step.id after their type checks.
            when (val step = key.step) {
                GateRules -> {
                    GateRulesContent(
                        title, portrait, avatar, render, sync, composer,
                        { text, detail -> onReport(text, detail, null) },
                        daos, chatHost
                    )
                }
                is GateAccess -> {
                    showConnectionAccess(
                        step.id, title, portrait, avatar, render, sync, composer,
                        { text, detail -> onReport(text, detail, null) },
                        daos, chatHost
                    )
                }
                GateSearch -> {
                    showSearchResults(title, portrait, avatar, render, sync, daos, chatHost)
                }
                is GateParticipant -> {
                    showParticipant(step.id, title, portrait, avatar, render, sync, chatHost)
                }
                GateAgentLink -> {
                    showAgentLinkSheet(portrait, avatar, sync, chatHost, composer, daos, title, true)
                }
            }
        }
        is MessageThread -> {
            // As in Matter and Original, a report here can reopen this thread through
            // sync.open(key), but only if onReport runs the action.
            ThreadView(
                key.id, portrait, avatar, sync, chatHost, composer,
                { text, detail -> onReport(text, detail) { sync.open(key) } }
            )
        }
        is SecretEntry -> {
            SecretEntryForm(key.id, portrait, avatar, sync, chatHost)
        }
        is MemoryItem -> {
            MemoryItemCard(key.id, portrait, avatar, sync, daos, chatHost)
        }
        is Referral -> {
            ReferralCard(key.id, portrait, avatar, sync, chatHost)
        }
        CategoryPickerPage -> {
            CategoryPicker(portrait, avatar, sync, chatHost)
        }
        Themed -> {
            ThemedContent(portrait, avatar, sync, chatHost)
        }
        is ShareTarget -> {
            // Sharing again from this sheet composes a new ShareTarget rather than changing the
            // current key.
            ShareSheet.Content(
                key.text, key.subject, title, portrait, avatar, render, sync, chatHost,
                { text, subject -> composer(ShareTarget(text, subject)) }
            )
        }
    }
}
