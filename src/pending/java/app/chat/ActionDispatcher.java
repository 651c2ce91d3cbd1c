/*
 * Packs many small, unrelated one-argument functions into one class; the variant fixed at
 * construction picks which one runs on each invoke, and any value past 28 lands in the default
 * branch, which returns a Voice's name. The functions include sort keys for ScheduledFollow, an
 * observer fan-out under a lock, a Markdown file filter, offset deltas over text, link style
 * expansion for annotated ranges, fixed semantics labels, a query for text-processing activities,
 * and simple pass-through or offset mappers.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import kotlin.text.StringsKt;

public final class ActionDispatcher implements Function1 {
    public final int variant;

    public ActionDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                ScheduledFollow scheduledFollow = (ScheduledFollow) obj;
                scheduledFollow.getClass();
                Long nextAt = scheduledFollow.nextAtMs;
                // A missing nextAtMs becomes Long.MAX_VALUE, so it compares greater than every
                // real time; case 1 does the same for createdAtMs.
                return nextAt == null ? Long.valueOf(Long.MAX_VALUE) : nextAt;
            case 1:
                ScheduledFollow scheduledFollow2 = (ScheduledFollow) obj;
                scheduledFollow2.getClass();
                Long createdAt = scheduledFollow2.createdAtMs;
                return createdAt == null ? Long.valueOf(Long.MAX_VALUE) : createdAt;
            case 2:
                ScheduledFollow scheduledFollow3 = (ScheduledFollow) obj;
                scheduledFollow3.getClass();
                return scheduledFollow3.followId;
            case 3:
                // Holds the monitor of e2.n_2.c while calling each function in e2.n_2.i with the
                // argument; the size is read once before the loop.
                synchronized (e2.n_2.c) {
                    Object observers = e2.n_2.i;
                    int size = ((Collection) observers).size();
                    for (int i = 0; i < size; i++) {
                        ((Function1) ((List) observers).get(i)).invoke(obj);
                    }
                }
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                da.f_2 builder = (da.f_2) obj;
                builder.getClass();
                // Cases 5 and 7 are identical: both set the argument's field a to true.
                builder.a = true;
                return Unit.INSTANCE;
            case 6:
                // Examples: "notes.md" and "a.b.md" pass; "README" has no dot, so the suffix is ""
                // and it fails; "notes.MD" fails because equals is case-sensitive; directories
                // fail isFile.
                File file = (File) obj;
                file.getClass();
                // Markdown files only
                return Boolean.valueOf(file.isFile() && StringsKt.substringAfterLast(file.getName(), '.', "").equals("md"));
            case 7:
                da.f_2 builder2 = (da.f_2) obj;
                builder2.getClass();
                builder2.a = true;
                return Unit.INSTANCE;
            case 8:
                p3.k0_2 layoutResult = (p3.k0_2) obj;
                int unusedIndex = g1.h_2.a;
                return Unit.INSTANCE;
            case 9:
                Long value = (Long) obj;
                // Returns the argument itself; longValue only throws on null. Case 23 is the same.
                value.longValue();
                return value;
            case 10:
                p3.k0_2 layoutResult2 = (p3.k0_2) obj;
                return Unit.INSTANCE;
            case 11:
                return Unit.INSTANCE;
            case 12: {
                r1.g1_2 selection = (r1.g1_2) obj;
                String text = selection.g.j;
                long range = selection.f;
                int rangeFlags = p3.m0.c_3;
                // Keeps the low 32 bits of the packed long: range (3L << 32) | 7 gives end 7.
                int end = (int) (range & 4294967295L);
                int precedingBreak = -1;
                // With end 0, precedingBreak stays -1 and the result is null.
                if (end > 0) {
                    z4.h_2 emoji = g1.v_2.w();
                    if (emoji == null) {
                        // Steps back one code point: for "a😀" with end 3, the surrogate pair is
                        // skipped and the result is 1.
                        precedingBreak = Character.offsetByCodePoints(text, end, -1);
                    } else {
                        // emoji.b is asked at end - 1; a negative answer falls back to the single
                        // code point step.
                        precedingBreak = emoji.b(text, end - 1);
                        if (precedingBreak < 0) {
                            precedingBreak = Character.offsetByCodePoints(text, end, -1);
                        }
                    }
                }
                if (precedingBreak == -1) {
                    return null;
                }
                // The first value is the distance back: end 3 with break 1 gives (2, 0).
                return new u3.e_2((int) (selection.f & 4294967295L) - precedingBreak, 0);
            }
            case 13: {
                r1.g1_2 selection2 = (r1.g1_2) obj;
                String text2 = selection2.g.j;
                long range2 = selection2.f;
                int rangeFlags2 = p3.m0.c_3;
                // A result of -1 gives null; otherwise the second value is the distance forward
                // from end, e.g. break 9 with end 7 gives (0, 2).
                int followingBreak = g1.v_2.s((int) (range2 & 4294967295L), text2);
                if (followingBreak == -1) {
                    return null;
                }
                return new u3.e_2(0, followingBreak - (int) (selection2.f & 4294967295L));
            }
            case 14: {
                r1.g1_2 selection3 = (r1.g1_2) obj;
                // Cases 14 to 17 share one shape: 14 and 16 return (end - target, 0), 15 and 17
                // return (0, target - end), and a null target gives null.
                Number target = selection3.e();
                if (target == null) {
                    return null;
                }
                int targetIndex = target.intValue();
                int rangeFlags3 = p3.m0.c_3;
                return new u3.e_2((int) (selection3.f & 4294967295L) - targetIndex, 0);
            }
            case 15: {
                r1.g1_2 selection4 = (r1.g1_2) obj;
                Number target2 = selection4.d();
                if (target2 == null) {
                    return null;
                }
                int targetIndex2 = target2.intValue();
                int rangeFlags4 = p3.m0.c_3;
                return new u3.e_2(0, targetIndex2 - (int) (selection4.f & 4294967295L));
            }
            case 16: {
                r1.g1_2 selection5 = (r1.g1_2) obj;
                Number target3 = selection5.c();
                if (target3 == null) {
                    return null;
                }
                int targetIndex3 = target3.intValue();
                int rangeFlags5 = p3.m0.c_3;
                return new u3.e_2((int) (selection5.f & 4294967295L) - targetIndex3, 0);
            }
            case 17: {
                r1.g1_2 selection6 = (r1.g1_2) obj;
                Number target4 = selection6.b();
                if (target4 == null) {
                    return null;
                }
                int targetIndex4 = target4.intValue();
                int rangeFlags6 = p3.m0.c_3;
                return new u3.e_2(0, targetIndex4 - (int) (selection6.f & 4294967295L));
            }
            case 18: {
                // Expects at least two elements: a Boolean at index 1, which chooses Vertical when
                // true, and a Float at index 0; other shapes throw.
                List list = (List) obj;
                Object next = list.get(1);
                next.getClass();
                w0.h1_2 orientation = ((Boolean) next).booleanValue() ? w0.h1_2.Vertical : w0.h1_2.Horizontal;
                Object offset = list.get(0);
                offset.getClass();
                return new g1.v1_2(orientation, ((Float) offset).floatValue());
            }
            case 19: {
                AnnotatedString.Range range = (AnnotatedString.Range) obj;
                Object item = range.a;
                if (item instanceof p3.m_2) {
                    p3.l0_2 styles = ((p3.m_2) item).a();
                    // Only p3.m_2 items with any of the four style fields non-null get a second
                    // range over the same bounds, styled with the first field or a default span
                    // style; every other range is returned alone.
                    if (styles != null && (styles.a != null || styles.b != null || styles.c != null || styles.d != null)) {
                        Object link = range.a;
                        link.getClass();
                        p3.l0_2 linkStyles = ((p3.m_2) link).a();
                        p3.f0_2 spanStyle;
                        if (linkStyles == null || (spanStyle = linkStyles.a) == null) {
                            spanStyle = new p3.f0_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                                    null, 65535);
                        }
                        AnnotatedString.Range[] ranges = new AnnotatedString.Range[2];
                        ranges[0] = range;
                        ranges[1] = new AnnotatedString.Range(spanStyle, range.b, range.c_3);
                        return com.google.android.gms.internal.auth.p0_2.y(ranges);
                    }
                }
                return com.google.android.gms.internal.auth.p0_2.y(new AnnotatedString.Range[]{range});
            }
            case 20: {
                SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) obj;
                m3.w_2 key = m3.t_2.z;
                Unit unit = Unit.INSTANCE;
                receiver.b(key, unit);
                return unit;
            }
            case 21: {
                Context context = (Context) obj;
                // Lists every activity that handles PROCESS_TEXT for text/plain.
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0);
                ArrayList arrayList = new ArrayList(resolveInfos.size());
                int count = resolveInfos.size();
                for (int i = 0; i < count; i++) {
                    ResolveInfo info = resolveInfos.get(i);
                    // Other apps' handlers must be exported and allowed for this app
                    if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                        ActivityInfo activityInfo = info.activityInfo;
                        if (!activityInfo.exported) {
                            continue;
                        }
                        String permission = activityInfo.permission;
                        // Activities from this app's own package skip both checks; 0 is
                        // PackageManager.PERMISSION_GRANTED, so any other result drops the entry.
                        if (permission != null && context.checkSelfPermission(permission) != 0) {
                            continue;
                        }
                    }
                    arrayList.add(info);
                }
                return arrayList;
            }
            case 22:
                SemanticsPropertyReceiver receiver2 = (SemanticsPropertyReceiver) obj;
                receiver2.getClass();
                // Cases 22 and 26 pass a fixed label string to m3.v_2.b with the receiver.
                m3.v_2.b(receiver2, "saved on this phone");
                return Unit.INSTANCE;
            case 23:
                Long value2 = (Long) obj;
                value2.longValue();
                return value2;
            // Cases 24 and 25 only null-check the argument and return Unit.
            case 24:
                ((String) obj).getClass();
                return Unit.INSTANCE;
            case 25:
                ((DraftAttachment) obj).getClass();
                return Unit.INSTANCE;
            case 26:
                SemanticsPropertyReceiver receiver3 = (SemanticsPropertyReceiver) obj;
                receiver3.getClass();
                m3.v_2.b(receiver3, "Add");
                return Unit.INSTANCE;
            case 27:
                // Cases 27 and 28 both add 48: 0 gives 48 and 5 gives 53.
                return Integer.valueOf(((Integer) obj).intValue() + 48);
            case 28:
                return Integer.valueOf(((Integer) obj).intValue() + 48);
            default:
                Voice voice = (Voice) obj;
                voice.getClass();
                return voice.name;
        }
    }
}
