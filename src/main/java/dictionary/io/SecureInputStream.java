/*
 * Reverses SecureOutputStream.save by checking the header, unmasking the content with the same
 * mask sequence and then serving it from memory.
 */
package dictionary.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a file written by SecureOutputStream and exposes its decoded content.
 */
public class SecureInputStream {
	
	private DataInputStream in;

	public SecureInputStream(String fileName) throws IOException{
		FileInputStream fis = new FileInputStream(fileName);
		in = new DataInputStream(fis);
		byte mask;
		byte[] arr;
		try {
			if (in.readInt() != SecureOutputStream.FILE_BEGIN)
				throw new IOException("Unknown file format");
			// The header stores the length plus one, so a 10-byte content is stored as 11 and read
			// back as 10.
			int len = in.readInt() - 1;
			mask = in.readByte();
			arr = new byte[len];
			in.readFully(arr);
		} finally {
			in.close();
		}
		decryption(arr, mask);
		in = new DataInputStream(new ByteArrayInputStream(arr));
	}
	
	public DataInputStream getDataInputStream()
	{
		return in;
	}
	
	private void decryption(byte[] arr, byte mask)
	{
		for(int i=0; i<arr.length; i++)
		{
			arr[i] ^= mask;
			// Same step as when writing (mask 1 becomes 1*23+7 = 30), so XOR with the matching
			// mask restores each byte.
			mask = SecureOutputStream.nextMask(mask);
		}
	}

}
