/*
 * Holds two byte arrays as given. The constructor stores the references and the getters return
 * those same arrays, with no copying.
 */
package app.qr.matrix;

/**
 * Pair of byte arrays.
 */
public final class BytePair {

    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return first;
    }

    public byte[] getSecond() {
        return second;
    }
}
