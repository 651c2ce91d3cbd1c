@file:JvmName("AppUtilsKt")
@file:JvmMultifileClass

package app.call.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.actions2.AuthError
import app.actions2.AuthRepository
import app.actions2.EmailChallenge
import app.actions2.Failed
import app.actions2.LaunchAction
import app.actions2.LoadResult
import app.actions2.RequestEmailCodeAction
import app.actions2.SigningInState
import app.files3.ButtonKind
import app.files3.PaperButton
import app.model2.ApiError
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Part of the AppUtilsKt facade: the sign-in screen that ContentComposer shows while signed out, and its pieces
// (as SignInContent lays them out: the provider buttons, the email code form, the failure line, the terms row).

/**
 * The signed-out screen: the Google and Apple buttons and the email code, or the email step of a provider sign-in
 * that needs one. [state] is the session's; a provider sign-in in flight or failed shows over it. [onClick] opens a
 * link (the terms and privacy pages). A browser sign-in whose link came back while no screen waited finishes here.
 */
@Composable
fun WelcomeScreen(state: LoadResult, account: AuthRepository, paddingStart: Float, paddingEnd: Float, showBanner: Boolean, onClick: (Any?) -> Unit) {
    val scope = rememberCoroutineScope()
    val progress by account.signInState.collectAsState()
    val check by account.pendingEmailCheck.collectAsState()
    val shown = progress ?: state
    val busy = shown is SigningInState
    val email = remember { mutableStateOf("") }
    val code = remember { mutableStateOf<String?>("") }
    val error = remember { mutableStateOf<AuthError?>(null) }
    val sending = remember { mutableStateOf(false) }
    val challenge = remember { mutableStateOf<EmailChallenge?>(null) }
    val showEmailFlow = remember { mutableStateOf(false) }
    LaunchedEffect(account) { account.resumePendingSignIn() }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(start = (24 + paddingStart).dp, end = (24 + paddingEnd).dp, top = 96.dp, bottom = 24.dp),
    ) {
        AgentLinkSheet.drawTextLabel("Mono", TextStyle.D1, Modifier.fillMaxWidth())
        Column(
            Modifier.fillMaxWidth().padding(top = 22.dp).alpha(if (busy) 0.5f else 1f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            val pending = check
            if (pending != null) {
                // The provider sign-in goes on with a code sent to an email the person gives.
                drawEmailCodeForm(
                    pending.lockedEmail ?: email.value, { email.value = it; error.value = null }, pending.challenge,
                    code.value.orEmpty(), { typed -> onCodeTyped(typed, code, pending.challenge != null && !sending.value) {
                        submit(scope, sending, error) { account.verifyPendingEmail2(it) }
                    } },
                    sending.value, error.value,
                    onSend = { submit(scope, sending, error) { account.beginEmailSignIn(pending.lockedEmail ?: email.value) } },
                    cancelLabel = "Cancel", emailLocked = pending.challenge != null,
                    onCancel = { email.value = ""; error.value = null; account.cancelPendingEmail() },
                )
            } else {
                val google = remember(scope, account) { LaunchAction(scope, account, 1) }
                val apple = remember(scope, account) { LaunchAction(scope, account, 2) }
                drawWideButton("Continue with Google", !busy) { google.invoke() }
                AppleSignInButton(false, !busy) { apple.invoke() }
                if (showEmailFlow.value) {
                    val send = remember(scope, account) { RequestEmailCodeAction(scope, sending, challenge, email, error, account, code) }
                    drawEmailCodeForm(
                        email.value, { email.value = it; error.value = null }, challenge.value,
                        code.value.orEmpty(), { typed -> onCodeTyped(typed, code, challenge.value != null && !sending.value) {
                            val sent = challenge.value ?: return@onCodeTyped
                            submit(scope, sending, error) { account.verifyEmailCode(sent, it) }
                        } },
                        sending.value, error.value, onSend = { send.invoke() },
                        onCancel = { challenge.value = null; code.value = ""; error.value = null },
                    )
                } else {
                    drawWideButton("Continue with email", !busy) { showEmailFlow.value = true }
                }
            }
        }
        if (shown is Failed) {
            AgentLinkSheet.drawTextLabel(signInMessage(shown.code), TextStyle.caption, Modifier.fillMaxWidth().padding(top = 12.dp), PaperType.Wet)
        }
        drawContinueRow(48, onClick, Modifier.fillMaxWidth().padding(top = 14.dp))
        AgentLinkSheet.drawTextLabel("Free to begin.", TextStyle.note, Modifier.fillMaxWidth().padding(top = 10.dp), PaperType.Faint)
    }
}

