/*
 * Routes a purchase to MyCard or Google Play. The constructor builds one MyCardPay, one
 * FLGooglePlay and one FlGamePlatform for the context. FlUniPayAsyn stores the order in fields and
 * asks the platform for the channel states, and the reply reaches mHandler, which either shows a
 * chooser dialog or charges through Google Play at once. Both charge methods read the fields
 * stored by the latest FlUniPayAsyn call, so that call must come first.
 */
package com.daltatra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallara.gameplatform.FLGooglePlay;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnCheckChannelsStateListener;
import com.rallara.gameplatform.listener.FLOnPayListener;
import com.rallara.gameplatform.mycard.MyCardPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FLChoosePayMethod implements
        FLOnPayListener {

    /**
     * Set by FlUniPayAsyn; a second call before a charge starts overwrites them, so the charge
     * uses the newer order.
     */
    private String cporderid;
    private String describe;
    private String merpriv;
    private FLOnPayListener onPayListener;
    private String productId;
    private int amount;

    private Context context;
    private MyCardPay myCardPay;

    private FLGooglePlay fLGooglePlay;
    private FlGamePlatform mFlGamePlatform;

    public FLChoosePayMethod(Context context,
                             String base64EncodedPublicKey, int google_play_services_version) {
        this.context = context;
        myCardPay = new MyCardPay(context);

        fLGooglePlay = new FLGooglePlay(context, base64EncodedPublicKey,
                google_play_services_version);
        mFlGamePlatform = new FlGamePlatform(context);
    }

    public void FlUniPayAsyn(String cporderid, String productId, int amount,
                             String describe, String merpriv, FLOnPayListener onPayListener) {
        this.onPayListener = onPayListener;
        this.cporderid = cporderid;
        this.describe = describe;
        this.merpriv = merpriv;
        this.productId = productId;
        this.amount = amount;

        // The listener only wraps the array and state in a Message and sends it to mHandler, so
        // all dialog and toast work runs in handleMessage.
        mFlGamePlatform.CheckPayChannelsStates("1",
                new FLOnCheckChannelsStateListener() {

                    @Override
                    public void onCheckChannelsStateFinish(JSONArray jArray,
                                                           int state) {
                        Message mes = Message.obtain();
                        mes.obj = jArray;
                        mes.what = state;
                        mHandler.sendMessage(mes);

                    }

                });
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            JSONArray array = (JSONArray) msg.obj;
            // States -1 and 1 show the chooser with both buttons and 0 inspects the channel array;
            // any other state does nothing, so no charge starts.
            switch (msg.what) {
                case -1:
                    creatDialog("請選擇支付方式", " ", true, true);
                    break;
                case 0:
                    showMDialog(array);
                    break;
                case 1:
                    creatDialog("請選擇支付方式", " ", true, true);
                    break;
            }
        };
    };

    /**
     * Checks each entry whose channelid is "1", ignoring case. If several match, the last one's
     * channelstatus wins, and entries that fail to parse are skipped. A status of "0", or no
     * matching entry, shows the chooser; any other status, e.g. "1", charges through Google Play
     * with no dialog. A null or empty array only shows a network-error toast.
     */
    private void showMDialog(JSONArray array) {
        if (array != null && array.length() > 0) {
            String mycardflag = "0";
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.getString("channelid").equalsIgnoreCase("1")) {
                        mycardflag = obj.getString("channelstatus");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mycardflag.equalsIgnoreCase("0")) {
                creatDialog("請選擇支付方式", " ", true, true);
            } else {
                mGooPlayCharge();
            }

        } else {
            Toast.makeText(context, "網絡出現異常，請重試", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The positive button starts a MyCard charge and the negative one a Google Play charge; every
     * call here passes true for both flags.
     */
    private void creatDialog(String title, String message,
                             boolean shouldMyCardVisible, boolean shouldGooglePlayVisible) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message);
        if (shouldMyCardVisible) {
            builder.setPositiveButton("MyCard支付",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            myCardCharge();
                        }
                    });
        }
        if (shouldGooglePlayVisible) {
            builder.setNegativeButton("GooglePlay支付",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            mGooPlayCharge();
                        }
                    });
        }
        builder.create().show();
    }

    /**
     * FLGooglePlay is handed the caller's listener rather than this object, and amount is turned
     * into a decimal string, e.g. 30 becomes "30".
     */
    protected void mGooPlayCharge() {
        fLGooglePlay.FlUniPayAsyn(cporderid, productId, amount + "", describe,
                merpriv, onPayListener);
    }

    protected void myCardCharge() {
        myCardPay.FlUniPayAsyn(cporderid, amount, describe, merpriv);
    }

    /**
     * Forwards the code to the listener stored by FlUniPayAsyn; before that call onPayListener is
     * null and this throws NullPointerException.
     */
    @Override
    public void OnPayComplete(int code) {
        onPayListener.OnPayComplete(code);
    }
}
