/*
 * Carries a type string, integer content and an integer errCode, each assigned directly by the
 * constructor.
 */
package renterix.me.api.bean;

public class FIioSettingResult {
    public String type;
    public int content;
    public int errCode;

    public FIioSettingResult(String type, int content, int errCode) {
        this.type = type;
        this.content = content;
        this.errCode = errCode;
    }
}
