package app.actions2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.actions.SubmitAuthCodeCoroutine
import app.actions.SubmitCodeCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.input.TextFieldValue
class CodeInputHandler(
  private val stage: Int,
  private val source: Any?,
  private val codeState: Any?,
  private val errorState: Any?,
  private val busy: Boolean,
  private val scope: Any?,
  private val submitter: Any?,
) {
  @Suppress("UNCHECKED_CAST")
  operator fun invoke(value: Any?) {
    // Each stage reads its constructor arguments as different types, so a mismatched stage fails
    // with ClassCastException.
    when (stage) {
      0 -> {
        val parser = source as CodeChallengeState
        val codeInput = codeState as MutableState<String>
        val coroutineScope = scope as CoroutineScope
        val error = errorState as MutableState<Any?>
        // Keep only ASCII digits, at most six of them.
        val code = (value as String).filter { ch -> ch in '0'..'9' }.take(6)
        // For example "12-34 567" is stored as "123456".
        codeInput.value = code
        // Submits only at exactly six digits with a pending challenge and nothing in flight;
        // otherwise the input is just stored.
        if (code.length == 6 && parser.challenge != null && !busy) {
          // Clears the previous error before the new attempt runs.
          error.value = null
          coroutineScope.launch {
            SubmitCodeCoroutine(
              submitter,
              code,
              codeInput,
              error,
              2,
            ).invoke()
          }
        }
      }

      1 -> {
        val codeInput = codeState as MutableState<String>
        val authStateHolder = errorState as State<*>
        val coroutineScope = scope as CoroutineScope
        // This stage takes the error state from source and the auth state from errorState.
        val error = source as MutableState<Any?>
        // Keep only ASCII digits, at most six of them.
        val code = (value as String).filter { ch -> ch in '0'..'9' }.take(6)
        codeInput.value = code
        val authState = authStateHolder.value as AuthState?
        if (code.length == 6 && authState != null && !busy) {
          error.value = null
          coroutineScope.launch {
            SubmitAuthCodeCoroutine(
              submitter,
              authState,
              code,
              codeInput,
              error,
              3,
            ).invoke()
          }
        }
      }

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
    }
  }
}
