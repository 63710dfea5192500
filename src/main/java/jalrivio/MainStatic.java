/*
 * Holds the static state and thread helpers shared by the package. activity is set in
 * MainActivity.onCreate and used by RunInUI, GetMeta and ExitGame, so calling those earlier fails.
 * RunInUI posts to the Android UI thread, and RunInGL posts to the Cocos2d-x GL thread, where
 * native callbacks are made.
 */
package jalrivio;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainStatic {
	
    public static boolean isDebug = false;
	public static String LOG_TAG = "ZCYHJava";
	
	public static Activity activity;


	public static void RunInUI(Runnable r) {
		activity.runOnUiThread(r);
	}


	native static void init(String packName);
	native static boolean onBack();
	public static void RunInGL(Runnable r) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);

	}

	public static void Log(String msg) {
        Log.v(LOG_TAG, msg);
	}

	public static void ExitGame() {
		activity.finish();
		// After finish, exit ends the process immediately.
		System.exit(0);
	}

	public static String GetMeta(String name) {

		String ret = "";

		try {
			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

			// getString gives null for an absent key. A missing metaData bundle throws and leaves
			// the result as "".
			ret = appInfo.metaData.getString(name);

		} catch (Exception e) {
			Log("NO key:"+name+" found,e:"+e.toString());
		}
		return ret;
	}

}
