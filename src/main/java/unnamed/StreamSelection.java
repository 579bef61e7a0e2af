/*
 * Holds a set of StreamInfo objects and builds new selections from it through set algebra and
 * field filters. Each operation fills a fresh TreeSet sorted by stream number and passes it to the
 * subclass's derive. derive records this selection as the parent, so results form a chain back to
 * their source that findStream can walk.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public abstract class StreamSelection
{
	protected Set streams;
	protected StreamSelection parentSelection;
	/**
	 * Comparing by number alone means two streams with equal numbers count as one element, so a
	 * TreeSet keeps only the first one added.
	 */
	protected StreamNumberComparator comparator = new StreamNumberComparator();

    /**
     * A null array gives an empty selection. The field initialiser sets comparator before this
     * body runs, so createEmptySet already has it.
     */
    public StreamSelection( StreamInfo[] _streams)
    {
        streams = createEmptySet();
        if( _streams != null )
        {
            for(int i=0; i<_streams.length; i++)
            {
                streams.add(_streams[i]);
            }
        }
    }

    protected Set createEmptySet()
    {
        return new TreeSet( comparator );
    }

    /**
     * Stores the given reference directly, so this selection and its caller share one set.
     */
    public StreamSelection(Set _streams)
    {
        streams =  _streams;
    }

	protected abstract StreamSelection derive(Set newset, StreamSelection derivator);

    public StreamSelection intersect( StreamSelection x )
    {
        Set s = createEmptySet();

        s.addAll(streams);
        s.retainAll(x.streams);
        // The parent of the result is this selection, not x.
        return derive(s, this);
    }

    public StreamSelection union( StreamSelection x )
    {
        Set s = createEmptySet();

        s.addAll(streams);
        s.addAll(x.streams);
        return derive(s, this);
    }

    public StreamSelection subtract( StreamSelection x )
    {
        Set s = createEmptySet();

        s.addAll(streams);
        s.removeAll(x.streams);
        return derive(s, this);
    }

    public StreamSelection filterByLanguage ( String language )
    {
        Set s = createEmptySet();

        for(Iterator i = streams.iterator(); i.hasNext(); )
        {
            StreamInfo si = (StreamInfo)i.next();
            if (si.language.equals(language) )
            {
                s.add(si);
            }
        }
        return derive(s, this);
    }

    /**
     * "DM" acts as a wildcard: asking for "DM" copies all streams, and any other region also keeps
     * streams tagged "DM". For example, with regions {US, DM, EU}, asking for "US" keeps the US
     * and DM streams.
     */
    public StreamSelection filterByStreamLanguageRegion ( String region )
    {
        if("DM".equals(region)){
            Set s = createEmptySet();
            s.addAll(this.streams);
            return derive(s, this);
        }
        
        else{
            Set s = createEmptySet();
		
            for(Iterator i = streams.iterator(); i.hasNext(); )
            {
                StreamInfo si = (StreamInfo)i.next();
                if(si.streamLanguageRegion.equals(region) || si.streamLanguageRegion.equals("DM"))
                {
                    s.add(si);
                }
            }
            return derive(s,this);
        } 
    }

    public StreamSelection filterByStreamType ( String streamType )
    {
        Set s = createEmptySet();

        for(Iterator i = streams.iterator(); i.hasNext(); )
        {
            StreamInfo si = (StreamInfo)i.next();
            if (si.streamType.equals(streamType) )
            {
                s.add(si);
            }
        }

        return derive(s, this);
    }

    public int size()
    {
        return streams.size();
    }

    /**
     * streamNum is never compared with a stream's number. It is a budget for steps up the parent
     * chain. A non-empty selection returns its lowest-numbered stream. An empty one asks its
     * parent with streamNum minus one, and the search stops with null when the budget reaches
     * zero. For example, findStream(1) on an empty child of a non-empty parent returns the
     * parent's first stream, while findStream(0) returns null.
     */
    public StreamInfo findStream ( int streamNum )
    {
        if( streams.size() > 0 )
        {
            return firstStream();
        }
        else
        {
            if(streamNum > 0 && this.parentSelection != null )
            {
                return parentSelection.findStream( streamNum - 1);
            }
            else
            {
                return null;
            }
        }        
    }

    /**
     * In a TreeSet this is the lowest-numbered stream, or null if the set is empty.
     */
    public StreamInfo firstStream()
    {
        Iterator i = streams.iterator();

        return (i.hasNext() ? (StreamInfo)i.next() : null);
    }

    public StreamSelection getParentSelection() { return parentSelection; }
}