/** Keeps the digits of [typed] (six at most); six of them with a code to check, and [ready], submit. */
private fun onCodeTyped(typed: String, code: MutableState<String?>, ready: Boolean, submit: (String) -> Unit) {
    val digits = typed.filter { it in '0'..'9' }.take(6)
    code.value = digits
    if (digits.length == 6 && ready) submit(digits)
}

/** Runs one step of the email sign-in; a refusal shows under the form. */
private fun submit(scope: CoroutineScope, sending: MutableState<Boolean>, error: MutableState<AuthError?>, step: suspend () -> Unit) {
    if (sending.value) return
    sending.value = true
    error.value = null
    scope.launch {
        try {
            step()
        } catch (e: AuthError) {
            error.value = e
        } catch (e: ApiError) {
            error.value = AuthError(e.code)
        } finally {
            sending.value = false
        }
    }
}

/** The words for a failed sign-in's [code], as SignInContent gives them. */
fun signInMessage(code: String): String = when {
    code == "AUTH_NEEDS_EMAIL" -> "This sign-in needs one more step I can't do yet. Try email?"
    code == "GOOGLE_ANDROID_NOT_READY" -> "Google sign-in on Android is still being connected. Use email or Apple for now."
    code == "NETWORK" -> "I can't reach the cloud right now. Try again in a moment."
    code == "AUTH_METHOD_UNAVAILABLE" || code == "AUTH_EMAIL_CONFLICT" -> "This email can't sign in this way. Use the way you signed in before."
    code.startsWith("GOOGLE_CRED_ERR:") -> "That didn't go through. (" + code.removePrefix("GOOGLE_CRED_ERR:") + ")"
    else -> "That didn't go through. Try again?"
}

/**
 * The email code form: the address (fixed once [emailLocked]), then, once [challenge] is sent, the six-digit code,
 * which checks itself when complete. [onSend] sends a code (again); [onCancel] leaves, under [cancelLabel] if given.
 */
@Composable
fun drawEmailCodeForm(
    email: String,
    onEmailChange: (String) -> Unit,
    challenge: EmailChallenge?,
    code: String,
    onCodeChange: (String) -> Unit,
    busy: Boolean,
    error: AuthError?,
    onSend: () -> Unit,
    cancelLabel: String? = null,
    emailLocked: Boolean = false,
    onCancel: () -> Unit,
    emailFocus: FocusRequester? = null,
    codeFocus: FocusRequester? = null,
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (emailLocked) {
            AgentLinkSheet.drawTextLabel(email, TextStyle.body, Modifier.fillMaxWidth(), verbatim = true)
        } else {
            paperField(email, onEmailChange, "Email", KeyboardType.Email, "sign-in-email", emailFocus)
        }
        if (challenge != null) {
            AgentLinkSheet.drawTextLabel("I sent a code to " + challenge.email + ".", TextStyle.caption, Modifier.fillMaxWidth(), PaperType.Faint, verbatim = true)
            paperField(code, onCodeChange, "6-digit code", KeyboardType.NumberPassword, "sign-in-code", codeFocus)
        }
        if (error != null) {
            AgentLinkSheet.drawTextLabel(emailCodeMessage(error.code), TextStyle.caption, Modifier.fillMaxWidth(), PaperType.Wet)
        }
        PaperButton(ButtonKind.Primary, if (challenge == null) "Send code" else "Send a new code", onSend, Modifier.fillMaxWidth(), 48.dp, dense = false, enabled = !busy && email.isNotBlank(), busy = busy)
        PaperButton(ButtonKind.Ghost, cancelLabel ?: "Back", onCancel, Modifier.fillMaxWidth(), 40.dp, dense = true, enabled = true)
    }
}

