/*
 * Public-field holder that pairs a container view with a pinned flag and an arbitrary tag.
 */
package renterix.me.vms.model;

import android.view.ViewGroup;

public class ViewHolder {
    public boolean pinned;
    public ViewGroup container;
	//标签
    public Object tag;
}
