/*
 * Scores a ByteMatrix of 0 and 1 cells with penalty rules and tells whether a mask pattern selects
 * a given cell. All methods are static and read the matrix without changing it, and they treat 1
 * as dark. computePenalty adds up only the run rule over rows and columns; the block, finder and
 * ratio rules are separate methods.
 */
package app.qr.matrix;

/**
 * <p>Mask Evaluator</p>
 */
public final class MaskEvaluator {
    public static int computePenalty(ByteMatrix matrix) {
        // The horizontal pass scans each row and the vertical pass each column, so a cell inside
        // runs in both directions counts in both passes.
        return penaltyRuns(matrix, true) + penaltyRuns(matrix, false);
    }

    // 3 points for every 2x2 block of one colour
    public static int penaltyBlock(ByteMatrix matrix) {
        // The windows overlap, so a 3x3 area of one colour holds four 2x2 blocks and scores 12.
        int penalty = 0;
        int y = 0;
        byte[][] array = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Stopping one short of the last row and the last column keeps y+1 and x+1 in bounds.
        while (y < height - 1) {
            for (int x = 0; x < width - 1; ++x) {
                byte value = array[y][x];
                if (value == array[y][x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    penalty += 3;
                }
            }
            ++y;
        }
        return penalty;
    }

    // 40 points for every 1011101 run with four light cells on either side
    public static int penaltyFinder(ByteMatrix matrix) {
        int penalty = 0;
        byte[][] array = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int y = 0;
        while (y < height) {
            for (int x = 0; x < width; ++x) {
                // The x+6 bound test comes first, so short-circuiting stops any read past the row
                // end. The same holds for the x+10 and x-4 tests and their vertical versions.
                if ((x + 6) < width && array[y][x] == 1 && array[y][x + 1] == 0 && array[y][x + 2] == 1
                        && array[y][x + 3] == 1 && array[y][x + 4] == 1 && array[y][x + 5] == 0
                        && array[y][x + 6] == 1) {
                    // Light cells on both sides still add 40 only once per direction, because the
                    // two side checks are joined by or.
                    if (((x + 10) < width && array[y][x + 7] == 0 && array[y][x + 8] == 0
                            && array[y][x + 9] == 0 && array[y][x + 10] == 0) || ((x - 4) >= 0
                            && array[y][x - 1] == 0 && array[y][x - 2] == 0 && array[y][x - 3] == 0
                            && array[y][x - 4] == 0)) {
                        penalty += 40;
                    }
                }
                // Each cell is also tested as the top of a vertical pattern, so one cell can add
                // up to 80.
                if ((y + 6) < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1
                        && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0
                        && array[y + 6][x] == 1) {
                    if (((y + 10) < height && array[y + 7][x] == 0 && array[y + 8][x] == 0
                            && array[y + 9][x] == 0 && array[y + 10][x] == 0) || ((y - 4) >= 0
                            && array[y - 1][x] == 0 && array[y - 2][x] == 0 && array[y - 3][x] == 0
                            && array[y - 4][x] == 0)) {
                        penalty += 40;
                    }
                }
            }
            ++y;
        }
        return penalty;
    }

    // 10 points for every 5% the dark share is away from 50%
    public static int penaltyRatio(ByteMatrix matrix) {
        int darkCells = 0;
        int y = 0;
        byte[][] array = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        while (y < height) {
            byte[] row = array[y];
            for (int x = 0; x < width; ++x) {
                if (row[x] == 1) {
                    ++darkCells;
                }
            }
            ++y;
        }
        // The dark share is truncated toward zero before abs and the division by 5. Example: 180
        // dark of 441 cells gives 40.8 − 50 = −9.18, which truncates to −9, becomes 9, and 9 / 5 =
        // 1, for a score of 10. A 0x0 matrix gives NaN, which casts to 0, so the result is 0.
        return 10 * (Math.abs((int) (((double) darkCells / (double) (matrix.getHeight() * matrix.getWidth())) * 100D - 50D)) / 5);
    }

    public static boolean isMaskBitSet(int maskPattern, int x, int y) {
        // Anything MaskPatterns.isValid rejects throws here. A pattern it accepts that lies
        // outside 0 to 7 throws from the default branch instead.
        if (MaskPatterns.isValid(maskPattern)) {
            int temp = 0;
            switch (maskPattern) {
                case 0:
                    // The method returns true where temp is 0. For example, pattern 0 selects
                    // cells with an even x+y, and pattern 2 selects every third column (x = 0, 3,
                    // 6...).
                    temp = (y + x) & 1;
                    break;
                case 1:
                    temp = y & 1;
                    break;
                case 2:
                    temp = x % 3;
                    break;
                case 3:
                    temp = (y + x) % 3;
                    break;
                case 4:
                    temp = ((y >>> 1) + x / 3) & 1;
                    break;
                case 5:
                    temp = y * x;
                    // The sum is zero only when the product is both even and a multiple of 3, so
                    // pattern 5 selects cells where x*y is divisible by 6, e.g. x=2, y=3.
                    temp = (temp & 1) + temp % 3;
                    break;
                case 6:
                    temp = y * x;
                    temp = (temp & 1) + temp % 3;
                    temp &= 1;
                    break;
                case 7:
                    // Because + binds tighter than &, the second term is (y+x)&1.
                    temp = (y * x % 3 + (y + x & 1)) & 1;
                    break;
                default:
                    throw new IllegalArgumentException((new StringBuilder("Invalid mask pattern: ")).append(
                            maskPattern).toString());
            }
            return temp == 0;
        }
        throw new IllegalArgumentException("Invalid mask pattern");
    }

    // 3 points for a run of five equal cells, 1 more for each further cell
    public static int penaltyRuns(ByteMatrix matrix, boolean horizontal) {
        int penalty = 0;
        // dataWidth_half is the number of lines scanned and dataWidth_all the number of cells per
        // line: rows for the horizontal pass, columns for the vertical pass.
        int dataWidth_half = horizontal ? matrix.getHeight() : matrix.getWidth();
        int dataWidth_all = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getMatrix();
        // previous starts at -1 and is kept between lines, but runLength restarts at 0. The first
        // cell of every line therefore counts as 1 either way, so no run spans two lines.
        byte previous = -1;

        for (int nH = 0; nH < dataWidth_half; ++nH) {
            int runLength = 0;
            for (int nW = 0; nW < dataWidth_all; ++nW) {
                byte value = horizontal ? array[nH][nW] : array[nW][nH];
                if (value == previous) {
                    ++runLength;
                    // Example: 7 equal cells add 3 at the fifth cell and 1 each at the sixth and
                    // seventh, for 5 in total; 4 equal cells add nothing.
                    if (runLength == 5) {
                        penalty += 3;
                    } else if (runLength > 5) {
                        ++penalty;
                    }
                } else {
                    previous = value;
                    runLength = 1;
                }
            }
        }
        return penalty;
    }
}
