package app.ui;

import app.brain.BrainLine;
import app.brain.BrainRoutesKt;
import app.chat.DayDigest;
import app.chat.ResolvedEntry;
import app.chat.SyncManager;
import app.handlers.OpenEntryAction;
import app.links.LinkRow;
import app.nav.Navigation;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.Rgba;
import app.paint.TextStyle;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Renders one timeline entry as a column: a pending link, a done-file link or a title row, then an
 * optional caption that can open a date section.
 */
public final class TimelineEntryContent implements e9.p_2 {
   public final BrainLine $state;
   public final DayDigest $resources;
   public final SyncManager $actions;
   public final String $sessionId;
   public final String $filter;
   public final e9.l_2 $onClick;
   public final BookPaperScheme $colors;
   public final s1.u0_2 $labelStyle$delegate;
   public final boolean $expanded$delegate;
   public final String $label;
   public final boolean $showIcon;
   public final AppLanguage $palette;
   public final String $subtitle;
   public final LocalDate $date;
   public final DateTimeFormatter $formatter;
   public final e9.l_2 $onDateSelected;

   public TimelineEntryContent(BrainLine state, DayDigest resources, SyncManager actions, String sessionId, String filter, e9.l_2 onClick, BookPaperScheme colors, s1.u0_2 labelStyle, boolean expanded, String label, boolean showIcon, AppLanguage palette, String subtitle, LocalDate date, DateTimeFormatter formatter, e9.l_2 onDateSelected) {
      this.$state = state;
      this.$resources = resources;
      this.$actions = actions;
      this.$sessionId = sessionId;
      this.$filter = filter;
      this.$onClick = onClick;
      this.$colors = colors;
      this.$labelStyle$delegate = labelStyle;
      this.$expanded$delegate = expanded;
      this.$label = label;
      this.$showIcon = showIcon;
      this.$palette = palette;
      this.$subtitle = subtitle;
      this.$date = date;
      this.$formatter = formatter;
      this.$onDateSelected = onDateSelected;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      BrainLine state = this.$state;
      boolean pending = state.pending;
      s1.p_2 composer = (s1.p_2) composerArg;
      int changed = (Integer) changedArg;
      // The whole body runs only when this check passes; otherwise composer.W() is called and
      // nothing is emitted.
      if (composer.T(changed & 1, (changed & 3) != 2)) {
         g2.m_2 base = g2.m_2.a;
         g2.p_2 fillWidth = z0.b_2.o(base, 1.0F);
         float verticalPadding = 9;
         g2.p_2 padded = z0.b_2.F(fillWidth, 0.0F, verticalPadding, 1);
         float spacing = 4;
         // Outer column holding the entry row and its caption
         z0.u_2 columnPolicy = z0.s_2.a(z0.h_2.i(spacing), g2.c_2.u, composer, 6);
         int columnKey = Long.hashCode(composer.T);
         a2.n_2 columnLocals = composer.m();
         g2.p_2 columnModifier = g2.a_2.c(padded, composer);
         e3.i_2.a.getClass();
         e3.g_2 columnFactory = e3.h_2.b;
         composer.e0();
         if (composer.S) {
            composer.l(columnFactory);
         } else {
            composer.n0();
         }
         s1.q_2.F(e3.h_2.f, columnPolicy, composer);
         s1.q_2.F(e3.h_2.e, columnLocals, composer);
         s1.q_2.w(composer, columnKey, e3.h_2.g);
         s1.q_2.B(composer, e3.h_2.h);
         s1.q_2.F(e3.h_2.d, columnModifier, composer);
         ArrayList files = state.files;
         String title = state.title;
         Object paths = state.paths;
         PaperType faint = PaperType.Faint;
         DayDigest resources = this.$resources;
         String filter = this.$filter;
         e9.l_2 onClick = this.$onClick;
         BookPaperScheme colors = this.$colors;
         s1.e_2 empty = s1.l_2.a;
         content: {
            // Each b0 group is closed by q(false) before its branch ends, so the early exit below
            // still leaves the groups balanced.
            if (pending) {
               composer.b0(507605045);
               String linkText = resources.titleText(title);
               SyncManager actions = this.$actions;
               boolean invalid = composer.i(actions) | composer.i(state);
               String sessionId = this.$sessionId;
               invalid = invalid | composer.g(sessionId);
               // The cached action is reused only when actions, state and sessionId are unchanged
               // and the slot is not the empty marker; otherwise a new one is built and stored.
               Object action = composer.Q();
               if (invalid || action == empty) {
                  action = new StringActionLambda(actions, state, sessionId, 1);
                  composer.k0(action);
               }
               LinkRow.show(0, 2, (e9.a_2) action, null, linkText, composer);
               composer.q(false);
            } else {
               // Under this filter, the first file passing the "done/" prefix check replaces the
               // title row with a link to that file.
               if (filter.equals("\u5173\u952e\u65f6\u523b") && !files.isEmpty()) {
                  int size = files.size();
                  for (int index = 0; index < size; index++) {
                     String file = (String) files.get(index);
                     if (m9.u_2.e0(file, "done/", false)) {
                        composer.b0(508015516);
                        int count = files.size();
                        int position = 0;
                        String done;
                        // This scan starts from index 0 and applies the same test as the outer
                        // loop, so it stops on the file just matched and the error branch is not
                        // reached.
                        do {
                           if (position >= count) {
                              ga.m_2.n("Collection contains no element matching the predicate.");
                              return null;
                           }
                           done = (String) files.get(position);
                           position++;
                        } while (!m9.u_2.e0(done, "done/", false));
                        ResolvedEntry entry = resources.resolve(done);
                        String last = (String) r8.l_2.v0((List) paths);
                        String lastLabel;
                        if (last != null) {
                           lastLabel = resources.pathLabel(last);
                        } else {
                           lastLabel = null;
                        }
                        // A missing last path becomes an empty label rather than null.
                        if (lastLabel == null) {
                           lastLabel = "";
                        }
                        String doneLabel = resources.pathLabel(done);
                        boolean invalid = composer.i(entry) | composer.g(onClick);
                        Object open = composer.Q();
                        // The open action is rebuilt when either the resolved entry or onClick
                        // changes.
                        if (invalid || open == empty) {
                           open = new OpenEntryAction(entry, onClick);
                           composer.k0(open);
                        }
                        Navigation.doneLink(lastLabel, doneLabel, null, (e9.a_2) open, composer, 0, 4);
                        composer.q(false);
                        // Leaving the labelled block skips the title row, so only one of the link
                        // and the title row is shown.
                        break content;
                     }
                  }
               }
               composer.b0(508691998);
               g2.g_2 centerVertically = g2.c_2.r;
               z0.j1_2 rowPolicy = z0.i1_2.a(z0.h_2.i(10), centerVertically, composer, 54);
               int rowKey = Long.hashCode(composer.T);
               a2.n_2 rowLocals = composer.m();
               g2.p_2 rowModifier = g2.a_2.c(base, composer);
               e3.i_2.a.getClass();
               e3.g_2 rowFactory = e3.h_2.b;
               composer.e0();
               if (composer.S) {
                  composer.l(rowFactory);
               } else {
                  composer.n0();
               }
               s1.q_2.F(e3.h_2.f, rowPolicy, composer);
               s1.q_2.F(e3.h_2.e, rowLocals, composer);
               s1.q_2.w(composer, rowKey, e3.h_2.g);
               s1.q_2.B(composer, e3.h_2.h);
               s1.q_2.F(e3.h_2.d, rowModifier, composer);
               if (this.$showIcon) {
                  composer.b0(1587526080);
                  // The icon uses the same top offset as the column padding, which lines it up
                  // with the title's first line.
                  g2.p_2 iconModifier = z0.b_2.J(z0.b_2.H(base, 0.0F, verticalPadding, 0.0F, 0.0F, 13), 7);
                  Rgba faintColor = colors.colorOf(faint);
                  z0.n_2.a(u0.m_2.h(iconModifier, (float) 1.2, faintColor.getValue(), f1.e_2.a), composer, 0);
               } else {
                  composer.b0(1555351645);
               }
               composer.q(false);
               String titleText = resources.titleText(title);
               TextStyle.Companion.getClass();
               TextStyle body = TextStyle.body;
               // The weight is the constant 1.0, so this check always passes.
               if (!(1.0F > 0.0)) {
                  a1.a_2.a("invalid weight; must be greater than zero");
               }
               z0.x0_2 weight = new z0.x0_2(1.0F, true);
               PaperType ink = PaperType.Ink;
               AgentLinkSheet.text(titleText, body, weight, ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1520);
               // q(true) closes the row node; the following q(false) closes its group.
               composer.q(true);
               composer.q(false);
            }
         }
         // The caption appears only for settled entries and never under the special filter. Under
         // that filter, an entry with no matching done file still shows its title row but gets no
         // caption.
         if (!pending && !filter.equals("\u5173\u952e\u65f6\u523b")) {
            composer.b0(510364262);
            // First path that names a dated folder
            Iterator iterator = ((Iterable) paths).iterator();
            Object datedPath;
            String candidate;
            do {
               if (!iterator.hasNext()) {
                  datedPath = null;
                  break;
               }
               datedPath = iterator.next();
               candidate = (String) datedPath;
               Set folders = BrainRoutesKt.dayFolders;
            } while (BrainRoutesKt.parseDate(candidate) == null);
            String datedFolder = (String) datedPath;
            s8.b_2 parts = com.google.android.gms.internal.auth.p0_2.H();
            String last = (String) r8.l_2.v0((List) paths);
            if (last != null) {
               parts.add(resources.pathLabel(last));
            }
            String source = state.source;
            if (source != null) {
               String sourceName = com.google.android.gms.internal.auth.v0_2.G(source);
               if (sourceName != null) {
                  s9.e0_2 current = Localizer.current;
                  parts.add(Localizer.format("from %@", new Object[]{sourceName}, this.$palette));
               }
            }
            // The caption joins the last path's label and the source line. It is empty when there
            // is no last path and the source yields no name.
            String caption = r8.l_2.z0(com.google.android.gms.internal.auth.p0_2.C(parts), " \u00b7 ", null, null, null, 62);
            // With an empty caption the whole clickable caption row, including the date section,
            // is left out.
            if (caption.length() > 0) {
               composer.b0(510920588);
               g2.p_2 topPadded = z0.b_2.H(base, 0.0F, 2, 0.0F, 0.0F, 13);
               f1.d_2 shape = f1.e_2.a;
               g2.p_2 background = u0.m_2.f(k2.f_2.b(topPadded, shape), colors.colorOf(PaperType.Surface).getValue(), shape);
               boolean invalid = composer.g(datedFolder);
               s1.u0_2 labelStyle = this.$labelStyle$delegate;
               invalid = invalid | composer.g(labelStyle);
               boolean expanded = this.$expanded$delegate;
               invalid = invalid | composer.h(expanded);
               String label = this.$label;
               invalid = invalid | composer.g(label) | composer.i(state) | composer.i(resources);
               invalid = invalid | composer.g(onClick);
               Object toggle = composer.Q();
               // The toggle is rebuilt whenever any value it captures changes, including expanded
               // and the dated folder.
               if (invalid || toggle == empty) {
                  toggle = new ToggleEntryAction(datedFolder, expanded, label, state, resources, onClick, labelStyle);
                  composer.k0(toggle);
               }
               g2.p_2 clickable = z0.b_2.E(u0.m_2.k(15, (e9.a_2) toggle, background, null, false), 10, spacing);
               g2.g_2 alignTop = g2.c_2.s;
               z0.j1_2 captionPolicy = z0.i1_2.a(z0.h_2.i(5), alignTop, composer, 54);
               int captionKey = Long.hashCode(composer.T);
               a2.n_2 captionLocals = composer.m();
               g2.p_2 captionModifier = g2.a_2.c(clickable, composer);
               e3.i_2.a.getClass();
               e3.g_2 captionFactory = e3.h_2.b;
               composer.e0();
               if (composer.S) {
                  composer.l(captionFactory);
               } else {
                  composer.n0();
               }
               s1.q_2.F(e3.h_2.f, captionPolicy, composer);
               s1.q_2.F(e3.h_2.e, captionLocals, composer);
               s1.q_2.w(composer, captionKey, e3.h_2.g);
               s1.q_2.B(composer, e3.h_2.h);
               s1.q_2.F(e3.h_2.d, captionModifier, composer);
               TextStyle.Companion.getClass();
               TextStyle small = TextStyle.caption;
               PaperType ink2 = PaperType.Ink2;
               AgentLinkSheet.text(caption, small, null, ink2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
               // The trailing glyph is fixed when no dated folder exists; otherwise it switches
               // with expanded.
               AgentLinkSheet.text(datedFolder == null ? "\u203a" : expanded ? "\u2303" : "\u2304", small, null, faint, null, 0, 0, 0, null, true,
                     null, composer, 805309488, 1524);
               composer.q(true);
               LocalDate date;
               if (datedFolder != null) {
                  Set folders = BrainRoutesKt.dayFolders;
                  date = BrainRoutesKt.parseDate(datedFolder);
               } else {
                  date = null;
               }
               // The date section is shown only when the caption is expanded and a dated folder
               // parsed to a date.
               boolean visible = expanded && datedFolder != null && date != null;
               a2.j_2 dateContent = a2.p_2.c(591679982, new DateHeader(datedFolder, date, resources, this.$subtitle, this.$date, colors, this.$formatter, this.$onDateSelected), composer);
               r0.k_2.c(visible, null, null, null, null, dateContent, composer, 1572870, 30);
            } else {
               // This uses the same group key as the outer skip branch, so both empty paths
               // produce the same group.
               composer.b0(476817922);
            }
            composer.q(false);
         } else {
            composer.b0(476817922);
         }
         composer.q(false);
         composer.q(true);
      } else {
         composer.W();
      }
      return q8.w_2.a;
   }
}
