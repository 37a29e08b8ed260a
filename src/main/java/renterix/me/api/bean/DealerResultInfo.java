/*
 * Dealer details: company, customer phone, and logo and QR code image URLs.
 */
package renterix.me.api.bean;

public class DealerResultInfo {
    public String company;
    public String customer_tel;
    public String logo_url;
    public String qrcode_url;
}
