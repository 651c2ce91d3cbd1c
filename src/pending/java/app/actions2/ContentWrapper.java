package app.actions2;

import app.chat.SyncManager;
import app.compose.widget.ComposeHelpers;
import app.connection.ConnectionRepository;
import app.files.FileRepository;
import app.files3.LongSparseCleaner;
import app.office.AgentLinkSheet;
import app.vault.VaultRepository;
import com.google.android.gms.internal.auth.p0_2;
import e9.a_2;
import e9.l_2;
import q8.d_2;
import q8.w_2;
import s1.q_2;
import wallet.CardWalletUi;
import wallet.WalletRepository;

/**
 * Composable lambda that forwards its stored fields to one of six row functions, chosen by
 * classId. The second argument, obj2, is ignored.
 */
public final class ContentWrapper implements e9.p_2 {
    public final int classId;

    public final int childIndex;
    public final a_2 content;
    public final boolean enabled;
    public final float height;
    /**
     * onAction and shared are typed Object because their content depends on the constructor and
     * classId. A mismatched pair fails with ClassCastException in invoke.
     */
    public final Object onAction;
    public final Object shared;
    public final String text;
    public final l_2 wrappedContent;
    public final float width;

    /**
     * Stores a SyncManager in shared, which cases 0 and 2 cast back.
     */
    public ContentWrapper(String str, float width, float height, boolean enabled, SyncManager syncManager, a_2 content, l_2 function1, d_2 action, int childIndex, int classId) {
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

    /**
     * content and function1 come in the opposite order from the first constructor. Case 1 casts
     * shared to ConnectionRepository, and the default casts it to WalletRepository.
     */
    public ContentWrapper(String str, float width, float height, boolean enabled, Object obj, l_2 function1, a_2 content, l_2 action, int childIndex, int classId) {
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
     * Places secondText in shared and obj in onAction. Cases 3 and 4 read them as a String and a
     * repository.
     */
    public ContentWrapper(String str, String secondText, float width, float height, boolean enabled, Object obj, a_2 content, l_2 function1, int childIndex, int classId) {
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
        switch (this.classId) {
            case 0:
                LongSparseCleaner.syncRow(this.text, this.width, this.height, this.enabled, (SyncManager) this.shared, this.content, this.wrappedContent, (a_2) this.onAction, (s1.p_2) obj, q_2.I(this.childIndex | 1));
                return w_2.a;
            case 1:
                AgentLinkSheet.showSearchResults(this.text, this.width, this.height, this.enabled, (ConnectionRepository) this.shared, this.wrappedContent, this.content, (l_2) this.onAction, (s1.p_2) obj, q_2.I(this.childIndex | 1));
                return w_2.a;
            case 2:
                p0_2.u(this.text, this.width, this.height, this.enabled, (SyncManager) this.shared, this.content, this.wrappedContent, (e9.p_2) this.onAction, (s1.p_2) obj, q_2.I(this.childIndex | 1));
                return w_2.a;
            case 3:
                LongSparseCleaner.fileRow(this.text, (String) this.shared, this.width, this.height, this.enabled, (FileRepository) this.onAction, this.content, this.wrappedContent, (s1.p_2) obj, q_2.I(this.childIndex | 1));
                return w_2.a;
            case 4:
                ComposeHelpers.vaultRow(this.text, (String) this.shared, this.width, this.height, this.enabled, (VaultRepository) this.onAction, this.content, this.wrappedContent, (s1.p_2) obj, q_2.I(this.childIndex | 1));
                return w_2.a;
            default:
                CardWalletUi.walletRow(this.text, this.width, this.height, this.enabled, (WalletRepository) this.shared, this.wrappedContent, this.content, (l_2) this.onAction, (s1.p_2) obj, q_2.I(this.childIndex | 1));
                return w_2.a;
        }
    }
}
