/*
 * Checks the alert and text-input dialogs that the native side opens: titles, messages, button
 * names per slot, and the index or text sent back through NativeLib.
 */
package jalrivio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import host.Launcher;
import java.util.List;
import nativelib.NativeLib;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * Button slots in the order names fill them: the first name goes to positive, the second to
	 * neutral and the third to negative.
	 */
	private static final int[] SLOTS = {
			DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE };

	@Before
	public void start() {
		Launcher.start(null);
	}

	@Test
	public void showAlertPutsOneToFourNamesInTheSlotsAndSendsThePressedIndex() {
		// Calls ShowAlert with one to four names; each round presses the last visible button and
		// checks the index sent.
		for (int count = 1; count <= 4; count++) {
			if (count == 1) JaiAlert.ShowAlert("title", "msg", "a");
			if (count == 2) JaiAlert.ShowAlert("title", "msg", "a", "b");
			if (count == 3) JaiAlert.ShowAlert("title", "msg", "a", "b", "c");
			if (count == 4) JaiAlert.ShowAlert("title", "msg", "a", "b", "c", "d");
			Launcher.idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("title", shadowOf(dialog).getTitle().toString());
			assertEquals("msg", shadowOf(dialog).getMessage().toString());
			for (int i = 0; i < SLOTS.length; i++) {
				Button button = dialog.getButton(SLOTS[i]);
				assertEquals(i < count ? View.VISIBLE : View.GONE, button.getVisibility());
				// A fourth name has no slot, so with four names the buttons still read a, b and c.
				assertEquals(i < count ? "abc".substring(i, i + 1) : "", button.getText().toString());
			}
			// The pressed index is the last filled slot: one name gives 0, two give 1, and three
			// or four both give 2.
			int pressed = Math.min(count, SLOTS.length) - 1;
			dialog.getButton(SLOTS[pressed]).performClick();
			Launcher.idle();
			List<String> calls = NativeLib.calls("OnAlertCallBack");
			assertEquals("OnAlertCallBack(" + pressed + ")", calls.get(calls.size() - 1));
		}
		// Each of the four rounds sends exactly one callback.
		assertEquals(4, NativeLib.calls("OnAlertCallBack").size());
	}

	@Test
	public void inputStringSendsTheFieldTextWithOkOrCancel() {
		// The field starts with the default text hello.
		TextInput.InputString("name?", "hello", "ok", "cancel", 0);
		Launcher.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) shadowOf(dialog).getView();
		assertEquals("hello", field.getText().toString());
		field.setText("typed");
		// OK sends true with the edited field text.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launcher.idle();

		TextInput.InputString("name?", "hello", "ok", "cancel", 0);
		Launcher.idle();
		// Cancel sends false with the field text, still the default because it was not edited.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Launcher.idle();
		assertEquals(List.of("OnInputResult(true, typed)", "OnInputResult(false, hello)"),
				NativeLib.calls("OnInputResult"));
	}
}
