package app.talk;

import app.chat.LineItem;
import app.chat.MeProfile;
import app.chat.Person;
import app.chat.Place;
import app.chat.SelfPage;
import app.chat.StoryName;
import app.chat.VaultNew;
import java.util.List;

/**
 * Mode 0 routes from the first path held in state. Any other mode clears the flag in state and
 * opens VaultNew for pageName.
 */
public final class PathRouteAction implements e9.a_2 {
    public final int mode;
    public final e9.l_2 navigate;
    public final String pageName;
    public final s1.u0_2 state;

    public PathRouteAction(e9.l_2 navigate, String pageName, s1.u0_2 state, int mode) {
        this.mode = mode;
        this.navigate = navigate;
        this.pageName = pageName;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Open the page matching the first path's folder; day entries are skipped
                String path = (String) r8.l_2.v0((List) this.state.getValue());
                // Without a first path, no navigation happens.
                if (path != null) {
                    // The prefix checks below look at the full path, not at entryName.
                    String entryName = m9.n_2.D0(m9.n_2.L0(path, '/', path), ".md");
                    if (!m9.u_2.e0(path, "days/", false)) {
                        boolean isPerson = m9.u_2.e0(path, "people/", false);
                        e9.l_2 navigate = this.navigate;
                        if (isPerson) {
                            navigate.invoke(new Person(entryName));
                        } else if (m9.u_2.e0(path, "lines/", false)) {
                            navigate.invoke(new LineItem(entryName));
                        } else if (m9.u_2.e0(path, "places/", false)) {
                            navigate.invoke(new Place(entryName));
                        } else if (m9.u_2.e0(path, "stories/", false)) {
                            navigate.invoke(new StoryName(entryName));
                        } else if (path.equals("tastes.md")) {
                            navigate.invoke(MeProfile.INSTANCE);
                        } else {
                            navigate.invoke(new SelfPage(this.pageName));
                        }
                    }
                }
                return q8.w_2.a;
            default:
                // The flag is cleared before navigating.
                this.state.setValue(Boolean.FALSE);
                this.navigate.invoke(new VaultNew(this.pageName));
                return q8.w_2.a;
        }
    }
}
