/*
 * Holds the list of HeartbeatCloud entries under the movie_server field.
 */
package renterix.me.api.bean;

import java.util.List;

public class HeartbeatCloudResult   {

    public List<HeartbeatCloud> movie_server;

}
