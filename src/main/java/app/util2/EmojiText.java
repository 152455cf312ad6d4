/*
 * Finds four-byte UTF-8 characters in text and replaces them with mapped strings, and separately
 * rewrites "%%" face codes from a lookup map. extractEmojis walks the UTF-8 bytes by lead-byte
 * length and joins only the four-byte characters with the marker "split". replaceEmojiCodes splits
 * that result and replaces each piece in the input using EmojiMapping.emojiMap. parse and convert
 * both delegate to replaceFaceCodes.
 */
package app.util2;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import org.apache.commons.lang.CharUtils;

public class EmojiText {
    public static StringBuffer extractEmojis(String str)
            throws UnsupportedEncodingException {
        byte[] bytes = str.getBytes("UTF-8");
        StringBuffer sb = null;
        // The lead byte sets each character's length: an ASCII byte is one byte, 110xxxxx starts
        // two, 1110xxxx starts three and 11110xxx starts four.
        for (int i = 0; i < bytes.length; ) {
            byte oneByte = bytes[i];
            if (CharUtils.isAscii((char) oneByte)) {
                byte[] buf = new byte[1];
                buf[0] = oneByte;
                i += 1;
                String unicode = new String(buf);
            } else if ((oneByte & 0xE0) == 0xC0) {
                byte[] buf = new byte[2];
                buf[0] = oneByte;
                i += 1;
                buf[1] = bytes[i];
                i += 1;
                String unicode = new String(buf);
            } else if ((oneByte & 0xF0) == 0xE0) {
                byte[] buf = new byte[3];
                buf[0] = oneByte;
                buf[1] = bytes[i + 1];
                buf[2] = bytes[i + 2];
                i += 3;
                String unicode = new String(buf);
            } else if ((oneByte & 0xF8) == 0xF0) {
                byte[] buf = new byte[4];
                buf[0] = oneByte;
                buf[1] = bytes[i + 1];
                buf[2] = bytes[i + 2];
                buf[3] = bytes[i + 3];
                i += 4;
                String unicode = new String(buf);
                // The result stays null until a four-byte character is found. After that, pieces
                // are joined with the literal "split", so two emoji give "<e1>split<e2>".
                if (sb == null) {
                    sb = new StringBuffer();
                } else {
                    sb.append("split");
                }
                sb.append(unicode);
            }
        }
        return sb;
    }

    public static String replaceEmojiCodes(String in) {
        StringBuffer sb = null;
        try {
            sb = extractEmojis(in);
        } catch (UnsupportedEncodingException e) {
        }
        // A null result means no four-byte character was found or the encoding lookup failed, so
        // the input is returned unchanged.
        if (sb == null) {
            return in;
        }
        String repStr = sb.toString();
        String[] emojis = repStr.split("split");
        for (String emoji : emojis) {
            // An emoji with no mapping is replaced by the empty string, which removes it.
            String replacement = "";
            if (EmojiMapping.emojiMap.get(emoji) != null) {
                replacement = EmojiMapping.emojiMap.get(emoji);
            }
            in = in.replace(emoji, replacement);
        }
        // The joined string is also looked up and replaced as a whole. With a single emoji it is
        // the same key as that one piece.
        String replacement = "";
        if (EmojiMapping.emojiMap.get(repStr) != null) {
            replacement = EmojiMapping.emojiMap.get(repStr);
        }
        return in.replace(repStr, replacement);
    }

    public static String replaceFaceCodes(String materialName) {
        if(materialName==null)
            return null;
        // Worked trace for "x(%%12345)": the splits are "x(" and "12345)", so the key is
        // "(%%12345", built from the five characters after each "%%". Pieces shorter than five
        // characters are skipped.
        String[] splits = materialName.split("%%");
        if (splits.length > 1) {
            for (int j = 1; j < splits.length; j++) {
                if (splits[j].length() >= 5) {
                    String code = "(%%" + splits[j].substring(0, 5);
                    String chineseStr = EmojiMapping.faceCodeMap.get(code);
                    // The code is quoted because replaceAll treats its first argument as a regex.
                    String needReplaceStr = Pattern.quote(code);
                    if (chineseStr == null) {
                        // An unknown code replaces the whole text with a fixed placeholder. Later
                        // iterations still run, but they work on that placeholder.
                        materialName = "[未知表情]";
                    } else {
                        materialName = materialName.replaceAll(needReplaceStr, chineseStr);
                    }
                }
            }
        }
        return materialName;
    }

    /** Text for display: face codes shown by their names (see replaceFaceCodes). */
    public static String parse(String text) {
        return replaceFaceCodes(text);
    }

    public static String convert(String text) {
        return replaceFaceCodes(text);
    }
}
