/*
 * Stores an encrypted channel string at the end of a ZIP archive's comment, and reads it back,
 * removes it, or hashes the archive without it. The tail of a marked file is laid out as the
 * ciphertext, then its byte count as a two-byte little-endian value, then MagicBytes.value. Every
 * reader finds the block from the end of the file: it matches the magic, reads the count just
 * before it, and steps back that many bytes. writeChannel and the two remove methods also use
 * ZipEndRecord to locate the end of central directory record, so its comment length field can be
 * kept equal to the real comment size.
 */
package com.xiaomi.gamecenter.channel.apkchannel;

import com.xiaomi.gamecenter.channel.st.zip.ZipEndRecord;
import com.xiaomi.gamecenter.channel.st.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.apkchannel.util.HexUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import shield.runtime.strings.decode.impl.StringDecoder3;
import shield.runtime.strings.decode.impl.SessionReporter;

/**
 * Reads and writes channel information on an APK file.
 * <p>
 * Channel information is an encrypted string stored in the ZIP file comment
 * of an APK file, followed by its length and a magic trailer.
 */
public class ApkChannelEditor {
	/**
	 * These four regions are public; within this class only toString reads them.
	 */
	public OffsetBuffer header;
	public OffsetBuffer signingBlock;
	public OffsetBuffer centralDir;
	public OffsetBuffer eocd;


