/*
 * Static helpers for sending mail, fetching data over HTTP and showing web pages. GetDataOfURL and
 * PostData block the calling thread and return null or an empty string on failure instead of
 * throwing. OpenLinkInApp builds a full-screen WebView dialog on the UI thread through
 * MainStatic.RunInUI. Its close button dismisses the dialog and then posts the native
 * OnCloseWebView to the GL thread through MainStatic.RunInGL.
 */
package jalrivio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class Net {

	// The mailto: data URI with ACTION_SENDTO limits the chooser to mail apps. The method returns
	// true once startActivity returns, which says nothing about whether a mail was actually sent.
	public static boolean SendMailOutAppTo(String address, String title, String text) {
		Intent data = new Intent(Intent.ACTION_SENDTO);
		data.setData(Uri.parse("mailto:" + address));
		data.putExtra(Intent.EXTRA_SUBJECT, title);
		data.putExtra(Intent.EXTRA_TEXT, text);
		MainStatic.activity.startActivity(data);
		return true;
	}
	
	@SuppressLint("NewApi")
	public static byte[] GetDataOfURL(String addr) {
		Log.v(MainStatic.LOG_TAG,"GetDataOfURL:"+addr);
		byte []ret = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(addr);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(8000);
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("accept", "*/*");
			urlConnection.connect();
			InputStream inputStream = urlConnection.getInputStream();
			// The body length is not known ahead, so bytes are collected first and copied to an
			// exact-size array afterwards. For example, a 20000-byte body arrives as reads of at
			// most 16384 bytes, and ret ends up with length 20000.
			Vector<Byte> vs = new Vector<Byte>();
			byte[] buff = new byte[16384];
			while (true) {
				int len = inputStream.read(buff, 0, buff.length);
				// read returns -1 at end of stream; a zero-length read also ends the loop here.
				if (len <= 0)
					break;
				for(int i=0;i<len;i++) {
					vs.add(buff[i]);
				}
			}
			inputStream.close();
			ret = new byte[vs.size()];
			for(int i=0;i<vs.size();i++) {
				ret[i] = vs.get(i);
			}
			MainStatic.Log("read end "+vs.size());
		} catch (Exception e) {
			MainStatic.Log(e.toString());
		} finally {
			// Running in finally releases the connection on both the success path and the
			// exception path.
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return ret;
	}

	public static void OpenLinkInBrowser(String link) {
		try {
			Uri uri = Uri.parse(link);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			MainStatic.activity.startActivity(intent);
		} catch (Exception e) {
			MainStatic.Log(e.toString());
		}
	}
	static public int webViewCloseBtnRes = 0;
	// Implemented in native code and invoked on the GL thread after the in-app web dialog is
	// closed.
	static public native void OnCloseWebView();
	// Views must be created on the UI thread, so all the work is wrapped in Runner, which keeps
	// copies of the arguments for later use.
	static void OpenLinkInApp(String url,String jump_key) {
		class Runner implements Runnable {
			
			String mUrl;
			String mJumpKey;
			
			Runner(String url,String jump_key) {
				mUrl = url;
				mJumpKey = jump_key;
			}
			
			@Override
			public void run() {
				Log.v(MainStatic.LOG_TAG,"OpenWebView");
				final WebView webView;
				try {
					webView = new WebView(MainStatic.activity);
					webView.setWebViewClient(new WebViewClient() {
						
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							Log.v(MainStatic.LOG_TAG,url);
							boolean result;
							// URLs containing the jump key are also handed to the external browser
							if(url.contains(mJumpKey)){
								OpenLinkInBrowser(url);
								result = false;
							}else{
								// Any other link is loaded in this same WebView; returning true
								// tells the WebView that the host has already handled it.
								view.loadUrl(url);
								result = true;
							}
							return result;
						}
					});
					WebSettings webSettings = webView.getSettings();
					webSettings.setJavaScriptEnabled(true);
					webSettings.setSupportZoom(true);
					// LOAD_NO_CACHE makes every page load go to the network instead of the cache.
					webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					webView.loadUrl(mUrl);
					webView.setBackgroundColor(Color.GRAY);
					webView.setX(0);
					webView.setY(0);
					webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
					final ImageButton button =new ImageButton(MainStatic.activity);
					button.setBackgroundResource(android.R.drawable.ic_menu_revert);
					FrameLayout lay = new FrameLayout(MainStatic.activity);
					lay.setX(0);
					lay.setY(0);
					lay.setPadding(0,0,0,0);
					DisplayMetrics metric = new DisplayMetrics();
					MainStatic.activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
					int width = metric.widthPixels;
					int height = metric.heightPixels;
					FrameLayout.LayoutParams buttonLay = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					buttonLay.gravity = Gravity.RIGHT;
					// The button's side is a tenth of the shorter screen side, so a 1080x1920
					// display gives a 108 px square. Gravity.RIGHT places it at the top-right
					// corner of the FrameLayout.
					int s = width<height?width:height;
					buttonLay.width=s/10;
					buttonLay.height=s/10;
					buttonLay.setMargins(0, 0, 0, 0);
					button.setPadding(0, 0, 0, 0);
					FrameLayout.LayoutParams webViewLay = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					// The WebView is sized to the full display in pixels, taken from the metrics
					// read above.
					webViewLay.height = height;
					webViewLay.width = width;
					webView.setPadding(0, 0, 0, 0);
					webViewLay.setMargins(0, 0, 0, 0);
					// FrameLayout draws later children above earlier ones, so adding the button
					// second keeps it visible over the page.
					lay.addView(webView,webViewLay);
					lay.addView(button,buttonLay);
					
					// With setCancelable(false), the back key and outside touches do not dismiss
					// the dialog, which leaves the button to close it and trigger OnCloseWebView.
					final AlertDialog dialog = new AlertDialog.Builder(MainStatic.activity)
							.setTitle("")
							.setCancelable(false)
							.setView(lay)
							.create();
					class OnClick implements View.OnClickListener {
						public AlertDialog view;
						public OnClick(AlertDialog views) {
							this.view = views;
						}
						
						@Override
						public void onClick(View v) {
							view.dismiss();
							// The native callback must run on the GL thread, so it is posted there
							// after the dialog is dismissed on the UI thread.
							MainStatic.RunInGL(new Runnable(){
								@Override
								public void run() {
									OnCloseWebView();								
								}});
						}
					}
					button.setOnClickListener(new OnClick(dialog));
					dialog.show();
				} catch (Exception e) {
					Log.v("Lex-Net-ShowWebView",e.toString());
				}
				
			}
		}
		MainStatic.RunInUI(new Runner(url,jump_key));
		
	}
	// Encodes str with the platform default charset and sends it as a form-urlencoded POST with a
	// 3000 ms connect timeout. It returns the response body only for HTTP 200, and an empty string
	// for any other status or on an exception.
	public static String PostData(String str,String _url) {
        byte[] data = str.getBytes();
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(_url);
            httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Content-Length uses the encoded byte count, not the character count, because
            // multi-byte characters take more than one byte.
            httpURLConnection.setRequestProperty("Content-Length",
                    String.valueOf(data.length));
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.close();
            int response = httpURLConnection.getResponseCode();         //获得服务器的响应码
            if(response == HttpURLConnection.HTTP_OK) {
                InputStream inptStream = httpURLConnection.getInputStream();
                return dealResponseResult(inptStream);                     //处理服务器的响应结果
            }
        } catch (Exception e) {
        	MainStatic.Log(e.toString());
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
        return "";
    }
    // Reads the stream to its end in 1024-byte chunks and decodes the result with the default
    // charset. On an IOException it returns whatever was read before the failure. The stream is
    // not closed here.
    public static String dealResponseResult(InputStream inputStream) {
    	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    	byte[] data = new byte[1024];
        try {
            int len;
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
        	e.printStackTrace();
        }
        String resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    } 
}
