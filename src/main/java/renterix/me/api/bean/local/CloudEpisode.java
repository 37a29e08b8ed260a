/*
 * Data holder for one episode of a cloud video. Its identity comes from the local server ids, not
 * from the cloud id or the display fields.
 */
package renterix.me.api.bean.local;

import java.util.Objects;

/**
 * 云视频剧集列表实体
 */
public class CloudEpisode {
    /**
     * 云视频id
     */
    public int id;
    /**
     * 本地服务器对应某一集视频的id
     */
    public int cp_id;
    /**
     * 视频集数
     */
    public int cp_partid;
    /**
     * 所属云视频电影名称
     */
    public String title;
    /**
     * 所属云视频电影海报
     */
    public String poster_path;
    /**
     * 对应云视频集数的截图
     */
    public String backdrop_path;
    /**
     * 本地服务器的类型
     */
    public int type;
    /**
     * 视频时长
     */
    public int duration;
    public int vip_mark;
    public int serial_no;
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CloudEpisode that = (CloudEpisode) o;
        // Only cp_id and cp_partid count: two objects with cp_id 7 and cp_partid 3 but different
        // titles are equal. hashCode hashes that same pair, so a set keeps just one of them.
        return cp_id == that.cp_id &&
            cp_partid == that.cp_partid;
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(cp_id, cp_partid);
    }
}
