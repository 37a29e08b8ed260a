/*
 * A page of history records, each item carrying its isCollection flag.
 */
package jsonrpc.api.response;

import jsonrpc.api.call.model.VideoModel;

public class PlayInfoResponse extends ItemResultsResponse<VideoModel.HistoryRecord> {
}
