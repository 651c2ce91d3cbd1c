/*
 * Chat state carrying a bot, a follow id and a run id, compared field by field. Only the bot has a
 * getter.
 */
package app.model2;


public final class WakeStep extends ChatState {
    public final String bot;
    public final String followId;
    public final String runId;

    public WakeStep(String bot, String followId, String runId) {
        this.bot = bot;
        this.followId = followId;
        this.runId = runId;
    }

    public final String getBot() {
        return this.bot;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // All three fields are dereferenced here and in hashCode, so each is expected to be
            // non-null.
            return (obj instanceof WakeStep) && this.bot.equals(((WakeStep) obj).bot) && this.followId.equals(((WakeStep) obj).followId) && this.runId.equals(((WakeStep) obj).runId);
        }
        return true;
    }

    public int hashCode() {
        // Equal to (bot*31 + followId)*31 + runId, the usual 31-based chain, with the runId term
        // written first.
        return this.runId.hashCode() + (this.bot.hashCode() * 31 + this.followId.hashCode()) * 31;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("WakeStep(bot=").append(this.bot).append(", followId=").append(this.followId).append(", runId=");
        return sb.append(this.runId).append(")").toString();
    }
}
