/*
 * Holds a list of DownloadMovieStatus entries as one result object.
 */
package renterix.me.api.bean;

import java.util.List;

public class DownloadMovieStatusResult {
    public List<DownloadMovieStatus> list;
}
