/*
 * Holds a name, a type string and an integer show value.
 */
package renterix.me.api.bean.local;

public class DemoGenre {

    public String name;
    public String type;
    public int show;
}
