package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.xml.sax.InputSource;

/**
 * input of the XML parser, a byte stream or a character stream
 */
public class BufferedInput extends InputSource {
	public BufferedInput(InputStream in) {
		super(in);
	}

	public BufferedInput(Reader in) {
		super(in);
	}

	// closes the stream read from
	void close() throws IOException {
		if (getCharacterStream() != null) {
			getCharacterStream().close();
		}
		if (getByteStream() != null) {
			getByteStream().close();
		}
	}
}
