/*
 * A Function0 navigation callback. In mode 0 it reads a list of paths from state, takes the first
 * one and navigates to the page type that matches its folder prefix. In any other mode it sets
 * state to false and navigates to a VaultNew for pageName. So the state holds a List in mode 0 and
 * a Boolean flag otherwise.
 */
package app.talk;

import app.chat.LineItem;
import app.chat.MeProfile;
import app.chat.Person;
import app.chat.Place;
import app.chat.SelfPage;
import app.chat.StoryName;
import app.chat.VaultNew;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class PathRouteAction implements Function0<Unit> {
    public final int mode;
    public final Function1 navigate;
    public final String pageName;
    public final MutableState state;

    public PathRouteAction(Function1 navigate, String pageName, MutableState state, int mode) {
        this.mode = mode;
        this.navigate = navigate;
        this.pageName = pageName;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                // Open the page matching the first path's folder; day entries are skipped
                String path = (String) CollectionsKt.firstOrNull((List) this.state.getValue());
                if (path != null) {
                    // Example: "people/x.md" gives "x". A path with no '/' is used whole, so
                    // "tastes.md" gives "tastes". Only a trailing ".md" is removed.
                    String entryName = StringsKt.removeSuffix(StringsKt.substringAfterLast(path, '/', path), ".md");
                    // Prefix checks are case-sensitive, so "Days/..." is not skipped and falls
                    // through to the later checks.
                    if (!StringsKt.startsWith(path, "days/", false)) {
                        boolean isPerson = StringsKt.startsWith(path, "people/", false);
                        Function1 navigate = this.navigate;
                        if (isPerson) {
                            navigate.invoke(new Person(entryName));
                        } else if (StringsKt.startsWith(path, "lines/", false)) {
                            navigate.invoke(new LineItem(entryName));
                        } else if (StringsKt.startsWith(path, "places/", false)) {
                            navigate.invoke(new Place(entryName));
                        } else if (StringsKt.startsWith(path, "stories/", false)) {
                            navigate.invoke(new StoryName(entryName));
                        } else if (path.equals("tastes.md")) {
                            navigate.invoke(MeProfile.INSTANCE);
                        } else {
                            // Unmatched paths open SelfPage with pageName, not with entryName.
                            navigate.invoke(new SelfPage(this.pageName));
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                // The flag is cleared before navigating, so it is already false when navigate
                // runs.
                this.state.setValue(Boolean.FALSE);
                this.navigate.invoke(new VaultNew(this.pageName));
                return Unit.INSTANCE;
        }
    }
}
