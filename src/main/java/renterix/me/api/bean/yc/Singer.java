/*
 * Plain data holder for a singer: string id, name, cover, mask and reason.
 */
package renterix.me.api.bean.yc;

public class Singer {
    public String singer_id;
    public String singer_name;
    public String singer_cover;
    public int block_mask;
    public String block_reason;
}
