/*
 * Base for incoming protocol responses. decode removes a head from the raw bytes and passes the
 * rest to SimpleCipher.decompressAfterdecrypt. parse turns the plain bytes into a JSON root and
 * reads it in a fixed order: command, result, service info, properties, then the subclass's
 * fetchData. Service and properties values found in the response are merged into the objects held
 * by the DataCollection and written back through it. The properties object lives in a static field
 * shared by every response instance.
 */
package com.fl.gamehelper.base;

import android.text.TextUtils;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl_standard.kit.file.FileUtil;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlResponseBase extends ResponseData {
    protected JSONObject iRootJsonNode = null;
    protected DataCollection iDataSource = null;
    /**
     * Static, so whichever response last parsed a properties section sets the object that
     * savePropertiesInfo on any instance writes into its own data source; it stays null until one
     * does.
     */
    protected static PropertiesInfo propertiesInfo = null;

    public FlResponseBase(DataCollection dataSource) {
        iDataSource = dataSource;
    }

    @Override
    public byte[] decode(byte[] aSecretData) {

        // The raw bytes go to the inherited storeCache before decoding, so this happens even when
        // decoding fails.
        storeCache(aSecretData);
        byte[] pdata = null;
        // Any exception from removing the head or decoding is swallowed and null is returned.
        try {
            pdata = SimpleCipher.decompressAfterdecrypt(SimpleCipher
                    .cancelHead(aSecretData));
        } catch (Exception e) {
        }
        return pdata;
    }

    @Override
    public void parse(byte[] aData) {
        iRootJsonNode = initJsonObject(aData);
        // A null root skips logging and every fetch step, leaving command, code and tips as they
        // were.
        if (iRootJsonNode != null) {
            if (iRootJsonNode.toString().length() < 4000) {

                GLogUtils.d("FlRequest_length() < 4000",
                        iRootJsonNode.toString());
            } else {
                try {
                    FileUtil.createNewFile(FileUtil.getSavePath()+"cache", iRootJsonNode.toString().getBytes("UTF-8"));
                    GLogUtils.d("FlRequest", "save succed log at : " + FileUtil.getSavePath()
                            + "/cache");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    GLogUtils.d("FlRequest", "saveError log at : " + FileUtil.getSavePath()
                            + "/cache");
                }

            }
            // The steps share one try, so a JSONException in one, e.g. a "serviceInfo" that is not
            // an object, skips every later step, fetchData included.
            try {
                GLogUtils.d("FlRequest", "fetchCommand");
                fetchCommand();
                fetchResult();
                fetchServiceInfo();
                fetchPropertiesInfo();
                fetchData();

            } catch (JSONException e) {
                e.printStackTrace();
                GLogUtils.d("FlRequest", "fetchCommand:error");
            }
        }

    }

    protected void fetchCommand() throws JSONException {
        if (iRootJsonNode.has("command")) {
            command = iRootJsonNode.getString("command");
        }
    }

    protected void fetchResult() throws JSONException {

        // code and tips are only overwritten when present, so a result without "tips" keeps the
        // previous tips.
        if (iRootJsonNode.has("result")) {
            JSONObject resultObject = iRootJsonNode.getJSONObject("result");
            if (resultObject != null) {
                if (resultObject.has("code")) {
                    code = resultObject.getInt("code");
                }

                if (resultObject.has("tips")) {
                    tips = resultObject.getString("tips");
                }

            }
        }
    }

    /**
     * Subclasses read their own fields from iRootJsonNode here; it declares no JSONException, so
     * they must catch it themselves.
     */
    protected abstract void fetchData();

    protected void fetchServiceInfo() throws JSONException {
        if (iRootJsonNode.has("serviceInfo")) {

            JSONObject jsonObject = iRootJsonNode.getJSONObject("serviceInfo");
            ServiceInfo serviceInfo = iDataSource.getServiceInfo();

            if (jsonObject.has("resourceUpdateTime")) {
                serviceInfo.resourceUpdateTime = jsonObject
                        .getString("resourceUpdateTime");
            }

            if (jsonObject.has("activeTime")) {
                serviceInfo.activeTime = jsonObject.getString("activeTime");
            }

            // Unlike the other two fields, uid is always overwritten: a missing or empty value
            // stores "" and any other is stored as is, and the result is then written through the
            // data source's context.
            String uid = null;
            if (jsonObject.has("uid")) {
                uid = jsonObject.getString("uid");
            }
            if (TextUtils.isEmpty(uid)) {
                serviceInfo.uid = "";
            } else {
                serviceInfo.uid = uid;
            }
            serviceInfo.writeServiseInfo(iDataSource.Context());

        }

    }

    protected void fetchPropertiesInfo() throws JSONException {
        // 属性内容
        if (iRootJsonNode.has("properties")) {

            JSONObject jsonObject = iRootJsonNode.getJSONObject("properties");
            propertiesInfo = iDataSource.getPropertiesInfo();

            if (jsonObject.has("accountType")) {
                propertiesInfo.accountType = jsonObject
                        .getString("accountType");
            }
            if (jsonObject.has("accountBound")) {
                propertiesInfo.accountBound = jsonObject
                        .getString("accountBound");

            }
            if (jsonObject.has("isChecked")) {
                propertiesInfo.isChecked = jsonObject.getString("isChecked");

            }
            if (jsonObject.has("sourceid")) {
                propertiesInfo.sourceid = jsonObject.getString("sourceid");

            }
            if (jsonObject.has("stauts")) {
                propertiesInfo.stauts = jsonObject.getString("stauts");

            }
            if (jsonObject.has("username")) {
                propertiesInfo.username = jsonObject.getString("username");

            }
            if (jsonObject.has("uuid")) {
                propertiesInfo.uuid = jsonObject.getString("uuid");

            }

            // sign and timestamp are stored even though FlRequestBase's properties section never
            // sends them.
            if (jsonObject.has("sign")) {
                propertiesInfo.sign = jsonObject.getString("sign");

            }
            if (jsonObject.has("timestamp")) {
                propertiesInfo.timestamp = jsonObject.getString("timestamp");

            }
            // Each field is overwritten only when its key is present, and the merged object is
            // then handed back to the data source.
            savePropertiesInfo();

        }

    }

    /**
     * Does nothing until some response has parsed a properties section.
     */
    public void savePropertiesInfo() {
        if (propertiesInfo != null) {
            iDataSource.setPropertiesInfo(propertiesInfo);

        }
    }

}
