/*
 * Pairs a title string with an integer display type, both filled by the only constructor.
 */
package renterix.me.api.bean.local;

/**
 * 电影标题实体
 */
public class Title {
    // 标题
    public String title;
    
    // 显示类型
    public int type;
    
    public Title(String title, int type) {
        this.title = title;
        this.type = type;
    }
    
}
