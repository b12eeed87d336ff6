/*
 * Runs a Google in-app purchase through IabHelper and has the game server check it before the item
 * is consumed. The constructor starts helper setup. On success the inventory query either sends
 * each owned purchase through purchaseSuccessCallback or, when there is none, calls buy with the
 * order passed in. A finished purchase takes the same path: a worker thread posts the signed
 * receipt to BP_PATH_PAY, and a result of 0 or 30001 leads to consumeAsync. That listener passes
 * the purchase to the caller's Handler and sets isConsume. The hosting Activity must forward
 * onActivityResult and call onDestroy.
 */
package com.bp.sdkplatform.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.payplatform.BPOrderInfo;
import com.bp.sdkplatform.util.BPBasicHttp;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.MD5Utils;
import com.bp.sdkplatform.util.MResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BPBillingManager {
	
	static final String TAG = "BPBillingManager";
	static final int VERIFY_ERR_CREATE_ORDER_FAILED = 2;
	static final int VERIFY_ERR_FAILED = 3;
	static final int VERIFY_ERR_ORDER_HAS_FINISHED = 1;
	static final int VERIFY_ERR_PARAMS_EMPTY = 0;
	
	Activity mActivity;
	BPOrderInfo mOrderInfo;
	
	private Handler mHandler ;
	
	String[] mSkus;
	String[] mSkuPrices;
	List<Purchase> mOwnedPurchases;
	int mRequestCode = 0;
	  private String token;
	  private String mac;
	  private String uid;
	  private String channelId;
	  int serverId;
      String callbackUrl;
      private Message msg;
      
	/**
	 * Static, so every instance shares it. Each constructor resets it to false, and it turns true
	 * once a consumption succeeds.
	 */
	public static boolean isConsume = false;
	
	/**
	 * A non-empty iabPublicKey replaces the global billing key; a null or empty one leaves the
	 * previously stored key in use. Null skus leave both SKU arrays unset.
	 */
	public BPBillingManager(Activity activity,String iabPublicKey, BPOrderInfo orderinfo, String[] skus, String[] skuPrices, Handler handler) {
		isConsume = false;
		this.mActivity = activity;
		this.mOrderInfo = orderinfo;
		this.mHandler = handler;
		
		if(("").equals(iabPublicKey) || iabPublicKey == null){
			Log.d(TAG, "请输入正确的iab的64位PublicKey");
		}else{
	        BPConstant.GOOGLE_APP_BILLING_KEY = iabPublicKey;
		}
	    System.out.println("333--iabPublicKey="+iabPublicKey);
		if (skus != null) {
			init(skus, skuPrices);
		};

        // Created after the key step above, so the helper receives whichever key is now stored in
        // BPConstant.
        mHelper = new IabHelper(mActivity, BPConstant.GOOGLE_APP_BILLING_KEY);
        
        // enable debug logging (for a production application, you should set this to false).
       mHelper.enableDebugLogging(true);
        
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // A setup failure is only logged; no inventory query or purchase follows.
                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                mHelper.queryInventoryAsync(mGotInventoryListener);
                Log.d(TAG, "Setup successful. Querying inventory.");
            }
        });

	
	}
	
    // The helper object
    IabHelper mHelper;
	/**
	 * Keeps the caller's arrays. A null or empty array leaves the matching field as it was, so
	 * mSkuPrices can stay null.
	 */
	void init(String[] skus, String[] skuPrices) {
		if( skus != null && skus.length != 0){
			mSkus = new String[skus.length];
			mSkus = skus;
		}
		if(skuPrices != null && skuPrices.length != 0){
			mSkuPrices = new String[skuPrices.length];
			mSkuPrices = skuPrices;
		}
	}

	/**
	 * Launches the purchase for the order's SKU, passing the order's payload. Request codes start
	 * at 0 and rise with each call. onActivityResult hands the code back to the helper to match
	 * the result. mHelper must still exist, that is, buy must come before onDestroy.
	 */
	public void buy(BPOrderInfo orderInfo) {
		
		
		System.out.println("-----call buy FunctionActivity");
		this.mOrderInfo = orderInfo;
		String payload = orderInfo.getPayload();
		String sku = mOrderInfo.getSku();
		if(mHelper!=null){
			mHelper.flagEndAsync();
			System.out.println("mHelp is Not Null, flagEndAsync");
		}
		
		mHelper.launchPurchaseFlow(mActivity, sku, mRequestCode++, mPurchaseFinishedListener, payload);
	}
	
	// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // A failed result is only logged; nothing is sent to the server.
            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Log.d(TAG, "Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful:"+purchase.getSku());
            purchaseSuccessCallback(purchase);
        }
    };
    
 // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            Log.d(TAG, "Query inventory was successful.");

			// Check for items we own.
			if (inventory != null && inventory.getAllPurchases().size() > 0) {
				Log.d(TAG, "There have " + inventory.getAllPurchases().size()
						+ " purchases.");
				mOwnedPurchases = inventory.getAllPurchases();
			}
			if (mOwnedPurchases != null) {
				Log.d(TAG, "onQueryInventory: ----handleoenpurchases-----");
				handleOwnedPurchases();
			} else {// 没有购物记录就发起购买请求
				buy(mOrderInfo);
			}
        }
    };
    // Listener that's called when we finish consuming
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                // successfully consumed, so notify the handler
            	if(mHandler != null){
            		// The Handler receives what = 0, with the purchase's toString() as obj.
            		msg = mHandler.obtainMessage(0, purchase.toString());
            		mHandler.sendMessage(msg);
            	}
            	
            	isConsume = true;
                Log.d(TAG, "Consumption successful. Provisioning.");
            }
            else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
            
        }
    };
    
	/**
	 * Sends each owned purchase through server verification, each on its own thread, so items that
	 * were paid for but never consumed get verified and then consumed.
	 */
	public void handleOwnedPurchases() {
		Log.d(TAG, "handleOwnedPurchases:"+mOwnedPurchases);
		if (mOwnedPurchases != null) {
			Log.d(TAG, "handleOwnedPurchases:"+mOwnedPurchases.size());
			 for (int i = 0; i < mOwnedPurchases.size(); i++) {
			 	Purchase p = mOwnedPurchases.get(i);
			 	purchaseSuccessCallback(p);
			 }
		}
		
	}
	
	/**
	 * Expects a purchase JSON that carries its signature in a "signature" field. That field is
	 * taken out, and the remaining JSON and the signature build the Purchase. Malformed JSON is
	 * only printed, and nothing is consumed.
	 */
	public void consumeProduct(String jsonPurchaseInfo){
		Log.d(TAG, "consumeProduct:"+jsonPurchaseInfo);
		try {
			JSONObject o = new JSONObject(jsonPurchaseInfo);
			String signature = o.optString("signature");
			o.remove("signature");
			consumeProduct(new Purchase(o.toString(), signature));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Consumes only when the payload check passes; the outcome arrives in
	 * mConsumeFinishedListener.
	 */
	void consumeProduct(Purchase purchase) {
		Log.d(TAG, "consumeProduct:"+purchase.toString());
		if(purchase != null && verifyDeveloperPayload(purchase)){
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	}

	 /**
	  * Copies user and order fields into members the verification thread reads. It runs at the
	  * start of each callback, so they match the current mOrderInfo.
	  */
	 private void initUserInfo(){
		   BPUserInfo userInfo = BPUserInfo.getInstance();
		   uid = userInfo.getUid();
		   token = userInfo.getToken();
		   mac = userInfo.getMacAddress();
		   channelId = userInfo.getChannelId();
		   callbackUrl = mOrderInfo.getCallBackUrl();
		   serverId = mOrderInfo.getServerId();
	   }
	
	  void purchaseSuccessCallback(Purchase purchase) {
		  Log.d(TAG, "purchaseSuccessCallback: "+purchase.toString());
		  this.initUserInfo();
			int index = 0;
			String skuPrice ;
			
		  if(mSkuPrices != null){
			  for(int i=0; i < mSkus.length ; i++){
				  if(purchase.getSku().equals(mSkus[i])){
					  index = i;
					  break;
				  }
			  }
			  skuPrice = mSkuPrices[index];
		  }
		  // The amount sent as money is the current order's price.
		  skuPrice = mOrderInfo.getPrice();
		  

          System.out.println("------price="+skuPrice);
		  System.out.println("------GameOrderId="+purchase.getDeveloperPayload());
          // Final copies so the anonymous Runnable below can read them.
          final String  purchaseResponse = purchase.getOriginalJson();
          final String  extraData = purchase.getDeveloperPayload();
          final String  price = skuPrice;
          
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 新建Looper 如果不新增Handler报错
					Looper.prepare();
					try {
						//开始: 发送给服务器收据信息,验证服务器返回结果,If success 去消耗物品
						HashMap<String, String> jsonParams = new HashMap<String, String>();
						jsonParams.put("action","pay");
						jsonParams.put("operation","verifyReceipt");			
						jsonParams.put("uid", uid);
						jsonParams.put("token", token);
						jsonParams.put("deviceId", mac);
						jsonParams.put("orderId", purchase.getOrderId());
						
						jsonParams.put("gameOrderId", purchase.getDeveloperPayload());
						jsonParams.put("callbackUrl",callbackUrl);
						jsonParams.put("channelId", channelId);
						jsonParams.put("serverId", serverId+"");
						jsonParams.put("type", "5");

						jsonParams.put("productId", purchase.getSku());
						jsonParams.put("money", price);
						jsonParams.put("receipt", purchase.getOriginalJson());
						jsonParams.put("version", BPUserInfo.getInstance().getGameVersion());
						
            /* 生成签名,准备进行验证 */
						String sign = MD5Utils.getSign(jsonParams);
						Log.d(TAG, "purchaseSuccessCallback generate signature sign=" + sign);

            /* 新增sign */
						jsonParams.put("sign", sign);
            Log.d(TAG, "purchaseSuccessCallback generate  jsonParams");
            
						// 遍历获取key   value值
						Set<Map.Entry<String, String>> entrys = jsonParams.entrySet();
						for (Map.Entry<String, String> entry : entrys) {
							String key = entry.getKey();
							// The token value is printed as *** while every other parameter is
							// printed as is.
							String keyV = "token".equals(key) ? "***" : entry.getValue();
							System.out.printf("-----key=%s^^^^^^^^keyV=%s---\n", key, keyV);
						}
						
						// The reply is returned synchronously, which is why the request runs on
						// this worker thread.
						String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_PAY,jsonParams);
						Log.d(TAG, "-----purchaseSuccessCallback result=" + result);

						int ret = 0;

						try {
							JSONObject json = new JSONObject(result);
							ret = json.getInt("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Results 0 and 30001 both lead to consumption, 30001 after an "order has
						// finished" toast. Results 10001, 30002 and any other code show an error
						// toast and leave the purchase unconsumed, so a later inventory query
						// finds it owned again.
						if (ret == 0) {
							Log.d(TAG, "------服务器验证成功--->>>去消耗物品------");
							// 消耗物品
		
							consumeProduct(purchase);
		
						} else if (10001 == ret) {
							Toast.makeText(
									mActivity,
									MResource.findString(mActivity, "bp_err_param_can_not_empty"),
									Toast.LENGTH_SHORT).show();

						} else if (30001 == ret) {
							Toast.makeText(mActivity,MResource.findString(mActivity, "bp_err_order_has_finished"),
									Toast.LENGTH_SHORT).show();
							Log.d(TAG, "------服务器验证成功--->>>去消耗物品------");
							// 消耗物品
							consumeProduct(purchase);
						} else if (30002 == ret) {
							Toast.makeText(mActivity,MResource.findString(mActivity, "bp_err_create_order_fail"), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mActivity, MResource.findString(mActivity, "bp_err_verify_order_fail"), Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						Log.d(TAG, "-----purchaseSuccessCallback Exception" + e.toString());
						e.printStackTrace();
					}// try-catch区
					Looper.loop();// 循环处理消息
				}// run方法
			}).start();// 执行新线程
			
	  }
	  
	/**
	 * Returns false once the helper is gone; otherwise it returns the helper's answer, true when
	 * the request code was its own.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		boolean handled = false;
		if(mHelper == null) return handled;
		handled = mHelper.handleActivityResult(requestCode, resultCode, data);
		return handled;
	}
	
	/**
	 * Call from the hosting Activity's onDestroy. A second call does nothing because mHelper is
	 * already null.
	 */
	public void onDestroy() {
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }

		
	}
	
	/** Reads the developer payload of a purchase; every purchase is accepted. */
     boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }

    /**
     * Errors are written to the log only, never shown to the user.
     */
    void complain(String message) {
        Log.e(TAG, "**** BPBilling Error: " + message);
    }
    
    /**
     * Builds the dialog on mActivity, so it must be called on that Activity's UI thread.
     */
    public void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
    
  

}
