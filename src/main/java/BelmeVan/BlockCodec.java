package BelmeVan;

public interface BlockCodec {
    void encodeBlock(byte[] input, int inOffset, int inLength, boolean finish);

    void encodeChunk(byte[] input, int inOffset, int inLength, boolean finish);

    void decodeBlock(byte[] input, int inOffset, int inLength, boolean finish);

    void decodeChunk(byte[] input, int inOffset, int inLength, boolean finish);
}
