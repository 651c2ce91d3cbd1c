/*
 * Stores the arguments of one of six composable screens and, when Compose calls invoke with a
 * Composer, renders that screen with them. classId picks the screen. Three constructors fill the
 * same fields from different argument layouts, so the values in shared and onAction change type
 * with the screen. The constructor used must match classId, because invoke casts those two fields
 * to the types its branch expects and a mismatch fails with a ClassCastException.
 */
package app.actions2;

import app.chat.SyncManager;
import app.compose.widget.ComposeHelpers;
import app.connection.ConnectionRepository;
import app.files.FileRepository;
import app.files.FilesScreensKt;
import app.shop.ShopPagesKt;
import app.vault.VaultScreensKt;
import app.wallet.WalletScreenKt;
import app.files3.LongSparseCleaner;
import app.office.AgentLinkSheet;
import app.vault.VaultRepository;
import kotlin.Function;
import wallet.CardWalletUi;
import wallet.WalletRepository;
import com.google.android.gms.internal.auth.p0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentWrapper implements Function2 {
    /**
     * Codes 0 and 2 need the first constructor, code 1 and any code above 4 need the second, and
     * codes 3 and 4 need the third, matching the casts in invoke.
     */
    public final int classId;

    /**
     * ORed with 1, adjusted by Compose's updateChangedFlags, and then passed as the screen's
     * changed flags.
     */
    public final int childIndex;
    public final Function0 content;
    public final boolean enabled;
    public final float height;
    /**
     * Holds a function or a repository object. invoke casts it to Function0, Function1, Function2,
     * FileRepository or VaultRepository depending on the branch.
     */
    public final Object onAction;
    /**
     * Holds a SyncManager, an arbitrary object such as a repository, or a second string, depending
     * on which constructor ran.
     */
    public final Object shared;
    public final String text;
    public final Function1 wrappedContent;
    public final float width;

    public ContentWrapper(String str, float width, float height, boolean enabled, SyncManager syncManager, Function0 content, Function1 function1, Function action, int childIndex, int classId) {
        this.classId = classId;
        this.text = str;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.shared = syncManager;
        this.content = content;
        this.wrappedContent = function1;
        this.onAction = action;
        this.childIndex = childIndex;
    }

    public ContentWrapper(String str, float width, float height, boolean enabled, Object obj, Function1 function1, Function0 content, Function1 action, int childIndex, int classId) {
        this.classId = classId;
        this.text = str;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.shared = obj;
        this.wrappedContent = function1;
        this.content = content;
        this.onAction = action;
        this.childIndex = childIndex;
    }

    /**
     * This constructor puts the second string into shared and the object argument into onAction,
     * the reverse of the other constructors' slots, as the file and vault screens expect.
     */
    public ContentWrapper(String str, String secondText, float width, float height, boolean enabled, Object obj, Function0 content, Function1 function1, int childIndex, int classId) {
        this.classId = classId;
        this.text = str;
        this.shared = secondText;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.onAction = obj;
        this.content = content;
        this.wrappedContent = function1;
        this.childIndex = childIndex;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the Composer passed as the first argument is forwarded; the second argument is
        // ignored.
        switch (this.classId) {
            case 0:
                LongSparseCleaner.syncRow(this.text, this.width, this.height, this.enabled, (SyncManager) this.shared, this.content, this.wrappedContent, (Function0) this.onAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.childIndex | 1));
                return Unit.INSTANCE;
            case 1:
                // As in the default branch, wrappedContent is passed before content, the reverse
                // of case 0, mirroring the parameter order of the second constructor.
                AgentLinkSheet.showSearchResults(this.text, this.width, this.height, this.enabled, (ConnectionRepository) this.shared, this.wrappedContent, this.content, (Function1) this.onAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.childIndex | 1));
                return Unit.INSTANCE;
            case 2:
                ShopPagesKt.ShopReferralScreen(this.text, this.width, this.height, this.enabled, (SyncManager) this.shared, this.content, this.wrappedContent, (Function2) this.onAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.childIndex | 1));
                return Unit.INSTANCE;
            case 3:
                FilesScreensKt.showFiles(this.text, (String) this.shared, this.width, this.height, this.enabled, (FileRepository) this.onAction, this.content, this.wrappedContent, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.childIndex | 1));
                return Unit.INSTANCE;
            case 4:
                VaultScreensKt.VaultKeyScreen(this.text, (String) this.shared, this.width, this.height, this.enabled, (VaultRepository) this.onAction, this.content, this.wrappedContent, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.childIndex | 1));
                return Unit.INSTANCE;
            default:
                WalletScreenKt.WalletScreen(this.text, this.width, this.height, this.enabled, (WalletRepository) this.shared, this.wrappedContent, this.content, (Function1) this.onAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.childIndex | 1));
                return Unit.INSTANCE;
        }
    }
}
