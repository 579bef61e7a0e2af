/*
 * Subtitle-specific selection of streams. derive wraps each result in a SubtitleStreamSelection
 * linked to its parent. Two filters narrow the set, one by the subtitle setting string and one by
 * the forced-only flag, and each returns a new derived selection.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class SubtitleStreamSelection extends StreamSelection
{
    public SubtitleStreamSelection( StreamInfo[] _streams)
    {
        super(_streams);
    }

    public SubtitleStreamSelection( Set _streams)
    {
        super(_streams);
    }

    protected StreamSelection derive(Set newset, StreamSelection derivator) 
    {
        SubtitleStreamSelection newss = new SubtitleStreamSelection( newset );
        newss.parentSelection = derivator;
        return newss;
    }

    public SubtitleStreamSelection filterBySubtitleSetting ( String subtitleSetting ) 
    {
        Set resultset = createEmptySet();
        for (Iterator i = streams.iterator(); i.hasNext(); )
        {
            // Every element must be a SubtitleStream, or this cast throws ClassCastException.
            SubtitleStream ss = (SubtitleStream) i.next();
            if( ss.subtitleStreamSetting.equals(subtitleSetting) )
            {
                resultset.add(ss);
            }
        }
        return (SubtitleStreamSelection)derive( resultset, this);
    }
    
    /**
     * Passing false keeps the streams that are not forced-only, so this filter narrows the set
     * either way.
     */
    public SubtitleStreamSelection filterByForcedOnly( boolean forcedOnly )
    {
        Set resultset = createEmptySet();
        
        for(Iterator i = streams.iterator(); i.hasNext(); )
        {
             SubtitleStream ss = (SubtitleStream) i.next();
             // This is an exact boolean match, so false keeps only streams whose flag is false.
             if( ss.isForcedOnly == forcedOnly )
             {
                 resultset.add(ss);
             }
        }
        return (SubtitleStreamSelection)derive( resultset, this);
    }
}
