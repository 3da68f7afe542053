package dictionary.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Buffers written data and saves it XOR-masked, preceded by a header of
 * the magic number, the content length plus one and the starting mask byte.
 */
public class SecureOutputStream {
	
	public static final int FILE_BEGIN = 1475594145;
	
	private String fileName;
	private ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	private DataOutputStream out;

	public SecureOutputStream(String fileName) {
		this.fileName = fileName;
		out = new DataOutputStream(byteOut);
	}
	
	public DataOutputStream getDataOutputStream()
	{
		return out;
	}
	
	public void save() throws IOException
	{
		out.close();
		byte[] res = byteOut.toByteArray();
		FileOutputStream fos = new FileOutputStream(fileName);
		out = new DataOutputStream(fos);
		try {
			out.writeInt(FILE_BEGIN);
			out.writeInt(res.length + 1);
			byte mask = (byte)System.currentTimeMillis();
			out.writeByte(mask);
			encrypt(res, mask);
			out.write(res);
		} finally {
			out.close();
		}
	}
	
	private void encrypt(byte[] arr, byte mask)
	{
		for(int i=0; i<arr.length; i++)
		{
			arr[i] ^= mask;
			mask = nextMask(mask);
		}
	}
	
	static byte nextMask(byte mask)
	{
		return (byte)(mask * 23 +'\7');
	}

}
