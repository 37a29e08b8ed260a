package renterix.me.api.statistic.api;

/**
 * An app launched on the box.
 */
public class App extends BaseEventInfo {
    public String pkg;
    public String name;
    public String type;

    public App(String pkg, String name) {
        this.pkg = pkg;
        this.name = name;
        this.type = "launcher";
    }
}