	/**
	 * For a 1000-byte file with an M-byte magic and a stored count of 32, the count sits at 1000 -
	 * M - 2 and the ciphertext at 1000 - M - 34. The ciphertext is decrypted and then decoded with
	 * a named charset.
	 */
	public static String readChannel(File apkFile) throws Exception {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(apkFile, StringDecoder3.closeButton(new byte[] {  }, 185));
			// If the file is shorter than the magic, this offset is negative and the seek throws
			// IOException.
			long offset = raf.length() - MagicBytes.value.length;
			byte[] magic = new byte[MagicBytes.value.length];
			raf.seek(offset);
			raf.readFully(magic);
			if (!checkMagic(magic))
				throw new Exception(StringDecoder3.closeButton(new byte[] {  }, 237));
			raf.seek(offset - 2);
			// The count is read as a signed short, so only counts from 1 to 32767 pass the check
			// below.
			short length = readShortLE(raf);
			if (length <= 0) {
				throw new Exception(StringDecoder3.closeButton(new byte[] {  }, 205));
			}
			// The offset now points at the first ciphertext byte.
			offset = offset - 2 - length;

			raf.seek(offset);
			byte[] bytes = new byte[length];
			raf.readFully(bytes);
			bytes = decrypt(bytes);
			return new String(bytes, SessionReporter.timer(new byte[] {  }, 14));
		} finally {
			if (raf != null) {
				raf.close();
			}
		}
	}

	/**
	 * Reads ZIP-style little-endian fields; readFully throws EOFException if fewer than two bytes
	 * remain.
	 */
	private static short readShortLE(DataInput stream) throws IOException {
		byte[] response = new byte[2];
		stream.readFully(response);
		return ByteBuffer.wrap(response).order(ByteOrder.LITTLE_ENDIAN)
				.getShort(0);
	}

	/**
	 * The cast keeps only the low 16 bits, so values above 65535 wrap around.
	 */
	private static void writeShortLE(int value, DataOutput output)
			throws IOException {
		ByteBuffer buff = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
		buff.putShort((short) value);
		output.write(buff.array());
	}

	/**
	 * Appends the encrypted channel to the ZIP comment, unless a channel is
	 * already present.
	 *
	 * @param apkFile
	 *            The APK file.
	 * @param data
	 *            The channel string; must not be null or empty.
	 */
	public static void writeChannel(File apkFile, String data) throws Exception {
		if (apkFile == null || !apkFile.exists() || !apkFile.isFile()
				|| data == null || data.isEmpty()) {
			throw new Exception(new StringBuilder(
					SessionReporter.timer(new byte[] {  }, 130)).append(apkFile)
					.append(SessionReporter.timer(new byte[] {  }, 223))
					.append(data).toString());
		}
		// Encryption runs before the archive is opened, so a cipher failure leaves the file
		// unchanged.
		byte[] bytes = encrypt(data);
		OffsetBuffer endRecord = null;
		if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
			RandomAccessFile file = new RandomAccessFile(apkFile, StringDecoder3.closeButton(new byte[] {  }, 241));
			try {
				// Archives for which ZipEndRecord reports a zip64 end locator are rejected before
				// any write.
				endRecord = ZipEndRecord.findEndOfCentralDirectory(file);
				if (ZipEndRecord.hasZip64EndLocator(file, endRecord.offset())) {
					throw new ZipFormatException(
							StringDecoder3.closeButton(new byte[] {  }, 16));
				}
			} finally {
				file.close();
			}
		}

		// 22 is the size of an end of central directory record without comment
		if (endRecord.buffer().remaining() == 22) {
			RandomAccessFile randomRaf = new RandomAccessFile(apkFile, StringDecoder3.closeButton(new byte[] {  }, 85));
			// With no comment, the record ends at the end of the file, so its comment length field
			// is the file's last two bytes.
			long pos = apkFile.length();
			randomRaf.seek(pos - 2 /* Skip the current comment length marker*/);
			// For example, a 32-byte ciphertext with an M-byte magic gives a comment length of 34
			// + M.
			writeShortLE(bytes.length + 2 /* Additional comment length marker*/ + MagicBytes.value.length, randomRaf);
			randomRaf.write(bytes);
			writeShortLE(bytes.length, randomRaf);
			randomRaf.write(MagicBytes.value);
			randomRaf.close();
			return;
		}
		// skip files that already carry a channel block
		if (!hasMagicTail(apkFile)) {
			// 20 is the offset of the comment length within the record
			final int commentLength = ZipEndRecord.getUnsignedShort(endRecord.buffer(), 20);
			// With an existing 10-byte comment and a 32-byte ciphertext, this is 44 + M.
			int newLength = commentLength + bytes.length + 2 /* Include comment length */ + MagicBytes.value.length;

			RandomAccessFile randomRaf2 = new RandomAccessFile(apkFile, StringDecoder3.closeButton(new byte[] {  }, 44));
			// Offset + 20 is the comment length field of the record.
			randomRaf2.seek(endRecord.offset() + 22 - 2 /* Position comment length marker */);
			writeShortLE(newLength, randomRaf2);

			// The block is written right after the existing comment, which is kept as the start of
			// the new, longer comment.
			randomRaf2.seek(endRecord.offset() + 22 + commentLength /* Skip old comment */);
			randomRaf2.write(bytes);
			writeShortLE(bytes.length, randomRaf2);
			randomRaf2.write(MagicBytes.value);
			randomRaf2.close();
		}
	}

	/**
	 * The key is decoded from a hex string and must come to exactly 16 bytes; an odd-length string
	 * makes hexToBytes return null. Each failure, including these two checks, is caught and
	 * rethrown wrapped with its cause.
	 */
	public static byte[] encrypt(String data) throws Exception{
		try
		{
			byte[] key = hexToBytes(SessionReporter.timer(new byte[] {  }, 156));
			if (key==null)
			{
				System.out.print(StringDecoder3.closeButton(new byte[] {  }, 21));
				throw new Exception(SessionReporter.timer(new byte[] {  }, 42));
			}
			if(key.length!=16)
				throw new Exception(SessionReporter.timer(new byte[] {  }, 134));
			SecretKeySpec keySpec = new SecretKeySpec(key,SessionReporter.timer(new byte[] {  }, 172));
			Cipher cipher = Cipher.getInstance(SessionReporter.timer(new byte[] {  }, 117));
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			return cipher.doFinal(data.getBytes(SessionReporter.timer(new byte[] {  }, 197)));
		}catch (Exception e) {
			System.out.println(SessionReporter.timer(new byte[] {  }, 147));
			throw new Exception(SessionReporter.timer(new byte[] {  }, 171),e);
		}
	}

	/**
	 * This mirrors encrypt in DECRYPT_MODE, and readChannel depends on it to turn the stored bytes
	 * back into text.
	 */
	public static byte[] decrypt(byte[] data)throws Exception {
		try
		{
			byte[] password = hexToBytes(StringDecoder3.closeButton(new byte[] {  }, 78));
			if (password==null)
			{
				System.out.print(SessionReporter.timer(new byte[] {  }, 92));
				throw new Exception(StringDecoder3.closeButton(new byte[] {  }, 153));
			}
			if(password.length!=16)
				throw new Exception(SessionReporter.timer(new byte[] {  }, 120));
			SecretKeySpec keySpec = new SecretKeySpec(password, SessionReporter.timer(new byte[] {  }, 247));
			Cipher cipher = Cipher.getInstance(StringDecoder3.closeButton(new byte[] {  }, 47));
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return cipher.doFinal(data);
		}catch (Exception e) {
			System.out.println(StringDecoder3.closeButton(new byte[] {  }, 254));
			throw new Exception(SessionReporter.timer(new byte[] {  }, 29),e);
		}
	}

	/**
	 * Removes the channel block (data, its length and the magic trailer) from
	 * the ZIP comment and sets the comment length back to the comment before it.
	 */
	public static boolean removeChannel(File apkFile) throws Exception {
		// The trailer is parsed as in readChannel but not decrypted. The comment is then cut back
		// to the bytes that came before the block.
		if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
			throw new Exception(new StringBuilder(StringDecoder3.closeButton(new byte[] {  }, 123)).append(apkFile).toString());
		}
		RandomAccessFile raf = null;
		try {

			raf = new RandomAccessFile(apkFile, StringDecoder3.closeButton(new byte[] {  }, 123));

			long offset = raf.length() - MagicBytes.value.length;
			byte[] magic = new byte[MagicBytes.value.length];
			raf.seek(offset);
			raf.readFully(magic);
			if (!checkMagic(magic))
				throw new Exception(SessionReporter.timer(new byte[] {  }, 0));
			raf.seek(offset - 2);
			short length = readShortLE(raf);
			if (length <= 0) {
				throw new Exception(SessionReporter.timer(new byte[] {  }, 86));
			}
			offset = offset - 2 - length;

			// The record is located while the block is still present, so its offset is unaffected
			// by the truncation that follows.
			long eocdOffset = ZipEndRecord.findEndOfCentralDirectory(raf).offset();
			raf.seek(eocdOffset + 20);
			// The new comment length spans from the end of the 22-byte record to the block start.
			// For example, a record at 900 and a block at 940 give 18.
			writeShortLE((int) (offset - eocdOffset - 22), raf);
			// The file shrinks by the block size: the ciphertext, the two-byte count and the
			// magic.
			raf.setLength(apkFile.length() - (2 + length + MagicBytes.value.length /* Include comment length marker*/));
		} finally {
			if (raf != null) {
				raf.close();
			}
		}
		// Success always returns true; every failure throws.
		return true;
	}

	/**
	 * Return true if the given byte array has a proper MagicBytes value.
	 */
	private static boolean checkMagic(byte[] magic) {
		// Checking the length first keeps the loop below inside both arrays.
		if (magic.length != MagicBytes.value.length)
			return false;
		for (int i = 0; i < MagicBytes.value.length; i++) {
			if (magic[i] != MagicBytes.value[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each pair of characters becomes one byte, so "0aff" gives {10, -1}. Non-hex characters throw
	 * NumberFormatException, and null input throws NullPointerException.
	 */
	public static byte[] hexToBytes(String hex)
	{
		int size=hex.length();
		if (size%2==1)
		{
			return null;
		}
		byte[] ret=new byte[size/2];
		for (int i=0;i!=ret.length;i++)
		{
			ret[i]=(byte)Integer.parseInt(hex.substring(2*i,2*(i+1)),16);
		}
		return ret;
	}

	/**
	 * Calling readChannel first means a bad magic, a bad count or a failed decryption aborts
	 * before anything is written; the rest matches removeChannel.
	 */
	public static boolean removeChannelChecked(File apkFile)throws Exception
	{
		if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
			throw new Exception(new StringBuilder(
					SessionReporter.timer(new byte[] {  }, 100)).append(apkFile)
					.toString());
		}
		// fails unless a readable channel is present
		readChannel(apkFile);

		RandomAccessFile raf = null;
		try {

			raf = new RandomAccessFile(apkFile, StringDecoder3.closeButton(new byte[] {  }, 180));

			long offset = raf.length() - MagicBytes.value.length;
			byte[] magic = new byte[MagicBytes.value.length];
			raf.seek(offset);
			raf.readFully(magic);
			if (!checkMagic(magic))
				throw new Exception(SessionReporter.timer(new byte[] {  }, 95));
			raf.seek(offset - 2);
			short length = readShortLE(raf);
			if (length <= 0) {
				throw new Exception(SessionReporter.timer(new byte[] {  }, 197));
			}
			offset = offset - 2 - length;

			long eocdOffset = ZipEndRecord.findEndOfCentralDirectory(raf).offset();
			raf.seek(eocdOffset + 20);
			writeShortLE((int) (offset - eocdOffset - 22), raf);
			raf.setLength(apkFile.length() - (2 + length + MagicBytes.value.length /* Include comment length marker*/));
		} finally {
			if (raf != null) {
				raf.close();
			}
		}
		return true;

	}

	/**
	 * The manifest entry and the first entry whose name matches the pattern are looked up. The
	 * result is true whether or not they are found, and an IOException is printed, not thrown.
	 */
	public static boolean isJarValid(File jarFile) {
		try {
			JarFile file = new JarFile(jarFile);
			JarEntry manifest = file.getJarEntry(StringDecoder3.closeButton(new byte[] {  }, 174));
			JarEntry rsa = null;
			Enumeration<JarEntry> elements = file.entries();
			while (elements.hasMoreElements()) {
				JarEntry jarEntry = elements.nextElement();
				if (jarEntry.getName().matches(StringDecoder3.closeButton(new byte[] {  }, 114))) {
					rsa = file.getJarEntry(jarEntry.getName());
					break;
				}
			}
			if (manifest == null || rsa == null) {
				// missing entries are accepted as well
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}


	/**
	 * Reports whether the file ends with MagicBytes.value. A file shorter than the magic makes the
	 * seek throw IOException.
	 */
	private static boolean hasMagicTail(File apkfil) throws IOException {
		RandomAccessFile randomRaf = null;
		boolean magicTail;
		try {
			randomRaf = new RandomAccessFile(apkfil, StringDecoder3.closeButton(new byte[] {  }, 60));
			long pos = randomRaf.length() - MagicBytes.value.length;
			byte[] magic = new byte[MagicBytes.value.length];
			randomRaf.seek(pos);
			randomRaf.readFully(magic);
			magicTail = checkMagic(magic);
		} finally {
			if (randomRaf != null) {
				randomRaf.close();
			}
		}
		return magicTail;
	}

	/**
	 * Returns the hex digest of the file without its trailing block, or null when there is no
	 * magic trailer or the count is not positive. An unknown algorithm name raises
	 * NoSuchAlgorithmException.
	 */
	public static String digestFile(String apkfil,String method) throws IOException,NoSuchAlgorithmException
	{
		RandomAccessFile randomRaf = new RandomAccessFile(apkfil, SessionReporter.timer(new byte[] {  }, 189));
		long pos = randomRaf.length() - MagicBytes.value.length;
		byte[] magic = new byte[MagicBytes.value.length];
		randomRaf.seek(pos);
		randomRaf.readFully(magic);
		if (checkMagic(magic))
		{
			randomRaf.seek(pos - 2);
			short length = readShortLE(randomRaf);
			if (length > 0) {
				long cur=0;
				randomRaf.seek(0);
				MessageDigest digest = MessageDigest.getInstance(method);
				byte[] bytes=new byte[8192];
				// For a 1000-byte file with a stored count of 32, the first 958 bytes are hashed.
				long off= randomRaf.length()-(6+4+length);
				while (cur<off)
				{
					long toread=off-cur;
					if (toread> bytes.length)
						toread = bytes.length;
					// A read may return fewer bytes than asked for, so cur advances by the actual
					// count; -1 ends the loop early.
					int doread= randomRaf.read(bytes, 0, (int) toread);
					if (doread==-1)
						break;
					cur+=doread;
					digest.update(bytes,0,doread);
				}
				// Two zero bytes are fed after the file content, as part of the hashed input.
				digest.update((byte)0);
				digest.update((byte)0);
				randomRaf.close();
				return HexUtil.toHex(digest.digest());
			}

		}
		// This path is taken when there is no magic trailer or the stored count is not positive.
		randomRaf.close();
		return null;
	}

	/**
	 * Labels and appends the four public region fields in declaration order.
	 */
	@Override
	public String toString() {
		return new StringBuilder(
				StringDecoder3.closeButton(new byte[] {  }, 208)).append(header)
				.append(StringDecoder3.closeButton(new byte[] {  }, 85)).append(signingBlock)
				.append(StringDecoder3.closeButton(new byte[] {  }, 130)).append(centralDir)
				.append(SessionReporter.timer(new byte[] {  }, 14)).append(eocd)
				.toString();
	}
}
