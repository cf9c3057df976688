package BelmeVan;

/**
 * A block of pixels of an image: its size, the image it belongs to, and the decoded pixel values.
 */
abstract class PixelBlock {
  protected final byte[] rgbData;
  protected final int blockWidth;
  protected final int blockHeight;
  protected final int width;
  protected final int height;
  protected final int componentSize;
  /** The decoded values, row by row. */
  protected int[] pixels;
  protected boolean initialized;
  protected boolean complete;

  PixelBlock(byte[] rgbData, int blockWidth, int blockHeight, int width, int height, int componentSize) {
    this.rgbData = rgbData;
    this.blockWidth = blockWidth;
    this.blockHeight = blockHeight;
    this.width = width;
    this.height = height;
    this.componentSize = componentSize;
    this.pixels = new int[blockWidth * blockHeight];
  }

  /** Decodes the block into the pixels. */
  protected abstract void decode() throws Exception;
}
