/*
 * Paged list of Device entries.
 */
package renterix.me.api.bean;

import java.util.List;

public class DeviceResult extends BaseDataDetail {

    public List<Device> list;
}
