/*
 * Hosts the Cocos2d-x game and connects Android events to the rest of the package. onCreate
 * publishes the activity as MainStatic.activity, sets the files-directory path for FileUtils and
 * calls the native init with a package name, so it must run before any helper that uses
 * MainStatic.activity. The back key first asks native code and otherwise asks the user to confirm
 * leaving. A screen wake lock is held between onResume and onPause, and picture results are
 * decoded and passed to LexImage.
 */
package jalrivio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

	PowerManager.WakeLock wl = null;
	
	
    /**
     * The positive button is the "leave game" button. Any other button just closes the dialog.
     */
    DialogInterface.OnClickListener listener=new  DialogInterface.OnClickListener()
    {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					System.exit(0);
					break;
				default:
					break;
			}
		}
    	
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set first, because GetMeta and every helper reach the activity through this field.
		MainStatic.activity = this;
		MainStatic.Log("Activity Begin");

		FileUtils.docPath=this.getFilesDir().getPath();
		
		String pack_name = MainStatic.GetMeta("inner.name.game");
		
		// GetMeta returns null for a missing key and "" when the metadata cannot be read; both
		// cases fall back to the real package name.
		if(pack_name==null||pack_name.equals(""))
		{
			pack_name = getPackageName();
		}

		MainStatic.init(pack_name);
		MainStatic.Log("inner-package:"+pack_name);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		MainStatic.Log("ON Key Down"+keyCode+event.getKeyCode());
		// Native onBack runs on the GL thread. Only if it returns false is the exit dialog shown,
		// back on the UI thread. The method returns true at once, so Android does not finish the
		// activity on the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			MainStatic.RunInGL(new Runnable(){
				@Override
				public void run() {
					if (!MainStatic.onBack()) {
						MainStatic.RunInUI(new Runnable(){
							@Override
							public void run() {
								new AlertDialog.Builder(MainStatic.activity).setTitle("提示")
								.setMessage("您按下了返回键，是要离开游戏吗？")
								.setPositiveButton("离开游戏", listener)
								.setNegativeButton("回到游戏", listener).create()
								.show();

							}}
						);
					}
				}
			});
		
			return true;
		}
		return false;
	}
	

	private void acquireWakeLock() {
		// 1.得到系统的电源服务
		if (wl == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// 2.实例化唤醒锁
			wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, getClass()
					.getCanonicalName());
			// 3.获取电源锁，保持屏幕常亮
			if (wl != null) {
				wl.acquire();
			}
		}
	}
	private void releaseWakeLock() {
		// 4.释放电源锁
		if (wl != null && wl.isHeld()) {
			// Checking isHeld avoids releasing a lock that is not held. Clearing wl lets the next
			// onResume build a fresh lock.
			wl.release();
		}
		wl = null;
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// The screen is kept bright only while the activity is in the foreground.
		acquireWakeLock();
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		
		releaseWakeLock();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		MainStatic.Log("onActivityResult" + requestCode+" "+resultCode);

		Bitmap photo = null;
		switch (requestCode) {
			case LexImage.PICTURE:
			case LexImage.TAKE_PHOTO:
				MainStatic.Log("result image select");
				// The file path from the URI is tried first. If that gives no bitmap, the "data"
				// extra is used instead. Exceptions, including one from a null data intent, are
				// logged and leave photo null.
				try {
					Uri data_uri = data.getData();
					if (data_uri != null) {
						MainStatic.Log("onActivityResult image from uri");
						BitmapFactory.Options options = new BitmapFactory.Options();
						String path = FileUtils.GetUriPath(data_uri);
						MainStatic.Log(path);
						photo = BitmapFactory.decodeFile(path, options);
					}
	
					if (photo == null) {
						MainStatic.Log("onActivityResult image from bundle");
	
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							photo = (Bitmap) bundle.get("data");
						}
					}
				} catch (Exception e) {
					MainStatic.Log(e.toString());
				}
	
				// Called even when photo is null, so the native side always gets an answer, an
				// empty path in that case.
				LexImage.ImageResult(photo);
	
				break;
			default:
				break;
		}
	}
}
