/*
 * Collects bytes in an array that grows as needed. append, appendRange and appendInt copy their
 * input after the current length; appendInt appends the bytes that ByteEncoding.toBytes produces.
 * toByteArray and toString read back only the first length bytes.
 */
package BelmeVan;

class ByteArrayBuilder
{
private byte[] buffer = new byte[256];
private int length;
private int mark = -1;

ByteArrayBuilder append(final byte[] source) {
    return appendRange(source, 0, source.length);
}

ByteArrayBuilder appendRange(final byte[] source, final int start, final int end) {
    // A null source is ignored. end is exclusive, so end - start bytes are copied.
    if (source != null) {
        final int count = end - start;

        ensureCapacity(count);
        System.arraycopy(source, start, buffer, length, count);
        length += count;
    }
    return this;
}

ByteArrayBuilder appendInt(final int value) {
    return append(ByteEncoding.toBytes(value));
}

private void ensureCapacity(final int increment) {
    final int inc = length + increment;

    if (buffer.length < inc) {
        try {
            // The new array is the needed size plus a quarter. For example, with 250 bytes held
            // and 20 appended, inc is 270 and the new array holds 337 bytes.
            final byte[] result = new byte[inc + (inc / 4)];

            System.arraycopy(buffer, 0, result, 0, length);
            buffer = result;
        } catch (final OutOfMemoryError oom) {
            // Reports allocation failure as a CodedException instead of letting the Error escape.
            throw new CodedException("Java heap space out of memory.");
        }
    }
}

byte[] toByteArray() {
    final byte[] result = new byte[length];

    System.arraycopy(buffer, 0, result, 0, length);
    return result;
}

@Override
public String toString() {
    return ByteEncoding.decode(buffer, 0, length);
}
}
