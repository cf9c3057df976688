package BelmeVan;

public interface BlockCodec {
    void encodeBlock(byte[] input, int inOffset, int inLength, boolean finish);

    void encodeChunk(byte[] input, int inOffset, int inLength, boolean finish);

    void decodeBlock(byte[] input, int inOffset, int inLength, boolean finish);

    void decodeChunk(byte[] input, int inOffset, int inLength, boolean finish);

    /** Zigzag order: the natural index of each coefficient position of an 8x8 block. */
    int[] ZIGZAG = {
        0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5,
        12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28,
        35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51,
        58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63 };

    /**
     * Decodes the coefficients of an 8x8 block: pairs of bytes (zeros skipped in zigzag order,
     * signed coefficient), the first pair being the DC coefficient. The block gets the coefficients
     * in natural order, positions the natural index of each decoded one.
     * @return the number of zigzag positions used
     */
    static int decodeCoefficients(byte[] data, int offset, int length, int[] block, int[] positions) {
        java.util.Arrays.fill(block, 0);
        int pos = 0, count = 0;
        // Bytes come in pairs, so an odd trailing byte is ignored, and decoding stops after zigzag
        // position 63.
        for (int i = offset; i + 1 < offset + length && pos < 64; i += 2) {
            // The first byte of a pair is a skip count; for example, pairs (0,50),(2,-3) put 50 at
            // natural index 0 and -3 at zigzag position 3, natural index 16.
            pos += data[i] & 0xFF;
            // A skip past position 63 ends decoding without writing a coefficient.
            if (pos >= 64)
                break;
            block[ZIGZAG[pos]] = data[i + 1];
            positions[count++] = ZIGZAG[pos];
            pos++;
        }
        return pos;
    }

    /**
     * Inverse DCT of the 8x8 block into a 16x16 pixel block, each sample covering 2x2 pixels,
     * level-shifted by 128 and clamped to 0..255. A block with only its DC coefficient is flat.
     */
    static void inverseTransform(int[] pixels, int[] block, int coefficientCount) {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                double sum = 0;
                for (int v = 0; v < 8; v++) {
                    for (int u = 0; u < 8; u++) {
                        int c = block[v * 8 + u];
                        if (c == 0)
                            continue;
                        // The u = 0 and v = 0 basis functions are scaled by sqrt(0.5).
                        double cu = u == 0 ? Math.sqrt(0.5) : 1, cv = v == 0 ? Math.sqrt(0.5) : 1;
                        sum += cu * cv * c * Math.cos((2 * x + 1) * u * Math.PI / 16) * Math.cos((2 * y + 1) * v * Math.PI / 16);
                    }
                }
                // With only a DC coefficient of 80, sum is 0.5 * 80 = 40, divided by 4 gives 10,
                // and the pixel value is 138.
                int value = Math.max(0, Math.min(255, (int) Math.round(sum / 4) + 128));
                // Sample (x,y) fills a 2x2 square at pixel (2x,2y) of a 16-wide block, with p+16
                // the row below; sample (7,7) gives p = 238 and p+17 = 255.
                int p = (2 * y) * 16 + 2 * x;
                pixels[p] = pixels[p + 1] = pixels[p + 16] = pixels[p + 17] = value;
            }
        }
    }
}
