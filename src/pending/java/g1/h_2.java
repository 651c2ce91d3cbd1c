/*
 * Composable text field that takes a plain String and keeps a full TextFieldValue in remembered
 * state, so selection and composition survive when the caller passes new text. It first builds
 * Compose change flags for every parameter, then fills defaults for the parameters marked in
 * defaults. It turns w0_2 options into keyboard settings, with fallbacks for unset values, and
 * delegates the rendering to v_2.h. A g_2 replay lambda holding the resolved arguments is attached
 * to the restart scope, so the runtime can re-run this call by itself.
 */
package g1;

import chat.CallbackLambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;

public abstract class h_2 {
	public static final int a;

	static {
		a = 0;
		float size = 40;
		k4.c_2.h(size, size);
	}

	public static final void a(String text, Function1 onTextChange, Modifier modifier, boolean enabled, TextStyle style,
			w0_2 options, v0_2 actions, boolean singleLine, int maxLines, int minLines, u3.f0_2 transformation,
			Function1 onLayout, SolidColor brush, Function3 decoration, Composer composer, int changed, int changed1, int defaults) {
		// This group is closed by composer.endRestartGroup() at the end, which also receives the replay lambda.
		composer.startRestartGroup(2026950908);
		// Bit flags recording which parameters changed since the last composition
		int dirtyBase;
		// Each parameter owns a three-bit slot, and when the caller left a slot at 0 the composer
		// compares the value: 4 means changed, 2 means same. Example: if the text has changed,
		// dirtyBase gains 4 in mask 0xe.
		if ((changed & 6) == 0) {
			dirtyBase = (composer.changed(text) ? 4 : 2) | changed;
		} else {
			dirtyBase = changed;
		}
		if ((changed & 0x30) == 0) {
			dirtyBase |= composer.changedInstance(onTextChange) ? 32 : 16;
		}
		if ((changed & 0x180) == 0) {
			dirtyBase |= composer.changed(modifier) ? 256 : 128;
		}
		int enabledDefault = defaults & 8;
		if (enabledDefault != 0) {
			// A defaulted parameter has both bits of its slot set, 0xc00 here, marking it static
			// so its value is never compared.
			dirtyBase |= 0xc00;
		} else if ((changed & 0xc00) == 0) {
			dirtyBase |= composer.changed(enabled) ? 2048 : 1024;
		}
		int dirty = dirtyBase | 0x6000;
		if ((changed & 0x30000) == 0) {
			dirty |= composer.changed(style) ? 131072 : 65536;
		}
		int optionsDefault = defaults & 0x40;
		w0_2 currentOptions = options;
		if (optionsDefault != 0) {
			dirty |= 0x180000;
		} else if ((changed & 0x180000) == 0) {
			dirty |= composer.changed(options) ? 1048576 : 524288;
		}
		int actionsDefault = defaults & 0x80;
		v0_2 currentActions = actions;
		if (actionsDefault != 0) {
			dirty |= 0xc00000;
		} else if ((changed & 0xc00000) == 0) {
			dirty |= composer.changed(actions) ? 8388608 : 4194304;
		}
		int singleLineDefault = defaults & 0x100;
		if (singleLineDefault != 0) {
			dirty |= 0x6000000;
		} else if ((changed & 0x6000000) == 0) {
			dirty |= composer.changed(singleLine) ? 67108864 : 33554432;
		}
		if ((changed & 0x30000000) == 0) {
			int maxLinesBits;
			// A defaulted maxLines is recorded as same, because it is derived from singleLine
			// later rather than taken from the caller.
			if ((defaults & 0x200) == 0 && composer.changed(maxLines)) {
				maxLinesBits = 536870912;
			} else {
				maxLinesBits = 268435456;
			}
			dirty |= maxLinesBits;
		}
		// The second flag word starts from changed1. ORing in 6 and 0xd80 marks the minLines and
		// onLayout slots, plus one more, as static without a check, while brush is always
		// compared.
		int dirty1Base = changed1 | 6;
		int transformationDefault = defaults & 0x800;
		int dirty1Partial;
		if (transformationDefault != 0) {
			dirty1Partial = changed1 | 0x36;
		} else {
			dirty1Partial = dirty1Base | (composer.changed(transformation) ? 32 : 16);
		}
		int dirty1 = dirty1Partial | 0xd80 | (composer.changed(brush) ? 16384 : 8192);
		int decorationDefault = defaults & 0x8000;
		if (decorationDefault != 0) {
			dirty1 |= 0x30000;
		} else if ((changed1 & 0x30000) == 0) {
			dirty1 |= composer.changedInstance(decoration) ? 131072 : 65536;
		}
		u3.f0_2 currentTransformation;
		Function1 currentOnLayout;
		Function3 currentDecoration;
		// The mask picks the same-bit of every slot plus the force bit, so the body can be skipped
		// only when every slot reads same or static in both words and bit 1 is clear.
		if (composer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1 & 0x12493) != 74898, dirty & 1)) {
			composer.Y();
			Object empty = Composer.Companion.getEmpty();
			// With the force bit set and composer.C() false, defaults are not recomputed, and the
			// passed transformation, decoration and onLayout are kept.
			if ((changed & 1) != 0 && !composer.C()) {
				composer.skipToGroupEnd();
				currentTransformation = transformation;
				currentDecoration = decoration;
				if ((defaults & 0x200) != 0) {
					// The mask 0x8fffffff clears bits 28 to 30, the maxLines slot, when maxLines
					// is defaulted.
					dirty &= 0x8fffffff;
				}
				currentOnLayout = onLayout;
			} else {
				if (enabledDefault != 0) {
					enabled = true;
				}
				if (optionsDefault != 0) {
					currentOptions = w0_2.e;
				}
				if (actionsDefault != 0) {
					currentActions = v0_2.c;
				}
				if (singleLineDefault != 0) {
					singleLine = false;
				}
				if ((defaults & 0x200) != 0) {
					// singleLine is resolved just above, so a defaulted singleLine of false gives
					// a maxLines of Integer.MAX_VALUE and true gives 1.
					if (singleLine) {
						maxLines = 1;
					} else {
						maxLines = Integer.MAX_VALUE;
					}
					dirty &= 0x8fffffff;
				}
				if (transformationDefault != 0) {
					currentTransformation = u3.e0_2.a;
				} else {
					currentTransformation = transformation;
				}
				Object remembered = composer.rememberedValue();
				if (remembered == empty) {
					remembered = new CallbackLambda(8);
					composer.updateRememberedValue(remembered);
				}
				currentOnLayout = (Function1) remembered;
				if (decorationDefault != 0) {
					currentDecoration = v_2.a;
				} else {
					currentDecoration = decoration;
				}
				minLines = 1;
			}
			composer.r();
			Object stateHolder = composer.rememberedValue();
			if (stateHolder == empty) {
				// The state is created only on first composition; later passes reuse the same
				// MutableState and never rebuild it from text.
				stateHolder = SnapshotStateKt.mutableStateOf(new TextFieldValue(0L, text, 6), SnapshotStateKt.structuralEqualityPolicy());
				composer.updateRememberedValue(stateHolder);
			}
			State valueState = (State) stateHolder;
			TextFieldValue current = (TextFieldValue) valueState.getValue();
			long selection = current.b_3;
			p3.m0 composition = current.c;
			// The caller's latest text is paired with the stored selection and composition, so the
			// cursor position is carried across a text change from outside.
			AnnotatedString annotated = new AnnotatedString(text);
			TextFieldValue textValue = new TextFieldValue(annotated, selection, composition);
			boolean valueChanged = composer.changed(textValue);
			Object syncEffect = composer.rememberedValue();
			// The ActionTask is rebuilt whenever the combined value differs from the last pass, so
			// the effect given to s1.q_2.k always holds the newest value along with the state.
			if (valueChanged || syncEffect == empty) {
				syncEffect = new app.dispatch.ActionTask(14, textValue, valueState);
				composer.updateRememberedValue(syncEffect);
			}
			s1.q_2.k((Function0) syncEffect, composer);
			// A result of 4 in mask 0xe means the text parameter was reported changed, and the
			// remembered last-text state is then replaced with one holding the new text.
			int textChanged = (dirty & 0xe) == 4 ? 1 : 0;
			Object lastText = composer.rememberedValue();
			if (textChanged != 0 || lastText == empty) {
				lastText = SnapshotStateKt.mutableStateOf(text, SnapshotStateKt.structuralEqualityPolicy());
				composer.updateRememberedValue(lastText);
			}
			MutableState lastTextState = (MutableState) lastText;
			Object defaultIme = u3.k_2.g;
			// Unset option values (-1 or 0) fall back to their defaults
			int modeRaw = currentOptions.a;
			u3.l_2 mode = new u3.l_2(modeRaw);
			// Example: an options.a of -1 gives mode 0, a c_3 of 0 gives type 1, a d of -1 gives
			// action 1 and a null b gives true.
			if (modeRaw == -1) {
				mode = null;
			}
			int modeValue = mode != null ? mode.a : 0;
			Boolean flag = currentOptions.b;
			boolean flagValue = flag != null ? flag.booleanValue() : true;
			int typeRaw = currentOptions.c_3;
			u3.m_2 type = new u3.m_2(typeRaw);
			if (typeRaw == 0) {
				type = null;
			}
			int typeValue = type != null ? type.a : 1;
			int actionRaw = currentOptions.d;
			u3.j_2 action = new u3.j_2(actionRaw);
			if (actionRaw == -1) {
				action = null;
			}
			int actionValue = action != null ? action.a : 1;
			w3.b_2 locales = w3.b_2.k;
			u3.k_2 imeOptions = new u3.k_2(singleLine, modeValue, flagValue, typeValue, actionValue, locales);
			boolean multiLine = !singleLine;
			// A single-line field forces both line limits to 1, whatever minLines and maxLines
			// hold.
			int effectiveMinLines = singleLine ? 1 : minLines;
			int effectiveMaxLines = singleLine ? 1 : maxLines;
			// A result of 32 in mask 0x70 means onTextChange changed; the callback is also rebuilt
			// when lastTextState is a different object.
			boolean callbackChanged = composer.changed(lastTextState) | (dirty & 0x70) == 32;
			Object callback = composer.rememberedValue();
			if (callbackChanged || callback == empty) {
				callback = new dispatch.MatterBgLambda(onTextChange, valueState, lastTextState, 6);
				composer.updateRememberedValue(callback);
			}
			Function1 onChange = (Function1) callback;
			// The two flag words below repack this call's slots into v_2.h's parameter order, and
			// 0x1b0000 sets two of its slots as static.
			int shifted = dirty1 << 9;
			v_2.h(textValue, onChange, modifier, style, currentTransformation, currentOnLayout, brush, multiLine,
					effectiveMaxLines, effectiveMinLines, imeOptions, currentActions, enabled, currentDecoration, composer,
					dirty & 0x380 | dirty >> 6 & 0x1c00 | shifted & 0xe000 | 0x1b0000 | shifted & 0x1c00000,
					dirty >> 15 & 0x380 | dirty & 0x1c00 | dirty & 0xe000 | dirty1 & 0x70000);
		} else {
			composer.skipToGroupEnd();
			currentOnLayout = onLayout;
			currentTransformation = transformation;
			currentDecoration = decoration;
		}
		// endRestartGroup returns null when nothing in the group can trigger recomposition, and
		// then no replay lambda is attached.
		s1.l1_2 scope = composer.endRestartGroup();
		if (scope != null) {
			// The replay captures the resolved options, actions, transformation, onLayout and
			// decoration, so a restart reuses the values chosen on this pass.
			scope.d = new g_2(text, onTextChange, modifier, enabled, style, currentOptions, currentActions, singleLine,
					maxLines, minLines, currentTransformation, currentOnLayout, brush, currentDecoration, changed, changed1, defaults);
		}
	}
}
