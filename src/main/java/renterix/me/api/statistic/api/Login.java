/*
 * Statistics event recording a sign-in by user and dealer id, tagged with type "login".
 */
package renterix.me.api.statistic.api;

public class Login extends BaseEventInfo {
    public int userId;
    public int dealerId;
    public String type;

    public Login(int userId, int dealerId) {
        this.userId = userId;
        this.dealerId = dealerId;
        this.type = "login";
    }
}
