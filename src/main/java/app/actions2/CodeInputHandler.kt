/*
 * Handles each edit of a sign-in code field. It strips the input to at most six digits and writes
 * that back to the code state. Once all six are present, a challenge exists and busy is false, it
 * clears the error and launches a submit coroutine. Stage 0 submits through SubmitCodeCoroutine
 * against a PendingEmailCheck, and stage 1 through SubmitAuthCodeCoroutine with an EmailChallenge.
 * The two constructors pack their arguments into the same untyped slots in different orders, so
 * invoke casts each slot by stage.
 */
package app.actions2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.actions.SubmitAuthCodeCoroutine
import app.actions.SubmitCodeCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The slots mean different things per stage: in stage 1, source holds the error state and
 * errorState holds the challenge state.
 */
class CodeInputHandler(
  private val stage: Int,
  private val source: Any?,
  private val codeState: Any?,
  private val errorState: Any?,
  private val busy: Boolean,
  private val scope: Any?,
  private val submitter: Any?,
) : (Any?) -> Unit {
  /** SignInContent's code field while a provider sign-in waits on an email step: stage 0. */
  constructor(check: PendingEmailCheck, code: MutableState<String>, busy: Boolean, scope: CoroutineScope, error: MutableState<*>, account: AuthRepository) :
    this(0, check, code, error, busy, scope, account)

  /** SignInContent's code field in the email sign-in: stage 1, over the sent challenge. */
  constructor(code: MutableState<*>, challenge: MutableState<*>, busy: Boolean, scope: CoroutineScope, error: MutableState<*>, account: AuthRepository) :
    this(1, error, code, challenge, busy, scope, account)

  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(value: Any?) {
    when (stage) {
      0 -> {
        val parser = source as PendingEmailCheck
        val codeInput = codeState as MutableState<String>
        val coroutineScope = scope as CoroutineScope
        val error = errorState as MutableState<Any?>
        // Keep only ASCII digits, at most six of them.
        val code = (value as String).filter { ch -> ch in '0'..'9' }.take(6)
        codeInput.value = code
        // For example, typing "12-34 56" gives "123456", which submits, while "12345" is written
        // back and waits; busy is the value captured when this handler was built.
        if (code.length == 6 && parser.challenge != null && !busy) {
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
        val error = source as MutableState<Any?>
        // Keep only ASCII digits, at most six of them.
        val code = (value as String).filter { ch -> ch in '0'..'9' }.take(6)
        codeInput.value = code
        // The challenge is read on every keystroke, so one that arrives later is seen here, and
        // while it is null nothing is submitted.
        val authState = authStateHolder.value as EmailChallenge?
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

    }
  }
}
