/*
 * Looks up the user's region from their IP address and reports it to native code. Locate starts a
 * background thread because the network fetch blocks. StartLocate fetches and parses the JSON, and
 * _OnLocateResult hands the resulting text to OnLocateResult on the GL thread.
 */
package jalrivio;

import org.json.JSONObject;

/**
 * Extends MainStatic, so RunInGL can be called unqualified.
 */
public class LexLocation extends MainStatic {

	static void _OnLocateResult(final String city) {

		RunInGL(new Runnable() {
			@Override
			public void run() {
				OnLocateResult(city);

			}
		});
	}
	
	static boolean Locate() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				LexLocation.StartLocate();
			}
		}).start();

		// Returns before the lookup finishes; the result arrives later through OnLocateResult.
		return true;
	}

	static void StartLocate() {
		String address = GetAddressFromIP();
		_OnLocateResult(address);
	}

	public static String GetAddressFromBaiduJson(String result) {
		
		String city="";
		
		try {
			JSONObject jsonObject = new JSONObject(result);

			int status = jsonObject.getInt("status");
			// A non-zero status is only logged and parsing continues. Missing fields then throw,
			// which leaves city as "".
			if (status != 0) {
				String message = jsonObject.getString("message");
				MainStatic.Log(message);
			}

			JSONObject locationObject = jsonObject
					.getJSONObject("content");
			
			JSONObject addressDetailObject = locationObject.getJSONObject("address_detail");
			String province = addressDetailObject.getString("province");
			city = addressDetailObject.getString("city");

			// When province and city are equal, as with "X" and "X", the result is "X". Otherwise
			// they are joined, so "A" and "B" give "AB".
			if(province.equals(city)){
				city=province;
			}else{
				
				city=province+city;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return city ;
	}
	public static String GetAddressFromIP() {

		String questURL = "http://api.map.baidu.com/location/ip?ak=?";

		byte[] result = Net.GetDataOfURL(questURL);

		// A failed fetch becomes "", which the JSON parser rejects, so the address comes back as
		// "".
		String strdata = result == null ? "" : new String(result);
		String address = GetAddressFromBaiduJson(strdata);
		return address;

	}
	
	static native void OnLocateResult(String city);

}
