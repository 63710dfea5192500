package nativelib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library (C++, not rebuilt here): Robolectric shadows of the
 * project classes' native methods (robolectric.properties names them). Each call is recorded in
 * CALLS, e.g. "OnAlertCallBack(1)", and printed. onBack answers false (the game does not take the
 * key), OnPayResultSave answers true.
 */
public class NativeLib {
	public static final List<String> CALLS = new ArrayList<String>();

	static void record(String name, Object... args) {
		String list = Arrays.toString(args);
		String call = name + "(" + list.substring(1, list.length() - 1) + ")";
		System.out.println("native " + call);
		synchronized (CALLS) {
			CALLS.add(call);
		}
	}

	/** The recorded calls that begin with prefix. */
	public static List<String> calls(String prefix) {
		List<String> found = new ArrayList<String>();
		synchronized (CALLS) {
			for (String call : CALLS) {
				if (call.startsWith(prefix)) {
					found.add(call);
				}
			}
		}
		return found;
	}

	@Implements(className = "jalrivio.MainStatic")
	public static class MainStatic {
		@Implementation
		protected static void init(String packName) {
			record("init", packName);
		}

		@Implementation
		protected static boolean onBack() {
			record("onBack");
			return false;
		}
	}

	@Implements(className = "jalrivio.JaiAlert")
	public static class JaiAlert {
		@Implementation
		protected static void OnAlertCallBack(int index) {
			record("OnAlertCallBack", index);
		}
	}

	@Implements(className = "jalrivio.TextInput")
	public static class TextInput {
		@Implementation
		protected static void OnInputResult(boolean result, String text) {
			record("OnInputResult", result, text);
		}
	}

	@Implements(className = "jalrivio.LexImage")
	public static class LexImage {
		@Implementation
		protected static void OnSelectResult(String path) {
			record("OnSelectResult", path);
		}
	}

	@Implements(className = "jalrivio.LexLocation")
	public static class LexLocation {
		@Implementation
		protected static void OnLocateResult(String city) {
			record("OnLocateResult", city);
		}
	}

	@Implements(className = "jalrivio.Net")
	public static class Net {
		@Implementation
		protected static void OnCloseWebView() {
			record("OnCloseWebView");
		}
	}

	@Implements(className = "com.valtavik.lex.FBCall")
	public static class FBCall {
		@Implementation
		protected static void OnLoginResult(boolean ok, String info) {
			record("OnLoginResult", ok, info);
		}

		@Implementation
		protected static void OnShareResult(boolean ok, String code) {
			record("OnShareResult", ok, code);
		}
	}

	@Implements(className = "com.valtavik.lex.GPlayCall")
	public static class GPlayCall {
		@Implementation
		protected static void OnPayResult(boolean result, String sku, String info) {
			record("OnPayResult", result, sku, info);
		}

		@Implementation
		protected static boolean OnPayResultSave(boolean result, String sku, String info) {
			record("OnPayResultSave", result, sku, info);
			return true;
		}
	}

	@Implements(className = "com.caldavo.data.CCInterface")
	public static class CCInterface {
		@Implementation
		protected static void OnResult(String name, String result) {
			record("OnResult", name, result);
		}
	}
}
