/*
 * Produces a device identifier, copies text to the clipboard and hashes files. GetDeviceID first
 * tries the telephony device ID, then Build.SERIAL, and checks them with IsValidID. If neither
 * passes, it falls back to a random UUID that GetUUID keeps in a file through saveUUID and
 * readSavedUUID, so later calls return the same value while the file survives. The device ID
 * lookup and clipboard access both go through MainStatic.activity.
 */
package jalrivio;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

@SuppressLint("NewApi")
public class LexBundle {

	/**
	 * True only when res is non-empty and contains some character other than its first character
	 * and '-'. For example, "000000" and "0-0-0" give false, while "35-12" gives true. res must be
	 * non-null.
	 */
	static boolean IsValidID(String res) {

		boolean ok = !res.isEmpty();
		if (ok) {
			char fc = res.charAt(0);
			int no = 0;
			for (int i = 0; i < res.length(); i++) {
				char c = res.charAt(i);
				if (c != fc && c != '-') {
					no++;
				}
			}
			ok = no != 0;

		}
		return ok;

	}

	public static String GetDeviceID() {

		String res = GetDeviceID_OLD();

		// An empty result from a failed lookup also fails this check, so it leads to the UUID
		// fallback.
		if (!IsValidID(res)) {
			res = GetUUID();
		}

		return res;

	}

	public static String GetDeviceID_OLD() {

		String ret = "";
		TelephonyManager tm;
		try {
			tm = (TelephonyManager) MainStatic.activity.getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			ret = tm.getDeviceId();
			// A null or single-character ID such as "000000000000000" falls back to the hardware
			// serial. The serial is returned even if it fails IsValidID, because GetDeviceID
			// checks it again.
			boolean valid = ret != null && IsValidID(ret);
			if (!valid) {
				ret = Build.SERIAL;
			}

			if (ret == null)
				ret = "";
			MainStatic.Log("GetDeviceID:" + ret);
		} catch (Exception e) {
			MainStatic.Log(e.toString());
			ret = "";
		}

		return ret;
	}

	public static void CopyPasteBoard(String data) {

		MainStatic.RunInUI(new Runnable() {
			private String data;

			// Lets the anonymous Runnable keep its own copy of data, since the outer parameter is
			// not final.
			public Runnable init(String data) {
				this.data = data;
				return this;
			}

			@Override
			public void run() {
				try {
					ClipboardManager cmb = (ClipboardManager) MainStatic.activity
							.getApplicationContext().getSystemService(
									Context.CLIPBOARD_SERVICE);
					if (cmb != null) {
						// "jai" is only the clip's label; the clipboard content itself is data.
						ClipData cd = ClipData.newPlainText("jai", data);
						cmb.setPrimaryClip(cd);

					} else {
						Log.v(MainStatic.LOG_TAG, "null clip board");
					}
				} catch (Exception e) {
					Log.v(MainStatic.LOG_TAG, "clip board write error:"
							+ e.toString());
				}

			}

		}.init(data));

	}
	public static String GetMD5ofFile(String path) {

		String md5 = null;
		File f = new File(path);
		if (f.isFile()) {

			final byte[] buf = new byte[1024];
			MessageDigest md;
			try {
				md = MessageDigest.getInstance("MD5");
				InputStream in = new FileInputStream(f);
				// Reads 1024 bytes at a time so the whole file is never held in memory. len is the
				// count actually read, so a partial last chunk is hashed correctly.
				for (int len = 0; (len = in.read(buf, 0, buf.length)) != -1;) {
					md.update(buf, 0, len);
				}

				in.close();
				// Zero-padded to 32 hex digits. Returns null if the path is not a file or reading
				// fails.
				md5 = String.format("%032x", new BigInteger(1, md.digest()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return md5;
	}

	public static void saveUUID(String filePathName, String strUUID) {
		MainStatic.Log("save uuid:" + strUUID);
		File file = new File(filePathName);
		FileWriter ps = null;

		// Write errors are swallowed, so the caller learns nothing. The next GetUUID then finds no
		// saved value and generates a new one.
		try {

			ps = new FileWriter(file);
			ps.write(strUUID);
			ps.flush();
		} catch (Exception e) {

		}

		try {
			if (ps != null) {
				ps.close();
			}

		} catch (Exception e) {
		}

	}

	public static String readSavedUUID(String filePathName) {
		MainStatic.Log("get uuid:" + filePathName);
		File file = new File(filePathName);
		String userid = "";
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
			// Only the first line is returned. An empty file gives null; a missing or unreadable
			// file gives "".
			userid = in.readLine();
			in.close();
			return userid;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/*
	 * 返回保存在应用文件目录中的 UUID；若尚未保存，则随机生成一个并保存。
	 */
	public static String GetUUID() {


		MainStatic.Log("GetUUID");
		
		String ret = "";
		String filePathName = FileUtils.GetDocPath("uuidxxxxx");
		String savedUUID = readSavedUUID(filePathName);
		// Null and empty are both treated as "not saved".
		if (savedUUID != null && !savedUUID.isEmpty()) {
			return savedUUID;
		}
		//generate randomly
		UUID uuid = UUID.randomUUID();
		ret = uuid.toString();
		saveUUID(filePathName,ret);

		return ret;
		
		
	}
	
}
