package app.dispatch;

import app.chat.Settings;
import app.chat.Home;
import app.chat.ConnectionsRoute;
import ui.DeveloperScreen;
import app.chat.Feedback;
import app.chat.Help;
import app.chat.LastRoute;
import app.chat.MeProfile;
import app.chat.Cleanup;
import app.chat.Themed;
import app.chat.Tokens;
import app.chat.WorksHome;
import app.chat.WorksItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * kind selects what consumer receives: a Boolean, a string, a page key or a newly built page
 * (the settings page's rows open theirs through it). Several kinds pass the same value: 2 and 23, 3 and 25, 8 and 9, 10 and 14, 11 to 13.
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
            case 2: consumer.invoke(Settings.INSTANCE); break;
            case 3: {
                // A new WorksItem is built on every call, unlike the shared page keys.
                WorksItem page = new WorksItem(WorksHome.INSTANCE);
                consumer.invoke(page);
                break;
            }
            case 4: consumer.invoke("https://vendor.example/app/health-privacy"); break;
            case 5: consumer.invoke(MeProfile.INSTANCE); break;
            case 6: consumer.invoke("https://vendor.example/app/privacy"); break;
            case 7: consumer.invoke("https://vendor.example/app/terms"); break;
            case 8: consumer.invoke(Settings.INSTANCE); break;
            case 9: consumer.invoke(Settings.INSTANCE); break;
            case 10: consumer.invoke(Home.INSTANCE); break;
            case 11: consumer.invoke(Home.INSTANCE); break;
            case 12: consumer.invoke(Home.INSTANCE); break;
            case 13: consumer.invoke(Home.INSTANCE); break;
            case 14: consumer.invoke(Home.INSTANCE); break;
            case 15: consumer.invoke("https://github.com/apps/vendor-app/installations/new"); break;
            case 16: consumer.invoke(Settings.INSTANCE); break;
            case 17: consumer.invoke(ConnectionsRoute.INSTANCE); break;
            case 18: consumer.invoke(Cleanup.INSTANCE); break;
            case 19: consumer.invoke(""); break;
            case 20: consumer.invoke(DeveloperScreen.INSTANCE); break;
            case 21: consumer.invoke(Feedback.INSTANCE); break;
            case 22: {
                // The upgrade offer is the thinking page's plans.
                Tokens screen = Tokens.INSTANCE;
                consumer.invoke(screen);
                break;
            }
            case 23: consumer.invoke(Settings.INSTANCE); break;
            case 24: consumer.invoke(ConnectionsRoute.INSTANCE); break;
            case 25: {
                WorksItem page = new WorksItem(WorksHome.INSTANCE);
                consumer.invoke(page);
                break;
            }
            case 26: consumer.invoke(Help.INSTANCE); break;
            case 27: consumer.invoke(Themed.INSTANCE); break;
            case 28: consumer.invoke(Settings.INSTANCE); break;
            // Every kind outside 0 to 28, negatives included, passes the last steps' page.
            default: consumer.invoke(LastRoute.INSTANCE); break;
        }
        // The unit value is returned whichever kind ran.
        return Unit.INSTANCE;
    }
}
