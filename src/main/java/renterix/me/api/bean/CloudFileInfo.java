/*
 * File record with key, name, version, hash, torrent URL and an untyped http_url.
 */
package renterix.me.api.bean;

public class CloudFileInfo {
    public int id;
    public String filekey;
    public String vfo_name;
    public String vfo_version;
    public String hash;
    public String torrent_url;
    public Object http_url;
}
