/*
 * Holds one package path string.
 */
package renterix.me.api.bean.local;

public class PackageLog {

    public String packagePath;
}
