/*
 * Carries a list of Actor entries under the castList field.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class ActorResult {
    public List<Actor> castList;
}
