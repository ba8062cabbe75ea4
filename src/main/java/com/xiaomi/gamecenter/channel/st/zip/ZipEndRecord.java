/*
 * Finds a ZIP file's end of central directory record and reads or writes fields in it.
 * findEndOfCentralDirectory reads a tail of the file into a little-endian buffer and scans it
 * backwards for the record. It returns a slice starting at the record, paired with the record's
 * absolute file offset. The field helpers read at buffer.position() plus a fixed field offset, so
 * they expect a little-endian buffer positioned at the record's first byte, as that slice is.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import com.xiaomi.gamecenter.channel.apkchannel.OffsetBuffer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import protect.strings.protect.decode.decode.StringDecoder1;
import protect.strings.protect.decode.decode.StringDecoder3;

public abstract class ZipEndRecord {

  /**
   * Reads at an absolute index, so the buffer position is unchanged, and masks to 0..65535.
   */
  public static int getUnsignedShort(ByteBuffer buffer, int pos) {
    return buffer.getShort(pos) & 0xFFFF;
  }

  /**
   * The central directory offset field is 32 bits at record byte 16; values up to 0xffffffff fit
   * because only the low 32 bits are written, e.g. 0x80000000 is stored as int -2147483648 with
   * the same bits.
   */
  public static void setCentralDirectoryOffset(ByteBuffer buffer, long offset) {
    checkLittleEndian(buffer);
    int pos = buffer.position() + 16;
    if (offset < 0 || offset > 0xffffffffL) {
      throw new IllegalArgumentException(
              StringDecoder1.timer(new byte[] {}, 62) + offset);
    }

    buffer.putInt(pos, (int) offset);
  }

  public static final boolean hasZip64EndLocator(RandomAccessFile file, long eocdOffset)
          throws IOException {
    // the ZIP64 end of central directory locator is 20 bytes long
    long locatorOffset = eocdOffset
            - 20;
    // A locator can only exist if 20 bytes fit before the record, e.g. a record at file offset 10
    // gives -10 and false.
    if (locatorOffset < 0) {
      return false;
    }
    file.seek(locatorOffset);
    // locator signature bytes "PK\6\7", read big-endian
    return file.readInt() == 1347094023;
  }

  /**
   * The central directory size field sits at record byte 12 and is returned unsigned, so
   * 0xffffffff gives 4294967295 rather than -1.
   */
  public static long getCentralDirectorySize(ByteBuffer buffer) {
    checkLittleEndian(buffer);
    long size = readUnsignedInt(buffer, buffer.position() + 12);
    return size;
  }

  private static long readUnsignedInt(ByteBuffer buffer, int pos) {
    return buffer.getInt(pos) & 0xFFFFFFFFL;
  }

  private static int indexOfEndOfCentralDirectory(ByteBuffer buffer) {
    checkLittleEndian(buffer);
    int bufferCapacity = buffer.capacity();
    if (bufferCapacity < 22) {
      return -1;
    }

    // ri counts the bytes after a candidate's fixed 22 bytes. A candidate is accepted only when
    // its comment length field (record byte 20) equals ri, so the record ends exactly at the
    // buffer end. For example, capacity 30 gives start 8, and the candidate at index 5 is accepted
    // only if its comment length reads 3. The 65535 limit is the largest comment length.
    int endOfCentralDirStart = bufferCapacity
            - 22;
    // scan backwards for a record signature whose comment length matches the bytes after it
    for (int ri = 0, rLimit = Math.min(endOfCentralDirStart, 65535); ri <= rLimit; ri++) {
      int shiftedIndex = endOfCentralDirStart - ri;
      // 0x06054b50: end of central directory signature
      if (buffer.getInt(shiftedIndex) == 101010256) {
        int commentStart = shiftedIndex + 20;
        if (getUnsignedShort(buffer, commentStart) == ri) {
          return shiftedIndex;
        }
      }
    }
    return -1;
  }

  private static void checkLittleEndian(ByteBuffer buffer) {
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException(StringDecoder3.closeButton(new byte[] {}, 150));
    }
  }

  public static long getCentralDirectoryOffset(ByteBuffer buffer) {
    checkLittleEndian(buffer);

    int pos = buffer.position() + 16;

    return readUnsignedInt(buffer, pos);
  }

  public static OffsetBuffer findEndOfCentralDirectory(RandomAccessFile raf) throws IOException {
    // 22 bytes is the smallest possible record, with an empty comment.
    if (raf.length() < 22) {
      return null;
    }

    // try without a comment first, then allow the largest possible comment
    OffsetBuffer result = searchEndOfCentralDirectory(raf, 0);
    if (result != null) {
      return result;
    }
    return searchEndOfCentralDirectory(raf, 65535);
  }

  private static OffsetBuffer searchEndOfCentralDirectory(RandomAccessFile raf, int count)
          throws IOException {
    if (count < 0 || count > 0xffff) {
      throw new IllegalArgumentException(StringDecoder1.timer(new byte[] {}, 141)
              + count);
    }
    long length = raf.length();
    if (length < 22) {
      return null;
    }
    // For a 100-byte file with count 65535, this allocates min(65535, 78) + 22 = 100 bytes, the
    // whole file, so the read never starts before offset 0.
    ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(count, length - 22)
            + 22);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // This is the absolute file offset of buffer index 0, later added to the record's index to
    // give its file offset.
    long bufferOffset = length - buffer.capacity();
    raf.seek(bufferOffset);
    raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
    int eocdStartPosition = indexOfEndOfCentralDirectory(buffer);
    if (eocdStartPosition == -1) {
      return null;
    }

    ((Buffer) buffer).position(eocdStartPosition);

    // slice() returns a big-endian buffer, so the order must be set again for the field helpers to
    // pass checkLittleEndian.
    ByteBuffer record = buffer.slice();
    record.order(ByteOrder.LITTLE_ENDIAN);
    return OffsetBuffer.of(record,
            Long.valueOf(bufferOffset + eocdStartPosition));
  }
}
