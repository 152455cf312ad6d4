package app.util2;

import com.lanberix.huabar.utils.EmojiUtil;

import java.util.HashMap;

/**
 * The emoji tables EmojiText uses: emojiMap from an emoji to its text sign "(%%xxxx)",
 * faceCodeMap from the sign back to the emoji. They are EmojiUtil's tables, filled on first use.
 */
public class EmojiMapping {

    public static final HashMap<String, String> emojiMap;
    public static final HashMap<String, String> faceCodeMap;

    static {
        EmojiUtil.initEmojiMap();
        emojiMap = EmojiUtil.emoji2hbsign;
        faceCodeMap = EmojiUtil.hbsign2emoji;
    }
}
