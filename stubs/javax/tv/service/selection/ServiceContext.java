// Stand-in for the Blu-ray player's API: the context an xlet's service (title) plays in.
package javax.tv.service.selection;

public interface ServiceContext {
}
