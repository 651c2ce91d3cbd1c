/*
 * A Function0 that starts a rewrite of a draft. When invoked, it clears the saved and shortening
 * flags, sets pending to true, and launches a CoroutineTask on the given scope. That task receives
 * the draft, the text, the result state and the pending state. Mode 0 asks for
 * ReviewOutcome.Again, and any other mode asks for ReviewOutcome.Shorter.
 */
package app.portrait;

import app.chat.SyncManager;


import app.tasks.CoroutineTask;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class RewriteAction implements Function0 {
	/**
	 * 0 requests Again. Every other value falls into the default branch and requests Shorter.
	 */
	public final int mode;
	public final CoroutineScope scope;
	public final MutableState saved;
	public final MutableState shortening;
	public final MutableState pending;
	public final SyncManager draft;
	public final String text;
	public final MutableState result;

    public RewriteAction(CoroutineScope scope, MutableState saved, MutableState shortening, MutableState pending, SyncManager draft, String text, MutableState result, int mode) {
		this.mode = mode;
		this.scope = scope;
		this.saved = saved;
		this.shortening = shortening;
		this.pending = pending;
		this.draft = draft;
		this.text = text;
		this.result = result;
	}

	@Override
	public final Object invoke() {
		switch (this.mode) {
			case 0:
				{
					Boolean off = Boolean.FALSE;
					// saved and shortening are cleared and pending is set before the task is
					// built. The flags already show the new request when the task starts.
					saved.setValue(off);
					shortening.setValue(off);
					Boolean on = Boolean.TRUE;
					MutableState pending = this.pending;
					pending.setValue(on);
					// The pending state is handed to the task, which receives the result state
					// alongside it.
					CoroutineTask task = new CoroutineTask(draft, text, ReviewOutcome.Again, "", result, pending, null, 4);
					// The task starts immediately with the default start mode. With an empty extra
					// context it runs in the scope's own context.
					BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
					break;
				}
			default:
				{
					Boolean off = Boolean.FALSE;
					saved.setValue(off);
					shortening.setValue(off);
					Boolean on = Boolean.TRUE;
					MutableState pending = this.pending;
					pending.setValue(on);
					CoroutineTask task = new CoroutineTask(draft, text, ReviewOutcome.Shorter, "", result, pending, null, 4);
					BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
					break;
				}
		}
		return Unit.INSTANCE;
	}
}
