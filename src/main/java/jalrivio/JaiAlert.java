/*
 * Shows alert dialogs on request from native code and reports back which button was pressed. Each
 * ShowAlert overload packs its 1 to 4 labels into an array and posts a Runner to the UI thread
 * through MainStatic.activity, which must already be set. Runner builds a non-cancelable
 * AlertDialog whose buttons carry ClickListeners with indices 0, 1 and 2. A click posts a nested
 * Runner to the Cocos2d-x GL thread, where OnAlertCallBack receives that index.
 */
package jalrivio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("NewApi")
public class JaiAlert {

	/**
	 * Implemented in native code. It is reached only through ClickListener, on the GL thread, with
	 * the pressed button's index.
	 */
	public static native void OnAlertCallBack(int index);

	/**
	 * Fixes a button index when it is constructed and forwards that index on click. Android's
	 * whichButton value is ignored, so the index, not the slot constant, identifies the button.
	 */
	public static class ClickListener implements
			DialogInterface.OnClickListener {

		public class Runner implements Runnable {
			int index;

			Runner(int i) {
				index = i;
			}

			public void run() {

				JaiAlert.OnAlertCallBack(index);
			}
		}

		Runner mRunner;

		ClickListener(int i) {
			mRunner = new Runner(i);
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// Queued rather than called directly because onClick runs on the UI thread and the
			// native callback is made on the GL thread.
			Cocos2dxGLSurfaceView.getInstance().queueEvent(mRunner);
		}
	}

	public static class Runner implements Runnable {

		String title, msg;
		String[] btnNames;

		Runner(String _title, String _msg, String[] _btns) {
			Log.v(MainStatic.LOG_TAG, "Show Alert Begin");
			title = _title;
			msg = _msg;
			btnNames = _btns;

		}

		@Override
		public void run() {
			Log.v(MainStatic.LOG_TAG, "Show Alert UI");
			if (MainStatic.activity == null) {
				Log.e(MainStatic.LOG_TAG, "error on show alert: no activity");
				return;
			}

			// The label count picks the layout: label 0 goes to the positive slot with index 0,
			// label 1 to neutral with index 1, and label 2 to negative with index 2. Any length
			// other than 1 to 4 shows no dialog, so no callback comes.
			switch (btnNames.length) {
			case 1:

				Log.v(MainStatic.LOG_TAG, "Show Alert UI 1");

				// Not cancelable, so the back key or a touch outside cannot close it; it closes
				// only through a button, which always triggers a callback.
				new AlertDialog.Builder(MainStatic.activity).setTitle(title)
						.setMessage(msg).setCancelable(false)
						.setPositiveButton(btnNames[0], new ClickListener(0))
						.show();

				break;
			case 2:

				Log.v(MainStatic.LOG_TAG, "Show Alert UI 2");

				new AlertDialog.Builder(MainStatic.activity)
						.setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(btnNames[0], new ClickListener(0))
						.setNeutralButton(btnNames[1], new ClickListener(1))
						.show();
				break;
			case 3:

				Log.v(MainStatic.LOG_TAG, "Show Alert UI 3");

				new AlertDialog.Builder(MainStatic.activity)
						.setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(btnNames[0], new ClickListener(0))
						.setNeutralButton(btnNames[1], new ClickListener(1))
						.setNegativeButton(btnNames[2], new ClickListener(2))
						.show();
				break;
			case 4:

				Log.v(MainStatic.LOG_TAG, "Show Alert UI 4");

				// AlertDialog only has three button slots, so the fourth name is not shown
				new AlertDialog.Builder(MainStatic.activity)
						.setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(btnNames[0], new ClickListener(0))
						.setNeutralButton(btnNames[1], new ClickListener(1))
						.setNegativeButton(btnNames[2], new ClickListener(2))
						.show();
			default:

				break;

			}

		}

	}

	public static void ShowAlert(String title, String msg) {
		// The two-argument form shows a single button with a default label.
		ShowAlert(title, msg, "好");
	}

	public static void ShowAlert(String title, String msg, String btn1) {
		String[] btns = new String[1];
		btns[0] = btn1;
		// Posted rather than shown directly because callers may be on the GL thread. This returns
		// at once and the dialog appears later.
		MainStatic.activity.runOnUiThread(new Runner(title, msg, btns));
	}

	public static void ShowAlert(String title, String msg, String btn1,
			String btn2) {
		String[] btns = new String[2];
		btns[0] = btn1;
		btns[1] = btn2;
		MainStatic.activity.runOnUiThread(new Runner(title, msg, btns));
	}

	public static void ShowAlert(String title, String msg, String btn1,
			String btn2, String btn3) {
		String[] btns = new String[3];
		btns[0] = btn1;
		btns[1] = btn2;
		btns[2] = btn3;
		MainStatic.activity.runOnUiThread(new Runner(title, msg, btns));
	}

	public static void ShowAlert(String title, String msg, String btn1,
			String btn2, String btn3, String btn4) {
		System.out.printf("The btn4 is %s", btn4);
		String[] btns = new String[4];
		btns[0] = btn1;
		btns[1] = btn2;
		btns[2] = btn3;
		btns[3] = btn4;
		MainStatic.activity.runOnUiThread(new Runner(title, msg, btns));
	}
}
