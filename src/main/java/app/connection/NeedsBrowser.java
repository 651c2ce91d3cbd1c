/*
 * AuthState meaning the flow continues in a browser. It carries the flow id and the authorize URL,
 * compares and hashes by both, and both must be non-null for hashCode.
 */
package app.connection;

import app.actions2.CommonUtils;

public final class NeedsBrowser implements AuthState {
	public final String flowId;
	public final String authorizeUrl;

	public NeedsBrowser(final String flowId, final String authorizeUrl) {
		this.flowId = flowId;
		this.authorizeUrl = authorizeUrl;
	}
	@Override
	public final boolean equals(final Object object) {
		if(this == object) {
			return true;
		}
		if(object instanceof NeedsBrowser) {
			final NeedsBrowser that = (NeedsBrowser)object;
			return this.flowId.equals(that.flowId) && this.authorizeUrl.equals(that.authorizeUrl);
		}
		return false;
	}
	@Override
	public final int hashCode() {
		// The hash is flowId.hashCode()*31 + authorizeUrl.hashCode(), and it wraps on int
		// overflow.
		int ret = this.flowId.hashCode() * 31;
		ret += this.authorizeUrl.hashCode();
		return ret;
	}
	@Override
	public final String toString() {
		return CommonUtils.concatQuint("NeedsBrowser(flowId=", this.flowId, ", authorizeUrl=", this.authorizeUrl, ")");
	}
}
