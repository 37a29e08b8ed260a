/*
 * Pairs a command type with a file id, both set at construction.
 */
package renterix.me.api.bean.local;

public class Command {

    public int idFile;
    public int type;

    public Command(int type, int idFile) {
        this.type = type;
        this.idFile = idFile;
    }
}
