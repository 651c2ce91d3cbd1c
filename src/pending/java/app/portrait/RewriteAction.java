package app.portrait;

import app.chat.SyncManager;

import s1.u0_2;

import app.tasks.CoroutineTask;

/**
 * Starts one rewrite of text. Mode 0 asks for ReviewOutcome.Again and any other mode asks for
 * ReviewOutcome.Shorter.
 */
public final class RewriteAction implements e9.a_2 {
	public final int mode;
	public final p9.u_2 scope;
	public final u0_2 saved;
	public final u0_2 shortening;
	public final u0_2 pending;
	public final SyncManager draft;
	public final String text;
	public final u0_2 result;

    public RewriteAction(p9.u_2 scope, u0_2 saved, u0_2 shortening, u0_2 pending, SyncManager draft, String text, u0_2 result, int mode) {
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
					// built. The flags already show the new request when it goes to p9.w_2.t.
					saved.setValue(off);
					shortening.setValue(off);
					Boolean on = Boolean.TRUE;
					u0_2 pending = this.pending;
					pending.setValue(on);
					// pending and result both go to the task along with draft and text.
					CoroutineTask task = new CoroutineTask(draft, text, ReviewOutcome.Again, "", result, pending, null, 4);
					p9.w_2.t(scope, null, task, 3);
					break;
				}
			default:
				{
					Boolean off = Boolean.FALSE;
					saved.setValue(off);
					shortening.setValue(off);
					Boolean on = Boolean.TRUE;
					u0_2 pending = this.pending;
					pending.setValue(on);
					CoroutineTask task = new CoroutineTask(draft, text, ReviewOutcome.Shorter, "", result, pending, null, 4);
					p9.w_2.t(scope, null, task, 3);
					break;
				}
		}
		return q8.w_2.a;
	}
}
