/*
 * Loads a numbered list of UTF-8 strings from a resource file chosen by locale and serves them by
 * index through getMessage. loadMessages allocates the table, then tries readMessageFile on a
 * chain of file names until one yields all count strings.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;

public final class Messages {
    private static String locale;
    private static String[] messages = null;

    public static final boolean loadMessages(Class cls, String localeParam, int count, String prefix) {
        messages = new String[count];
        // A null localeParam keeps the locale from an earlier load.
        if (null != localeParam) {
            locale = localeParam.toLowerCase();
        }
        // Tries prefix-locale.txt, then prefix-language.txt, then prefix-en.txt, then prefix.txt;
        // for locale pt-br and prefix msg that is msg-pt-br.txt, msg-pt.txt, msg-en.txt, msg.txt.
        try {
            StringBuffer fileName = new StringBuffer().append(prefix).append("-").append(locale).append(".txt");
            readMessageFile(cls, fileName.toString(), count);
            return true;
        } catch (IOException e1) {
            try {
                String lang = getLanguageCode();
                if (null != lang) {
                    StringBuffer fileName = new StringBuffer().append(prefix).append("-").append(lang).append(".txt");
                    readMessageFile(cls, fileName.toString(), count);
                    return true;
                }
            } catch (IOException e2) {
            }
            try {
                locale = "en";
                StringBuffer fileName = new StringBuffer().append(prefix).append("-").append(locale).append(".txt");
                readMessageFile(cls, fileName.toString(), count);
                return true;
            } catch (IOException e3) {
                try {
                    locale = "en-us";
                    StringBuffer fileName = new StringBuffer().append(prefix).append(".txt");
                    readMessageFile(cls, fileName.toString(), count);
                    return true;
                } catch (IOException e4) {
                    return false;
                }
            }
        }
    }

    private static void readMessageFile(Class cls, String filename, int count) throws IOException {
        int index = 0;
        InputStreamReader reader;
        if ((reader = ResourceUtil.getResourceReader(cls, filename)) == null) {
            throw new IOException(new StringBuffer().append("Failed to read from file: ").append(filename).toString());
        }
        StringBuffer line = new StringBuffer();
        try {
            // the first line is a header, not a message
            ResourceUtil.readLine(reader, line);
            // Stops when count strings are stored or a read returns 0; an empty line still counts,
            // since readEscapedLine turns it into a single space.
            while (index < count) {
                if (ResourceUtil.readEscapedLine(reader, line) > 0) {
                    messages[index++] = line.toString();
                    continue;
                }
                break;
            }
        }
        finally {
            reader.close();
            // Thrown after closing, so a short file fails this attempt and loadMessages moves on
            // to the next name.
            if (index < count) {
                throw new IOException(new StringBuffer().append("File corrupted: ").append(String.valueOf(count - index)).append(" missing messages!").toString());
            }
        }
    }

    public static final String getMessage(int id) {
        return messages[id];
    }

    public static final String getLanguageCode() {
        // Returns the part before the first hyphen, e.g. en for en-us, or null when there is no
        // hyphen.
        int index = locale.indexOf('-');
        if (-1 != index) {
            return locale.substring(0, index);
        }
        return null;
    }
}
