package simulator;

import java.util.Hashtable;

import unnamed.BitUtils;

public class DefaultConfig {
	private static final Hashtable defaults = new Hashtable();

	/**
	 * Default initial values for registers
	 * @return Hashtable of defaults
	 */
	public static Hashtable getDefaults() {
		put(4, -1);
		
		// country code "US"
		put(19, packCode("US"));

		put(1, 1);
		put(2, 1);
		put(3, 1);
		put(4, 0xFFFF);
			
		put(5, 0xFFFF);
			
		put(6, 0);
		put(7, 0);
		put(8, 0);
		put(13, 20);
		put(12, 0xFF);
			
		put(14, 0xFFFF);
		put(18,
			BitUtils.DEFAULT_LANG_CODE);
		put(16,
			BitUtils.DEFAULT_LANG_CODE);
		put(17,
				BitUtils.DEFAULT_LANG_CODE);
			
		put(20, 1);

		return defaults;
	}

	/**
	 * Associates value to key parameter.
	 * @param key register number to set
	 * @param val value of key
	 */
	private static void put(int key, int val) {
		defaults.put(new Integer(key), new Integer(val));
	}
	
	private static int packCode(String code) {
		// NOTE: put the first character in the top order bits
		int encoded = 0;
		if(code == null || code.length() <= 0)
			return 0;
		encoded = (int)(code.charAt(0));
		for(int i = 1; i < code.length(); i++)
			encoded = encoded * 256 + code.charAt(i); 	
		return encoded;
	}
}
