/*
 * Carries a list of MediaLibrary entries under the libraries field.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class MediaLibraryResult {

    public List<MediaLibrary> libraries;
}
