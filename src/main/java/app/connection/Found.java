/*
 * AuthResult carrying a found Connection with its tools and uses lists. Equality and hashing cover
 * all three fields, which must be non-null for hashCode and for equals on the receiver.
 */
package app.connection;

import java.util.List;

import app.actions2.CommonUtils;

public final class Found implements AuthResult {
	public final Connection connection;
	public final Object tools;
	public final Object uses;

	public Found(final Connection connection, final List tools, final List uses) {
		this.connection = connection;
		this.tools = tools;
		this.uses = uses;
	}
	@Override
	public final boolean equals(final Object object) {
		if(this == object) {
			return true;
		}
		if(object instanceof Found) {
			final Found that = (Found)object;
			return this.connection.equals(that.connection) && this.tools.equals(that.tools) && this.uses.equals(that.uses);
		}
		return false;
	}
	@Override
	public final int hashCode() {
		// Folds as (connection*31 + tools)*31 + uses in int arithmetic, which may wrap; e.g.
		// hashes 1, 2 and 3 give 1026.
		int ret = this.connection.hashCode() * 31;
		ret = (this.tools.hashCode() + ret) * 31;
		ret = this.uses.hashCode() + ret;
		return ret;
	}
	@Override
	public final String toString() {
		return "Found(connection=" + this.connection + ", tools=" + this.tools + ", uses=" + this.uses + ")";
	}
}
