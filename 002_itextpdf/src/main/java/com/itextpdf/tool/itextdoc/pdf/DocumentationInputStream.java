/*
 * Reads bytes from a stack of streams: switchStream pushes a stream that is read until it ends,
 * after which it is closed and reading resumes in the stream below.
 */
package com.itextpdf.tool.itextdoc.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Deque;
import java.util.LinkedList;

public class DocumentationInputStream extends InputStream {

    private final Deque<InputStream> stack;

    public DocumentationInputStream(final InputStream source) {
        stack = new LinkedList<InputStream>();
        stack.add(source);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() throws IOException {
        int read = -1;
        // Loops so that an ended stream is dropped and the same call reads from the one below; -1
        // comes back only when the stack is empty.
        while (null != stack.peekLast() && -1 == (read = stack.peekLast().read())) {
            final InputStream poll = stack.removeLast();
            poll.close();
        }
        return read;
    }

    public synchronized void switchStream(final InputStream in) {
        stack.offerLast(in);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.InputStream#close()
     */
    @Override
    public void close() throws IOException {
        // Closes the streams still on the stack; streams that ended were already closed in read.
        for (final InputStream stream : this.stack) {
            stream.close();
        }
    }

}
