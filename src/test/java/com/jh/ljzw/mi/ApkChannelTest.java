/*
 * Tests reading a channel id from an APK and locating the ZIP end-of-central-directory record. The
 * zip helper writes a real archive into a temporary folder, with or without one entry and an
 * archive comment, and eocd opens it read-only and asks ZipEndRecord for the record's offset and
 * bytes. The expected offsets follow from the ZIP format: the record is 22 bytes plus the comment,
 * at the end of the file.
 */
package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.xiaomi.gamecenter.channel.apkchannel.ApkChannelEditor;
import com.xiaomi.gamecenter.channel.apkchannel.OffsetBuffer;
import com.xiaomi.gamecenter.channel.st.zip.ZipEndRecord;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * A null comment writes none; try-with-resources closes the stream before returning, so the
     * file's length is final when callers read it.
     */
    private File zip(String comment, boolean withEntry) throws IOException {
        File file = dir.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            if (withEntry) {
                out.putNextEntry(new ZipEntry("classes.dex"));
                out.write("dex".getBytes());
                out.closeEntry();
            }
            out.setComment(comment);
        }
        return file;
    }

    /**
     * Returns the record's file offset together with a buffer of its bytes; the file is closed
     * again on return.
     */
    private static OffsetBuffer eocd(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            return ZipEndRecord.findEndOfCentralDirectory(raf);
        }
    }

    @Test
    public void channelReadStopsAtTheHiddenFileMode() throws IOException {
        File apk = zip(null, true);
        // On this archive, readChannel throws IllegalArgumentException, while readChannelId on the
        // app's own context returns null instead of throwing.
        assertThrows(IllegalArgumentException.class, () -> ApkChannelEditor.readChannel(apk));
        assertNull(ChannelUtil.readChannelId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void endOfCentralDirectoryIsFoundWithAndWithoutAComment() throws IOException {
        File plain = zip(null, true);
        OffsetBuffer record = eocd(plain);
        // With no comment, the 22-byte record is the last part of the file; the central directory
        // ends exactly where the record starts, so its offset plus its size equals the record's
        // offset.
        assertEquals(plain.length() - 22, (long) record.offset());
        assertEquals((long) record.offset(), ZipEndRecord.getCentralDirectoryOffset(record.buffer())
                + ZipEndRecord.getCentralDirectorySize(record.buffer()));

        File commented = zip("a comment", true);
        // "a comment" is 9 bytes, so the record begins 22 + 9 bytes before the end.
        assertEquals(commented.length() - 22 - 9, (long) eocd(commented).offset());
        // an empty archive: the comment fills everything after the record, which starts the file
        assertEquals(0L, (long) eocd(zip("only a comment", false)).offset());
    }

    @Test
    public void centralDirectoryOffsetIsWrittenAtTheRecordsPosition() {
        // The buffer is little-endian, as ZIP fields are, and 30 bytes leave room for a 22-byte
        // record starting at position 4; the write and the read both work from that position, so
        // the round trip shows the field is placed relative to it and not to index 0.
        ByteBuffer buffer = ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(4);
        ZipEndRecord.setCentralDirectoryOffset(buffer, 1234);
        assertEquals(1234, ZipEndRecord.getCentralDirectoryOffset(buffer));
    }
}
