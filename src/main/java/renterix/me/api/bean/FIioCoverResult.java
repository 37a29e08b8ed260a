/*
 * Carries a type string, string content and an integer total, all assigned by the constructor as
 * given.
 */
package renterix.me.api.bean;

public class FIioCoverResult {
    public String type;
    public String content;
    public int total;

    public FIioCoverResult(String type, String content, int total) {
        this.type = type;
        this.content = content;
        this.total = total;
    }
}