/**
 * The email code form as the compiled sign-in screens call it (SignInContent, PlanScreenContent): the typed [error]
 * code, a resend wait of [resendSeconds] that holds the send button back, and the focus of each field.
 */
@Composable
fun drawEmailCodeForm(
    email: String,
    onEmailChange: (String) -> Unit,
    challenge: EmailChallenge?,
    code: String,
    onCodeChange: (String) -> Unit,
    busy: Boolean,
    resendSeconds: Int,
    error: String?,
    emailFocus: FocusRequester,
    codeFocus: FocusRequester,
    onSend: () -> Unit,
    cancelLabel: String? = null,
    emailLocked: Boolean = false,
    onCancel: () -> Unit,
) = drawEmailCodeForm(
    email, onEmailChange, challenge, code, onCodeChange, busy || resendSeconds > 0, error?.let { AuthError(it) }, onSend,
    cancelLabel, emailLocked, onCancel, emailFocus, codeFocus,
)

private fun emailCodeMessage(code: String): String = when (code) {
    "EMAIL_INVALID" -> "That email doesn't look right."
    "CODE_INVALID" -> "That code doesn't match. Try again?"
    "CODE_EXPIRED" -> "That code has expired. Send a new one?"
    "RESEND_TOO_SOON" -> "A code is on its way. Wait a moment before asking again."
    else -> signInMessage(code)
}

@Composable
private fun paperField(value: String, onChange: (String) -> Unit, hint: String, keyboard: KeyboardType, tag: String, focus: FocusRequester?) {
    val scheme = LocalBookPaperScheme.current
    BasicTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag(tag).then(if (focus != null) Modifier.focusRequester(focus) else Modifier)
            .border(1.dp, scheme.color(PaperType.Rule2), RoundedCornerShape(12.dp)).padding(horizontal = 16.dp, vertical = 12.dp),
        textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        singleLine = true,
        decorationBox = { field ->
            if (value.isEmpty()) AgentLinkSheet.drawTextLabel(hint, TextStyle.body, color = PaperType.Faint)
            field()
        },
    )
}

/** Sign in with Apple: the ink button, which is dark on light paper and light on [dark] paper. */
@Composable
fun AppleSignInButton(dark: Boolean, enabled: Boolean, onClick: () -> Unit) =
    PaperButton(ButtonKind.Primary, "Continue with Apple", onClick, Modifier.fillMaxWidth(), 48.dp, dense = false, enabled = enabled)

/** The terms row under the sign-in buttons: the terms and privacy pages open through [onOpen]. */
@Composable
fun drawContinueRow(height: Int, onOpen: (Any?) -> Unit, modifier: Modifier) {
    Row(modifier.heightIn(min = height.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        AgentLinkSheet.drawTextLabel("By continuing you agree to the", TextStyle.caption, color = PaperType.Faint)
        AgentLinkSheet.drawTextLabel("Terms", TextStyle.caption, Modifier.clickable { onOpen("https://vendor.example/app/terms") }, PaperType.Ink2)
        AgentLinkSheet.drawTextLabel("and", TextStyle.caption, color = PaperType.Faint)
        AgentLinkSheet.drawTextLabel("Privacy", TextStyle.caption, Modifier.clickable { onOpen("https://vendor.example/app/privacy") }, PaperType.Ink2)
    }
}
