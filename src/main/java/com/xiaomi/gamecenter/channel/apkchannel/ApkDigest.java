/*
 * Computes a message digest of an APK as it would read if the pair with id 1296648281 were removed
 * from its signing block, without writing a modified file. The code finds the
 * end-of-central-directory record and checks that the central directory sits directly before it.
 * It then checks the signing block's footer and size fields, parses the block's pairs into an
 * ordered map, drops that pair and rebuilds the block. Finally it streams the file through the
 * digest, putting the rebuilt block in place of the original one and an adjusted central directory
 * offset in place of the stored one.
 */
package com.xiaomi.gamecenter.channel.apkchannel;

import com.xiaomi.gamecenter.channel.st.zip.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.zip.ZipEndRecord;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.BaseActivityHelper;

public class ApkDigest {

    private final ByteBuffer contents;;
    private final long signingOffset;
    private final long centralDirSize;
    private final long eocdOffset;
    private final ByteBuffer centralDir;

    public ApkDigest(ByteBuffer contents, long signingOffset,
                     long centralDirSize, long eocdOffset, ByteBuffer centralDir) {
        this.contents = contents;
        this.signingOffset = signingOffset;
        this.centralDirSize = centralDirSize;
        this.eocdOffset = eocdOffset;
        this.centralDir = centralDir;
    }

