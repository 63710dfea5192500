package jalrivio;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

	/**
	 * The app's files dir, set by MainActivity.onCreate before any path is asked for.
	 */
	public static String docPath;

	public static String GetDocPath(String name) {
		// docPath "/data/files" and name "a.txt" give "/data/files/a.txt".
		return docPath + "/" + name;
	}

	/**
	 * The file behind a file: URI, or the MediaStore data column of a content: URI's row; null
	 * when there is none.
	 */
	public static String GetUriPath(Uri uri) {
		// file: URIs carry the path themselves and need no query.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Needs MainStatic.activity set; any query failure is logged and gives null.
			cursor = MainStatic.activity.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
			MainStatic.Log(e.toString());
		} finally {
			// The cursor is closed on every path out.
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}
}
