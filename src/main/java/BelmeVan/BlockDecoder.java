/*
 * Decodes one block's coefficients once, at construction, into a 64-entry array and marks the
 * block initialized and complete. Later, decode runs the inverse transform from those coefficients
 * into the inherited pixel buffer.
 */
package BelmeVan;

/**
 * Decodes one encoded 16x16 block of data into the pixel buffer.
 *
 */
class BlockDecoder extends PixelBlock {
  private int[] block = new int[64];
  private int coefficientCount = 10;

  BlockDecoder(byte[] data, byte[] rgbData, int width, int height, int componentSize) {
    super(rgbData, 16, 16, width, height, componentSize);
    // The returned count is kept so that decode transforms only that many coefficients. The second
    // 64-entry array is created just for this call.
    coefficientCount = BlockCodec.decodeCoefficients(data, 0, data.length, block,
                                                               new int[64]);
    initialized = true;
    complete = true;
  }

  @Override
  protected  void decode() throws Exception {

    BlockCodec.inverseTransform(pixels, block, coefficientCount);
  }
}
