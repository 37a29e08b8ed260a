/*
 * Holds three integer values: maxId, cscode and deleteResult.
 */
package renterix.me.api.bean;

public class UploadStatisticResult {

    public int maxId;
    public int cscode;
    public int deleteResult;

}
