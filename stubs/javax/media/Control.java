// Stand-in for the Blu-ray player's API: marker type of the controls a JMF controller hands out.
package javax.media;

public interface Control {
}
