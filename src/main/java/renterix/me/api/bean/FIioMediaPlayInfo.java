/*
 * Carries playback details: a song string, a love flag, an integer state and song_id, all four
 * assigned directly by the constructor.
 */
package renterix.me.api.bean;

public class FIioMediaPlayInfo {
    public String song;
    public boolean love;
    public int state;
    public int song_id;

    public FIioMediaPlayInfo(String song, boolean love, int state, int song_id) {
        this.song = song;
        this.love = love;
        this.state = state;
        this.song_id = song_id;
    }
}