    /**
     * Digests the APK as if the pair with id 1296648281 were absent from its signing block.
     * Returns null if the file does not exist or the block holds no such pair.
     */
    public static String computeDigest(String apk, String sign) throws com.xiaomi.gamecenter.channel.st.zip.ApkFormatException, IOException, NoSuchAlgorithmException {
        File file = new File(apk);

        if(!file.exists()) {
            return null;
        }
        // The stream is opened with a mode string from the decoder and is closed in finally
        // whether the inner method returns or throws.
        RandomAccessFile in = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 194));
        try {
            return computeDigest(in, apk, sign);
        } finally {
            in.close();
        }
    }

    private static String computeDigest(RandomAccessFile in, String apk, String sign) throws com.xiaomi.gamecenter.channel.st.zip.ApkFormatException, IOException, NoSuchAlgorithmException {
        // Locates the end-of-central-directory record; the result holds its bytes and its file
        // offset, which the checks below compare against.
        OffsetBuffer zeoc = ZipEndRecord.findEndOfCentralDirectory(in);
        final ByteBuffer zeocd = zeoc.buffer();
        final long zeocdOffset = zeoc.offset();
        // Archives with a Zip64 locator are rejected, so only the classic 32-bit record layout is
        // handled.
        if(ZipEndRecord.hasZip64EndLocator(in, zeocdOffset)) {
            throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(BaseActivityHelper.decode(new byte[]{}, 130));
        } else {
            long cdOffset = ZipEndRecord.getCentralDirectoryOffset(zeocd);
            if(cdOffset > zeocdOffset) {
                throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(new StringBuilder(BaseActivityHelper.decode(new byte[]{}, 147)).append(cdOffset).append(StringDecoder.decode(new byte[]{}, 249)).append(zeocdOffset).toString());
            } else if(ZipEndRecord.getCentralDirectorySize(zeocd) + cdOffset != zeocdOffset) {
                // Reached when the central directory does not end exactly where the record begins;
                // an offset of 1000 with a size of 200 needs the record at 1200.
                throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(StringDecoder.decode(new byte[]{}, 32));
            } else if(cdOffset < 32L) {
                // Below 32 there is no room for the 8-byte leading size field plus the 24-byte
                // footer, so no signing block could precede the central directory.
                throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 31)).append(cdOffset).toString());
            } else {
                // footer of the APK signing block: size, then the two magic longs
                ByteBuffer footer = ByteBuffer.allocate(24);
                footer.order(ByteOrder.LITTLE_ENDIAN);
                // The footer sits immediately before the central directory, so it is read from
                // cdOffset − 24.
                in.seek(cdOffset - (long)footer.capacity());
                in.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
                // Both trailing longs must match the fixed magic values; otherwise the else branch
                // throws.
                if(footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
                    long sizeA = footer.getLong(0);
                    // The footer's size counts everything after the leading 8-byte size field; the
                    // upper bound keeps sizeA + 8 within int range, and the lower bound requires
                    // at least the footer itself.
                    if(sizeA >= (long)footer.capacity() && sizeA <= 2147483639L) {
                        // For example, a sizeA of 4088 gives a 4096-byte block that starts at
                        // cdOffset − 4096.
                        int sizeB = (int)(sizeA + 8L);
                        long signingBlockOffset = cdOffset - (long)sizeB;
                        if(signingBlockOffset < 0L) {
                            throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(new StringBuilder(BaseActivityHelper.decode(new byte[]{}, 27)).append(signingBlockOffset).toString());
                        } else {
                            ByteBuffer signingBlockBuf = ByteBuffer.allocate(sizeB);
                            signingBlockBuf.order(ByteOrder.LITTLE_ENDIAN);
                            in.seek(signingBlockOffset);
                            in.readFully(signingBlockBuf.array(), signingBlockBuf.arrayOffset(), signingBlockBuf.capacity());
                            // The size at the block's start must repeat the footer's size, a
                            // consistency check on the block length.
                            long sizeC = signingBlockBuf.getLong(0);
                            if(sizeC != sizeA) {
                                throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 137)).append(sizeC).append(BaseActivityHelper.decode(new byte[]{}, 208)).append(sizeA).toString());
                            } else {

                                OffsetBuffer apkSigningBlock = OffsetBuffer.of(signingBlockBuf, Long.valueOf(signingBlockOffset));
                                // Captures the central directory, which runs up to the record, and
                                // below it all bytes before the signing block; readRange leaves
                                // both at position 0, so remaining() equals their length.
                                ByteBuffer cdBuff = readRange(in, cdOffset, (int)(zeocdOffset - cdOffset));
                                OffsetBuffer cdBuffer = OffsetBuffer.of(cdBuff, Long.valueOf(cdOffset));
                                OffsetBuffer lh = OffsetBuffer.of(readRange(in, 0L, apkSigningBlock.offset().intValue()), Long.valueOf(0L));

                                // The editor only carries the four regions; the code below reads
                                // their lengths and offsets from it.
                                final ApkChannelEditor apkChannelEditor = new ApkChannelEditor();
                                apkChannelEditor.header = lh;
                                apkChannelEditor.signingBlock = apkSigningBlock;
                                apkChannelEditor.centralDir = cdBuffer;
                                apkChannelEditor.eocd = zeoc;

                                // Pairs are keyed by id in file order; a pair with id -262969152
                                // must be present or the block is rejected, and without pair
                                // 1296648281 there is nothing to remove, so null is returned.
                                Map newPairs = parsePairs(apkChannelEditor.signingBlock.buffer());
                                if(!newPairs.containsKey(Integer.valueOf(-262969152))) {
                                    throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(StringDecoder.decode(new byte[]{}, 215));
                                } else if(!newPairs.containsKey(Integer.valueOf(1296648281))){
                                    return null;
                                }else {
                                    newPairs.remove(Integer.valueOf(1296648281));
                                }

                                // Rebuilds the whole block from the remaining pairs in their
                                // original order, with both size fields and the footer.
                                ByteBuffer newContents = serializePairs(newPairs);


                                // The backing array has exactly the rebuilt block's length,
                                // because serializePairs fills its buffer completely.
                                byte chunk[] = newContents.array();
                                // headerSize equals the signing block's offset, and signingSize
                                // the original block's length.
                                int headerSize = apkChannelEditor.header.buffer().remaining();
                                long signingSize = apkChannelEditor.signingBlock.buffer().remaining();
                                long centralDirOffset = apkChannelEditor.centralDir.offset();
                                // position of the central directory offset field inside the EOCD record
                                int eocdSize = (int)(apkChannelEditor.eocd.offset() + 16);
                                // The current stream is closed and a new one is opened on the same
                                // path with a mode string from the second decoder; all reads below
                                // use the new stream.
                                in.close();
                                in = new RandomAccessFile(apk, BaseActivityHelper.decode(new byte[]{}, 184));

                                // Tracks the position in the original file, including skipped
                                // regions, so it stays in step with the stream's position.
                                int hasConsumedBytes = 0;
                                byte buffer[] = new byte[8192];
                                long fileLength = in.length();


                                // The algorithm name comes from the caller; an unknown name makes
                                // getInstance throw NoSuchAlgorithmException.
                                MessageDigest messageDigest = MessageDigest.getInstance(sign);
                                int bytesRead1;
                                int chunkSize;
                                // Each flag is set once, in the order header, signing block,
                                // offset-field read, offset replacement, and each one gates a
                                // single step of the loop.
                                boolean headerAdded = false;
                                boolean signingChunkReplaced = false;
                                boolean centralDirOffsetReplaced = false;
                                boolean eocdAdded = false;
                                for(; (long)hasConsumedBytes < fileLength; hasConsumedBytes += bytesRead1) {
                                    // Runs on the iteration after the read that ended exactly at
                                    // the signing block; the original block is skipped by seeking
                                    // to the central directory, and the counter jumps by its
                                    // length.
                                    if(headerAdded && !signingChunkReplaced) {
                                        // digest the rebuilt signing block instead of the original one
                                        messageDigest.update(chunk);
                                        in.seek(centralDirOffset);
                                        hasConsumedBytes = (int)((long)hasConsumedBytes + signingSize);
                                        signingChunkReplaced = true;
                                    }

                                    // Runs on the iteration after the read that stopped just
                                    // before the record's 4-byte central directory offset field.
                                    if(eocdAdded && !centralDirOffsetReplaced) {
                                        // digest the central directory offset shifted by the size change of the signing block
                                        int e = (int)(apkChannelEditor.centralDir.offset() - (signingSize - (long)newContents.remaining()));
                                        // Written little-endian, the byte order of ZIP fields.
                                        byte[] ee = new byte[]{(byte)e, (byte)(e >> 8), (byte)(e >> 16), (byte)(e >>> 24)};
                                        messageDigest.update(ee);
                                        // Skips the stored offset so that it is never digested.
                                        in.skipBytes(4);
                                        hasConsumedBytes += 4;
                                        centralDirOffsetReplaced = true;
                                    }
                                    // A read that would cross a boundary is shortened to stop
                                    // right at it; with a headerSize of 10000, the read starting
                                    // at 8192 is cut to 1808 bytes.
                                    if(!headerAdded && hasConsumedBytes + 8192 > headerSize) {
                                        chunkSize = headerSize - hasConsumedBytes;
                                        headerAdded = true;
                                    } else if(!eocdAdded && hasConsumedBytes + 8192 > eocdSize) {
                                        // The same shortening applies to the offset field: the
                                        // read ends at the record's offset + 16, where the field
                                        // starts.
                                        chunkSize = eocdSize - hasConsumedBytes;
                                        eocdAdded = true;
                                    } else {
                                        // Otherwise it reads a full buffer, or whatever is left of
                                        // the file.
                                        long remaining = fileLength - (long)hasConsumedBytes;
                                        if(remaining > 8192L) {
                                            remaining = 8192L;
                                        }
                                        chunkSize = (int)remaining;
                                    }
                                    // read may return fewer bytes than asked for; the counter
                                    // advances by the actual count, and end of file ends the loop.
                                    bytesRead1 = in.read(buffer, 0, chunkSize);
                                    if(bytesRead1 == -1) {
                                        break;
                                    }
                                    messageDigest.update(buffer, 0, bytesRead1);
                                }
                                in.close();
                                // HexUtil turns the digest bytes into the returned string.
                                return com.xiaomi.gamecenter.channel.apkchannel.util.HexUtil.toHex(messageDigest.digest());
                            }
                        }
                    } else {
                        throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(BaseActivityHelper.decode(new byte[]{}, 86) + sizeA);
                    }
                } else {
                    throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(StringDecoder.decode(new byte[]{}, 68));
                }
            }
        }
    }

    /**
     * Reads exactly size bytes from offset into a new little-endian buffer left at position 0;
     * readFully throws EOFException if the file ends first.
     */
    private static ByteBuffer readRange(RandomAccessFile file, long offset, int size) throws IOException {
        ByteBuffer result = ByteBuffer.allocate(size);
        result.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }


    /**
     * Lays out an 8-byte size, then each pair as an 8-byte length (value + 4), a 4-byte id and the
     * value, then the size again and the two magic longs; resultSize leaves out the leading field,
     * so values of 10 and 20 bytes give 24 + 22 + 32 = 78 in an 86-byte buffer.
     */
    private static ByteBuffer serializePairs(Map<Integer, ByteBuffer> pairs) {
        if(pairs != null && !pairs.isEmpty()) {
            long resultSize = 24L;

            for(Map.Entry<Integer, ByteBuffer> entry : pairs.entrySet()) {
                ByteBuffer resultBuf = entry.getValue();
                resultSize += (long)(resultBuf.remaining() + 12);
            }

            ByteBuffer result = ByteBuffer.allocate((int)(8L + resultSize));
            result.order(ByteOrder.LITTLE_ENDIAN);
            result.putLong(resultSize);

            for(Map.Entry<Integer, ByteBuffer> p : pairs.entrySet()) {
                ByteBuffer resultBuff = p.getValue();
                result.putLong((long)(resultBuff.remaining() + 4));
                result.putInt(p.getKey());
                // Copies the value's remaining bytes straight from its backing array, which leaves
                // the value buffer's position unchanged.
                result.put(resultBuff.array(), resultBuff.arrayOffset() + resultBuff.position(), resultBuff.remaining());
            }

            result.putLong(resultSize);
            result.putLong(2334950737559900225L);
            result.putLong(3617552046287187010L);
            // After resultSize + 8 bytes nothing should be left; leftover space means the sizing
            // loop and the writing loop disagree.
            if(result.remaining() > 0) {
                throw new RuntimeException(BaseActivityHelper.decode(new byte[]{}, 69));
            } else {
                ((Buffer) result).flip();
                return result;
            }
        } else {
            // A null or empty map throws instead of producing a block with no pairs.
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 240));
        }
    }

    /**
     * Walks the pair area of a whole signing block and maps each id to a buffer over its value;
     * the buffer must be little-endian so that the length and id fields read correctly.
     */
    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer buf) throws com.xiaomi.gamecenter.channel.st.zip.ApkFormatException {
        if(buf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 102));
        } else {
            // Offsets 8 and capacity − 24 leave out the leading size field and the 24-byte footer.
            ByteBuffer pairs = ByteBufferUtils.slice(buf, 8, buf.capacity() - 24);
            // LinkedHashMap keeps pairs in file order, which serializePairs relies on to write
            // them back; a repeated id keeps its first position but takes the later value.
            LinkedHashMap result = new LinkedHashMap();

            int pairIndex = 0;
            while(pairs.hasRemaining()) {
                ++pairIndex;
                // Fewer than 8 bytes cannot hold a length field.
                if(pairs.remaining() < 8) {
                    throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(new StringBuilder(BaseActivityHelper.decode(new byte[]{}, 9)).append(pairIndex).toString());
                }

                long nextEntryLenLong = pairs.getLong();
                // A length must cover at least the 4-byte id and fit in an int.
                if(nextEntryLenLong >= 4L && nextEntryLenLong <= 2147483647L) {
                    int nextEntryLen = (int)nextEntryLenLong;
                    // The end is fixed before the id and value are read, and the cursor is set to
                    // it afterwards, so the next pair starts right after this one's value.
                    int nextEntryEndPos = pairs.position() + nextEntryLen;
                    if(nextEntryLen > pairs.remaining()) {
                        throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 126)).append(pairIndex).append(BaseActivityHelper.decode(new byte[]{}, 249)).append(nextEntryLen).append(BaseActivityHelper.decode(new byte[]{}, 84)).append(pairs.remaining()).toString());
                    }

                    int id = pairs.getInt();
                    // The value length is the entry length minus the 4-byte id.
                    ByteBuffer value = ByteBufferUtils.getByteBuffer(pairs, nextEntryLen - 4);
                    result.put(Integer.valueOf(id), value);
                    ((Buffer) pairs).position(nextEntryEndPos);
                } else {
                    throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 172)).append(pairIndex).append(StringDecoder.decode(new byte[]{}, 3)).append(nextEntryLenLong).toString());
                }
            }

            // A block that contains no pairs at all is rejected.
            if(result.isEmpty()) {
                throw new com.xiaomi.gamecenter.channel.st.zip.ApkFormatException(new StringBuilder(BaseActivityHelper.decode(new byte[]{}, 170)).append(pairIndex).toString());
            } else {
                return result;
            }
        }
    }
}
