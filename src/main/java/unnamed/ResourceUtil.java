package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class ResourceUtil {
    /**
     * Returns null when the resource does not exist.
     */
    public static final InputStream getResourceStream(Class cls, String resourcePath) {
        return cls.getResourceAsStream(resourcePath);
    }

    public static final InputStreamReader getResourceReader(Class cls, String resourcePath) {
        InputStream in;
        if ((in = getResourceStream(cls, resourcePath)) == null) {
            return null;
        }
        return toUtf8Reader(in);
    }

    /**
     * Returns null if the platform lacks UTF-8.
     */
    public static final InputStreamReader toUtf8Reader(InputStream in) {
        try {
            return new InputStreamReader(in, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    /**
     * Reads up to LF and drops every CR, so LF and CRLF files both work. Returns 0 for both an
     * empty line and end of stream.
     */
    public static final int readLine(InputStreamReader in, StringBuffer buffer) throws IOException {
        buffer.setLength(0);
        int ch;
        while (((ch = in.read()) != -1) && (ch != 0x0a)) {
            if (ch == 0x0d) {
                continue;
            }
            buffer.append((char) ch);
        }
        return buffer.length();
    }

    // Reads one line, turning the escapes \n and \" into their characters; an empty line yields a single space.
    public static final int readEscapedLine(InputStreamReader in, StringBuffer buffer) throws IOException {
        int ch;
        int escapePos = -1;
        buffer.setLength(0);
        while (((ch = in.read()) != -1) && (ch != 0x0a)) {
            if (ch == 0x0d)
                continue;
            // escapePos is the buffer index of the backslash already appended, or -1. A recognised
            // escape overwrites that character instead of appending. A doubled backslash keeps only
            // the first one; any other character ends the escape and is appended.
            if (escapePos != -1) {
                if (ch == 0x6e) {
                    buffer.setCharAt(escapePos, (char) 0x0a);
                    escapePos = -1;
                    continue;
                }
                if (ch == 0x5c) {
                    escapePos = -1;
                    continue;
                }
                if (ch == 0x22) {
                    buffer.setCharAt(escapePos, (char) 0x22);
                    escapePos = -1;
                    continue;
                }
                escapePos = -1;
            }
            if (ch == 0x5c) {
                escapePos = buffer.length();
            }
            buffer.append((char) ch);
        }
        // A blank line becomes " " so that callers stopping on 0 only stop at end of stream, where
        // ch is -1.
        if ((buffer.length() == 0) && (ch == 0x0a)) {
            buffer.append(' ');
        }
        return buffer.length();
    }
}
