/*
 * Stores a rectangular grid of byte cells addressed by x (column) and y (row). It offers setters
 * for raw and boolean values, a bulk fill and a text dump. MaskEvaluator reads the grid directly
 * through getMatrix.
 */
package app.qr.matrix;

/**
 * Byte Matrix
 *
 */
public final class ByteMatrix {
    public final byte[][] matrix;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        // Allocates height rows of width bytes each, with every cell starting at 0.
        matrix = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        // stored row by row: matrix[y][x]
        return matrix[y][x];
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        // Each cell prints as two characters: " 0", " 1", or two spaces for any other value. Each
        // row ends in a newline.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] bytesY = matrix[y];
            for (int x = 0; x < width; ++x) {
                switch (bytesY[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

    /**
     * Returns the live array rather than a copy, so writes through it change this matrix.
     */
    public byte[][] getMatrix() {
        return matrix;
    }

    public void setValue(int x, int y, int value) {
        // The int is narrowed to its low 8 bits; for example, 256 stores 0 and 255 stores -1.
        this.matrix[y][x] = (byte) value;
    }

    /**
     * true stores 1 and false stores 0, the only two values toString prints as digits.
     */
    public void setBoolean(int x, int y, boolean value) {
        this.matrix[y][x] = (byte) (value ? 1 : 0);
    }

    public void fill(byte value) {
        for (int y = 0; y < height; ++y) {
            byte[] row = matrix[y];
            for (int x = 0; x < width; ++x) {
                row[x] = value;
            }
        }
    }
}
