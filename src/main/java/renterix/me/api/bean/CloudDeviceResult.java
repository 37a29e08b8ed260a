/*
 * Paged list of CloudDeviceInfo entries.
 */
package renterix.me.api.bean;

import java.util.List;

public class CloudDeviceResult extends BaseDataDetail {

    public List<CloudDeviceInfo> list;
}
