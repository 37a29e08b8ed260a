/*
 * Adds nothing to PlayInfoResponse: a page of history records with paging.
 */
package jsonrpc.api.response;


public class HistoryRecordResponse extends PlayInfoResponse {
}
