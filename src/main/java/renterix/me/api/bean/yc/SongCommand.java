/*
 * Pairs a Song with a type string, both filled by the only constructor.
 */
package renterix.me.api.bean.yc;

public class SongCommand {
    public String type;
    public Song song;

    public SongCommand(String type, Song song) {
        this.type = type;
        this.song = song;
    }
}
