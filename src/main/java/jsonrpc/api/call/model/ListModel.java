package jsonrpc.api.call.model;

import org.codehaus.jackson.JsonNode;

/** Paging and sorting of list calls. */
public final class ListModel {

	/** How a list is sorted: the key (method), "ascending" or "descending", ignoring article or not. */
	public static class Sort {
		public final boolean ignoreArticle;
		public final String method, order;

		public Sort(boolean ignoreArticle, String method, String order) {
			this.ignoreArticle = ignoreArticle;
			this.method = method;
			this.order = order;
		}
	}

	/** The part of a list a reply holds: items start..end of total. */
	public static class LimitsReturned {
		public final int end, start, total;

		public LimitsReturned(int end, int start, int total) {
			this.end = end;
			this.start = start;
			this.total = total;
		}

		public LimitsReturned(JsonNode node) {
			this(node.path("end").getIntValue(), node.path("start").getIntValue(), node.path("total").getIntValue());
		}
	}
}
