package com.sytetor.common.profile6;

/** 
* Error class for UHD BDPlayerProfile6. 
* It can be created with a specific message like other Error objects.
*/

public class Profile6Error extends Error
{
	/** Constructor */
	public Profile6Error ()
	{
	}
	
	/** Constructor */
	public Profile6Error (final String message)
	{
		super (message);
	}
}
