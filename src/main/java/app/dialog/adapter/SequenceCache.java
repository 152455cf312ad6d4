/*
 * Process-wide set of recently seen non-empty character sequences, bounded to 16 entries with
 * least-recently-used eviction through LruCache. Callers reach the shared instance through
 * getInstance, which the holder class builds lazily on first use.
 */
package app.dialog.adapter;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

public class SequenceCache {
    public final LruCache<CharSequence, Boolean> cache;
    public final int maxSize = 16;

    public SequenceCache() {
        cache = new LruCache<>(maxSize);
    }

    public SequenceCache(PrivateCtorToken token) {
        this();
    }

    private static class SingletonHolder {
        public static final SequenceCache instance = new SequenceCache(null);
    }

    public static SequenceCache getInstance(){
        return SingletonHolder.instance;
    }


    public void add(CharSequence sequence) {
        if(TextUtils.isEmpty(sequence))return;
        cache.put(sequence, true);
    }

    public void remove(CharSequence sequence) {
        if(TextUtils.isEmpty(sequence))return;
        cache.remove(sequence);
    }

    public boolean contains(CharSequence sequence) {
        // Null or empty input counts as present, so callers treat it as already seen.
        if(TextUtils.isEmpty(sequence))return true;
        Boolean b = cache.get(sequence);
        return b != null ? b : false;
    }
}
