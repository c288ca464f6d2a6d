/*
 * Reader over a stack of readers, so included files are read in place: switchStream pushes a
 * reader that is read first, and when it ends it is closed, its close listener is called if one is
 * registered, and reading falls back to the reader below. Every reader decodes with the charset
 * given to the constructor.
 */
package com.itextpdf.tool.itextdoc.pdf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DocumentationInputStreamReader extends Reader {

    private final LinkedList<Reader> stack;
    private final String charsetName;
    /**
     * Keyed by reader identity; only readers pushed together with a listener have an entry.
     */
    private final Map<Reader, CloseListener> listeners;

    public DocumentationInputStreamReader(final InputStream in, final String charsetName)
            throws UnsupportedEncodingException {
        super();
        this.charsetName = charsetName;
        stack = new LinkedList<Reader>();
        stack.add(new InputStreamReader(in, this.charsetName));
        listeners = new HashMap<Reader, CloseListener>();
    }

    public int read(final char[] cbuf, final int off, final int len) throws IOException {
        int read = -1;
        // A reader pushed mid-document is read before the rest of the one below it; for example,
        // pushing B while A is half read gives all of B, then the remainder of A.
        while (null != stack.peekLast() && -1 == (read = stack.peekLast().read(cbuf, off, len))) {
            final Reader poll = stack.removeLast();
            poll.close();
            // The listener runs once, after the reader is closed and already off the stack.
            if ( listeners.containsKey(poll) ) {
                listeners.get(poll).closed();
            }
        }
        return read;
    }

    public synchronized void switchStream(final InputStream in) throws UnsupportedEncodingException {
        stack.offerLast(new InputStreamReader(in, charsetName));
    }

    public void close() throws IOException {
        for (final Reader reader : this.stack) {
            reader.close();
        }
    }

    public void switchStream(final FileInputStream in, final CloseListener closeListener)
            throws UnsupportedEncodingException {
        final Reader reader = new InputStreamReader(in, charsetName);
        listeners.put(reader, closeListener);
        stack.offerLast(reader);
    }

}
