package com.valtavik.lex;

import android.app.Activity;

import com.valtavik.lex.gplay.IabHelper;
import com.valtavik.lex.gplay.IabResult;
import com.valtavik.lex.gplay.Inventory;
import com.valtavik.lex.gplay.Purchase;

import jalrivio.MainStatic;

/**
 * Google Play billing through IabHelper: one instance, created by Init and reached through thiz.
 */
public class GPlaySDK {
	public static GPlaySDK thiz;
	Activity mAct;
    /**
     * Set true only after setup succeeds and the inventory query has started; Pay checks it.
     */
    boolean isOK = false;
    // The helper object
    IabHelper mHelper;

    // SKUs checked for unconsumed purchases after setup
    public String[] mSkus;

    /**
     * Passed to launchPurchaseFlow; results come back through AppActivity.onActivityResult.
     */
    static final int RC_REQUEST = 10001; // request code for the purchase flow

    /**
     * Until startSetup runs, mHelper stays null and isOK false, so Pay refuses and activity
     * results skip billing.
     */
    public static void Init(final Activity a) {
        thiz = new GPlaySDK();
        thiz.mAct = a;
		String base64EncodedPublicKey = "";
        thiz.startSetup_(base64EncodedPublicKey, "");
    }

    // Real setup happens later in startSetup, once the key and SKUs are known.
    public void startSetup_(String base64EncodedPublicKey, String skus_splite_space) { 
    }

    public void startSetup(String base64EncodedPublicKey, String skus_splite_space) {
        // Create the helper, passing it our context and the public key to verify signatures with
        MainStatic.Log("Start Setup Gplay:" + base64EncodedPublicKey + " skus:" + skus_splite_space);
        // SKUs arrive as one space-separated string, e.g. "a b" gives two entries.
        mSkus = skus_splite_space.split(" ");
        mHelper = new IabHelper(mAct, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        try {        
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                	MainStatic.Log("Setup finished.");
                    if (!result.isSuccess()) {
                    	MainStatic.Log("Google billing init error:" + result.getMessage());
                        return;
                    }
                    if (mHelper == null) return;

                    MainStatic.Log("Setup successful. Querying inventory.");
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                    // Set once the query is started, not once it finishes, so Pay can run while
                    // the inventory query is still pending.
                    thiz.isOK = true;
                }
            });
        } catch (Exception e) {
        	MainStatic.Log(e.toString());
        }
    }

    // Listener that's called when we finish querying the items we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        	MainStatic.Log("Query inventory finished.");
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            // Only the first owned SKU in list order is passed on; any others are not handled by
            // this query.
            int skuCount = mSkus.length;
            for(int idx = 0; idx < skuCount; idx++){
                if (inventory.hasPurchase(mSkus[idx])) {
                    Purchase p = inventory.getPurchase(mSkus[idx]);
                    thiz.checkPurchase(p);
                    break;
                }
            }
            updateUi();
            setWaitScreen(false);
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            MainStatic.Log("OnConsumeFinishedListener:" + result.isSuccess());
            if (result.isSuccess()) {
            }
            updateUi();
            setWaitScreen(false);
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	MainStatic.Log("OnIabPurchaseFinishedListener result:" + !result.isFailure());

            // if we were disposed of in the meantime, quit.
            if (mHelper == null){
            	MainStatic.Log("Nil Helper");
                return;
            }
            if (result.isFailure() || purchase == null) {
                // A failure reports an empty sku and the helper's message.
                GPlayCall._OnPayResult(false, "", result.getMessage());
                setWaitScreen(false);
            } else {
                thiz.checkPurchase(purchase);
            }
        }
    };

    /**
     * Reports success before consuming, so the purchase is passed on even if consumption later
     * fails. The consume result is only logged.
     */
    void checkPurchase(Purchase purchase) {
    	MainStatic.Log("ItemType:"+purchase.getItemType());
    	MainStatic.Log("OrderId:"+purchase.getOrderId());
    	MainStatic.Log("DeveloPerPayLoad:"+purchase.getDeveloperPayload());
    	MainStatic.Log("OriginalJson:"+purchase.getOriginalJson());
    	MainStatic.Log("PackageName:"+purchase.getPackageName());
    	MainStatic.Log("PurchaseState:"+purchase.getPurchaseState());
    	MainStatic.Log("PurchaseTime:"+purchase.getPurchaseTime());
    	MainStatic.Log("Signature:"+purchase.getSignature());
    	MainStatic.Log("Sku:"+purchase.getSku());
    	MainStatic.Log("Token:"+purchase.getToken());

        // Receipt passed on: original JSON and signature, separated by a newline
    	String info = purchase.getOriginalJson();
    	info = info+"\n"+purchase.getSignature();
    	GPlayCall._OnPayResult(true,purchase.getSku(),info);
    	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
    }

    // Wait screen hook; currently does nothing.
    void setWaitScreen(boolean set) {
    }

    void complain(String message) {
    	MainStatic.Log(message);
    }

    void updateUi() {
    }

    // Starts the purchase flow for the given SKU
    public void pay(String sku, String extraData) {
    	MainStatic.Log("On Pay:"+sku);
    	// mHelper is null before startSetup; GPlayCall.Pay only calls this once isOK is true.
    	mHelper.launchPurchaseFlow(mAct, sku, "inapp", RC_REQUEST, mPurchaseFinishedListener, extraData);
    }
}
