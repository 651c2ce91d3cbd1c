package app.dispatch;

import ui.AccountScreen;
import ui.ChatScreen;
import ui.ConnectionsScreen;
import ui.DeveloperScreen;
import ui.FeedbackScreen;
import ui.HelpScreen;
import ui.HistoryScreen;
import ui.HomeScreen;
import ui.IntegrationsScreen;
import ui.LanguageScreen;
import ui.NotificationsScreen;
import ui.ProfileScreen;
import ui.SettingsScreen;
import ui.StorageScreen;
import ui.ThemeScreen;
import ui.UpgradeOffer;
import ui.UpgradeScreen;
import app.chat.WorksItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * kind selects what consumer receives: a Boolean, a string, a shared screen object or a newly
 * built page. Several kinds pass the same value: 2 and 23, 3 and 25, 8 and 9, 10 and 14, 11 to 13.
 */
public final class LinkOpener implements Function0 {
    public final int kind;
    public final Function1 consumer;

    public LinkOpener(Function1 consumer, int kind) { this.consumer = consumer; this.kind = kind; }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: consumer.invoke(Boolean.FALSE); break;
            case 1: consumer.invoke("https://vendor.example/d/app-android"); break;
            case 2: consumer.invoke(LanguageScreen.INSTANCE); break;
            case 3: {
                // A new WorksItem is built on every call, unlike the shared INSTANCE screens.
                WorksItem page = new WorksItem("mono");
                consumer.invoke(page);
                break;
            }
            case 4: consumer.invoke("https://vendor.example/app/health-privacy"); break;
            case 5: consumer.invoke(ProfileScreen.INSTANCE); break;
            case 6: consumer.invoke("https://vendor.example/app/privacy"); break;
            case 7: consumer.invoke("https://vendor.example/app/terms"); break;
            case 8: consumer.invoke(SettingsScreen.INSTANCE); break;
            case 9: consumer.invoke(SettingsScreen.INSTANCE); break;
            case 10: consumer.invoke(ChatScreen.INSTANCE); break;
            case 11: consumer.invoke(HomeScreen.INSTANCE); break;
            case 12: consumer.invoke(HomeScreen.INSTANCE); break;
            case 13: consumer.invoke(HomeScreen.INSTANCE); break;
            case 14: consumer.invoke(ChatScreen.INSTANCE); break;
            case 15: consumer.invoke("https://github.com/apps/vendor-app/installations/new"); break;
            case 16: consumer.invoke(AccountScreen.INSTANCE); break;
            case 17: consumer.invoke(IntegrationsScreen.INSTANCE); break;
            case 18: consumer.invoke(StorageScreen.INSTANCE); break;
            case 19: consumer.invoke(""); break;
            case 20: consumer.invoke(DeveloperScreen.INSTANCE); break;
            case 21: consumer.invoke(FeedbackScreen.INSTANCE); break;
            case 22: {
                // Also built anew on each call, wrapping the shared UpgradeOffer.
                UpgradeScreen screen = new UpgradeScreen(UpgradeOffer.INSTANCE);
                consumer.invoke(screen);
                break;
            }
            case 23: consumer.invoke(LanguageScreen.INSTANCE); break;
            case 24: consumer.invoke(ConnectionsScreen.INSTANCE); break;
            case 25: {
                WorksItem page = new WorksItem("mono");
                consumer.invoke(page);
                break;
            }
            case 26: consumer.invoke(HelpScreen.INSTANCE); break;
            case 27: consumer.invoke(ThemeScreen.INSTANCE); break;
            case 28: consumer.invoke(NotificationsScreen.INSTANCE); break;
            // Every kind outside 0 to 28, negatives included, passes HistoryScreen.
            default: consumer.invoke(HistoryScreen.INSTANCE); break;
        }
        // The unit value is returned whichever kind ran.
        return Unit.INSTANCE;
    }
}
