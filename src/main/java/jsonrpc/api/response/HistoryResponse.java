/*
 * Adds nothing to HistoryRecordResponse: a page of history record items.
 */
package jsonrpc.api.response;


public class HistoryResponse extends HistoryRecordResponse {
}
