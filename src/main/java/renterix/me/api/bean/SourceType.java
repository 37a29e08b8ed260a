/*
 * Holds a single source_type string value and has no behaviour.
 */
package renterix.me.api.bean;

public class SourceType {

    public String source_type;
}
