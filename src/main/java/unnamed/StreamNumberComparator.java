/*
 * Orders StreamInfo objects by ascending number. StreamSelection uses it to sort every set it
 * creates.
 */
package unnamed;

import java.util.Comparator;

public class StreamNumberComparator implements Comparator
{
	public StreamNumberComparator ()
	{
	}

	public int compare(Object o1, Object o2)
	{
		StreamInfo si1 = (StreamInfo)o1;
		StreamInfo si2 = (StreamInfo)o2;
		return si1.number - si2.number;
	}

}
