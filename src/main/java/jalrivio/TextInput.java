/*
 * Shows a modal single-line text dialog and reports the result to native code. InputString posts
 * Runner to the UI thread, and Runner builds the dialog. Either button's OnClick then posts
 * Runner2 to the GL thread, which calls the native OnInputResult with the text and whether OK was
 * pressed.
 */
package jalrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

public class TextInput {
	static void InputString(final String title, final String text, final String ok, final String cc, final int type) {
		Log.v(MainStatic.LOG_TAG,String.format("InputText:%s %s", title, text));
		class Runner implements Runnable {
			
			String title;
			String text;
			String ok;
			String cc;
			
			Runner(String _title, String _text, String _ok, String _cc,int _type) {
				title = _title;
				text = _text;
				ok = _ok;
				cc = _cc;				
			}
			
			@Override
			public void run() {
				Log.v(MainStatic.LOG_TAG,String.format("InputBegin:%s %s",title,text));
				EditText edit = new EditText(MainStatic.activity);
				// TYPE_CLASS_TEXT gives a plain text field.
				edit.setInputType(InputType.TYPE_CLASS_TEXT);
				edit.setText(text);
				class OnClick implements DialogInterface.OnClickListener {
					EditText mEdit;
					/**
					 * mRes is 1 for the positive button and 0 for the negative one; it becomes the
					 * boolean passed to OnInputResult.
					 */
					int mRes;
					OnClick(int res,EditText edit) {
						mEdit = edit;
						mRes = res;
					}
					@Override
					public void onClick(DialogInterface dialog, int which) {
						class Runner2 implements Runnable {
							boolean res;
							String text;
							Runner2(boolean _res, String _text) {
								res = _res;
								text = _text;
							}
							@Override
							public
							void run() {
								Log.v(MainStatic.LOG_TAG,String.format("InputResult %s",text));
								OnInputResult(res,text);
							}
						}
						// The text is read on the UI thread at click time and handed over as a
						// String, so the GL thread receives a snapshot rather than the EditText
						// itself.
						MainStatic.RunInGL(new Runner2(mRes==1, mEdit.getText().toString()));
					}
					
				}
				// The dialog is not cancelable, so the back key and outside touches do not close
				// it and it ends through one of the two buttons.
				new AlertDialog.Builder(MainStatic.activity).setTitle(title).setView(edit).setCancelable(false)
						.setPositiveButton(ok, new OnClick(1,edit))
						.setNegativeButton(cc, new OnClick(0, edit))
						.show();
			}
		}
		MainStatic.activity.runOnUiThread(new Runner(title, text, ok, cc,type));
	}
	public static native void OnInputResult(boolean result,String text);
}
