/*
 * Holds a file id, its isFavorites state, and five boolean flags named after actions.
 */
package renterix.me.api.bean.local;

public class CommandResult {


    public int idFile;

    public boolean isFavorites;

    public boolean fixMovie;
    public boolean fixgenre;
    public boolean delete;
    public boolean addFavorites;
    public boolean deleteFavorites;
}
