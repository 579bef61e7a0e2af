/*
 * Audio-specific selection of streams. derive wraps each filtered set in a new
 * AudioStreamSelection whose parent is the selection it was derived from. filterByAudioCodec keeps
 * only streams whose codec type equals the given string.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class AudioStreamSelection extends StreamSelection
{
    public AudioStreamSelection( StreamInfo[] _streams)
    {
        super(_streams);
    }

    public AudioStreamSelection( Set _streams)
    {
        super(_streams);
    }

    protected StreamSelection derive( Set newset, StreamSelection derivator) 
    {
        AudioStreamSelection newas = new AudioStreamSelection( newset );
        newas.parentSelection = derivator;
        return newas;
    }

    public AudioStreamSelection filterByAudioCodec ( String audioCodecType) 
    {
        Set resultset = createEmptySet();
        for (Iterator i = streams.iterator(); i.hasNext(); )
        {
            // Every element must be an AudioStream, or this cast throws ClassCastException.
            AudioStream as = (AudioStream) i.next();
            if( as.audioCodecType.equals(audioCodecType) )
            {
                resultset.add(as);
            }
        }
        // The cast is safe here because derive in this class always builds an
        // AudioStreamSelection.
        return (AudioStreamSelection)derive( resultset, this);
    }
}
