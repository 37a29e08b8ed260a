/*
 * Holds seven boolean flags: tv, demo, remote, music, poster, favorites and app.
 */
package renterix.me.api.bean.local;

public class LocalInfo {



    public boolean tv;
    public boolean demo;
    public boolean remote;
    public boolean music;
    public boolean poster;
    public boolean favorites;
    public boolean app;
}
