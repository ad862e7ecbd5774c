/*
 * Reads lines from a byte stream through a fixed buffer, splitting on LF, dropping a CR just
 * before it, and decoding with the one supported charset. A line found inside the buffer is
 * decoded straight from it. A longer line builds up in a ByteArrayOutputStream across refills.
 * fillBuffer signals end of input with EOFException, and readLine and close lock on the stream so
 * they never overlap. After close, the buffer is null and reads fail.
 */
package com.velvafen.mobile.library.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class StrictLineReader implements Closeable {
    private static final byte CR = (byte) '\r';
    private static final byte LF = (byte) '\n';

    private final InputStream in;
    final Charset charset;

    /*
     * Buffered data is stored in {@code buffer}. As long as no exception occurs, 0 <= pos <= limit
     * and the data in the range [pos, limit) is buffered for reading. At end of input, if there is
     * an unterminated line, we set limit == -1, otherwise limit == pos. If the underlying
     * {@code InputStream} throws an {@code IOException}, limit may remain as either pos or -1.
     */
    private byte[] buffer;
    private int pos;
    private int limit;

    public StrictLineReader(InputStream in, Charset charset) {
      // Uses a default buffer of 8192 bytes.
      this(in, 8192, charset);
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param capacity the capacity of the buffer.
     * @param charset  the charset used to decode data. Only {@code Util.CHARSET} is supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative
     *                                  or the specified charset is not supported.
     */
    public StrictLineReader(InputStream in, int capacity, Charset charset) {
      if (in == null || charset == null) {
        throw new NullPointerException();
      }
      if (capacity < 0) {
        throw new IllegalArgumentException("capacity <= 0");
      }

      // Only Util.CHARSET is accepted, which is why the later charset.name() decoding is treated
      // as unable to fail.
      if (!(charset.equals(Util.CHARSET))) {
        throw new IllegalArgumentException("Unsupported encoding");
      }

      this.in = in;
      this.charset = charset;
      this.buffer = new byte[capacity];
    }

    /**
     * Closes the reader by closing the underlying {@code InputStream} and
     * marking this reader as closed.
     *
     * @throws IOException for errors when closing the underlying {@code InputStream}.
     */
    public void close() throws IOException {
      synchronized (in) {
        // A null buffer marks the reader closed, so a second close does nothing.
        if (buffer != null) {
          buffer = null;
          in.close();
        }
      }
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying {@code InputStream} errors.
     * @throws EOFException for the end of source stream.
     */
    public String readLine() throws IOException {
      synchronized (in) {
        // Read more data if we are at the end of the buffered data.
        // Though it's an error to read after an exception, we will let {@code fillBuffer()}
        // throw again if that happens; thus we need to handle limit == -1 as well as limit == pos.
          if (buffer == null) {
              throw new IOException("LineReader is closed");
          }
          if (pos >= limit) {
              fillBuffer();
          }
        // Try to find LF in the buffered data and return the line if successful.
          for (int i = pos; i != limit; ++i) {
              if (buffer[i] == LF) {
                  // For example, with "ab\r\ncd" and pos 0, LF is at 3, byte 2 is CR, lineEnd is
                  // 2, "ab" is returned and pos becomes 4; when i equals pos, no earlier byte is
                  // read, so an LF at the start gives an empty line.
                  int lineEnd = (i != pos && buffer[i - 1] == CR) ? i - 1 : i;
                  String res = new String(buffer, pos, lineEnd - pos, charset.name());
                  pos = i + 1;
                  return res;
              }
          }
        // Let's anticipate up to 80 characters on top of those already read.
          ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
          @Override
          public String toString() {
            // Drops one trailing CR, covering a CR at the end of one fill followed by an LF at the
            // start of the next; there i equals pos, nothing more is written, and the CR is
            // removed here.
            int length = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
            try {
              return new String(buf, 0, length, charset.name());
            } catch (UnsupportedEncodingException e) {
              throw new AssertionError(e); // Since we control the charset this will never happen.
            }
          }
        };

        while (true) {
            out.write(buffer, pos, limit - pos);
            // Mark unterminated line in case fillBuffer throws EOFException or IOException.
              limit = -1;
              // If input ends here, EOFException propagates and the bytes gathered in out are
              // dropped, so a final line without LF is never returned.
              fillBuffer();
            // Try to find LF in the buffered data and return the line if successful.
              for (int i = pos; i != limit; ++i) {
                  if (buffer[i] == LF) {
                      if (i != pos) {
                        out.write(buffer, pos, i - pos);
                      }
                      pos = i + 1;
                      return out.toString();
                  }
              }
        }
      }
    }

  private void fillBuffer() throws IOException {
        // The read may return fewer bytes than the buffer holds; only bytes up to limit are
        // scanned.
        int result = in.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        // The whole buffer was overwritten from index 0, so reading restarts there.
        pos = 0;
        limit = result;
    }
}
