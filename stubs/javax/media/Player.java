// Stand-in for the Blu-ray player's API: the JMF player (a Controller); no member is used here.
package javax.media;

public interface Player extends Controller {
}
