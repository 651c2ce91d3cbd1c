// A piece of app/actions2/CodeInputHandler.kt: the branch the minifier merged into it from Compose foundation's text
// field (the legacy text field's layout and selection update, over foundation-internal classes). Nothing in the
// program builds a CodeInputHandler for it: the real library is the one copy, so it stays out of the build.
package app.actions2

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.input.TextFieldValue

      else -> {
        val fieldState = source as g1.x0_2
        val cursorHandleState = fieldState.o
        val windowInfo = codeState as f3.q2_2
        val selectionManager = errorState as r1.o1_2
        val textValue = scope as TextFieldValue
        val offsetMapping = submitter as u3.q_2
        val coordinates = value as LayoutCoordinates
        // The coordinates are recorded before the busy check, so they update even when busy is
        // false.
        fieldState.h = coordinates
        val layoutState = fieldState.d()
        if (layoutState != null) {
          layoutState.b = coordinates
        }
        if (!busy) return
        if (fieldState.a() == g1.m0.Selection) {
          if (fieldState.l.value as Boolean && (windowInfo as f3.w1_2).a.value as Boolean) {
            selectionManager.r()
          } else {
            selectionManager.o()
          }
          fieldState.m.value = r1.y0_2.w(selectionManager, true)
          fieldState.n.value = r1.y0_2.w(selectionManager, false)
          cursorHandleState.value = p3.m0.c(textValue.b_3)
        } else if (fieldState.a() == g1.m0.Cursor) {
          cursorHandleState.value = r1.y0_2.w(selectionManager, true)
        }
        g1.v_2.y(fieldState, textValue, offsetMapping)
        // Each missing value or false check below ends the update without effect.
        val layoutState2 = fieldState.d() ?: return
        val inputSession = fieldState.e ?: return
        if (!fieldState.b()) return
        val innerCoordinates = layoutState2.b ?: return
        if (!innerCoordinates.l()) return
        val outerCoordinates = layoutState2.c ?: return
        val textLayout = layoutState2.a
        val callback = g1.j1_2(innerCoordinates, 0)
        val innerBounds = r1.y0_2.A(innerCoordinates)
        val outerBounds = innerCoordinates.O(outerCoordinates, false)
        // Only the session that is still active gets the update.
        if (inputSession.a.b.get() == inputSession) {
          inputSession.b.e(
            textValue,
            offsetMapping,
            textLayout,
            callback,
            innerBounds,
            outerBounds,
          )
        }
      }
