/*
 * Base for outgoing protocol requests. getDataBytes builds one JSON document from a fixed head,
 * five device and account sections drawn from the DataCollection, and an optional command section
 * from the subclass; encode passes those bytes to SimpleCipher.ecryptAfterCompressData. The URL
 * and command come from the inherited mUrl and mAction fields, so a subclass must set them before
 * encoding. The JSON key names, spellings such as "stauts" included, are what the server receives,
 * so renaming one changes the payload.
 */
package com.fl.gamehelper.base;

import android.os.Build;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl_standard.kit.file.FileUtil;
import com.fl_standard.kit.protocolbase.RequestData;
import com.fl_standard.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlRequestBase extends RequestData {
    /**
     * Feeds every section except subCoopId in clientInfo, which comes from the separately passed
     * gameInfo field.
     */
    public DataCollection dataSource = null;
    private GameInfo gameInfo;

    public FlRequestBase(DataCollection dataCollection,
                         GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        this.dataSource = dataCollection;
    }

    @Override
    public String getServerUrl() {
        return mUrl;
    }

    @Override
    public byte[] encode() {
        return SimpleCipher.ecryptAfterCompressData(getDataBytes());
    }

    @Override
    public byte[] getDataBytes() {
        byte[] bs = null;
        // With no command set, nothing is built and null is returned.
        if (mAction != null) {

            try {
                JSONObject holder = new JSONObject();
                holder = getHead(holder);
                JSONObject clientInfo = getClientJson();
                holder.put("clientInfo", clientInfo);

                JSONObject mobileInfo = getMobileJson();
                holder.put("mobileInfo", mobileInfo);
                JSONObject serviceInfo = getServiceJson();
                holder.put("serviceInfo", serviceInfo);
                JSONObject properties = getPropertiesJson();
                holder.put("properties", properties);
                JSONObject gameInfo = getGameInfoJson();
                holder.put("gameInfo", gameInfo);

                // A subclass returns null here to leave the commandInfo key out entirely.
                JSONObject tCommandInfo = getCommandInfo();
                if (tCommandInfo != null) {
                    holder.put("commandInfo", tCommandInfo);
                }
                // Payloads under 4000 characters go to the debug log; longer ones are written to a
                // file under the save path instead, and either way the full bytes are still
                // returned.
                if (holder.toString().length() < 4000) {

                    GLogUtils.d("FlRequest", holder.toString());
                } else {

                    GLogUtils.d("FlRequest",
                            "save log at : " + FileUtil.getSavePath()
                                    + "/cache");
                    FileUtil.createNewFile(FileUtil.getSavePath() + "cache",
                            holder.toString().getBytes("UTF-8"));

                }
                bs = holder.toString().getBytes("UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return bs;
    }



    /**
     * Adds protocolType, a fixed protocol version and the command to the given object and returns
     * that same object.
     */
    protected final JSONObject getHead(JSONObject holder) throws JSONException {
        holder.put("protocolType", "request");
        holder.put("protocol", "1.2.0");
        holder.put("command", mAction);
        return holder;
    }

    protected final JSONObject getMobileJson() throws JSONException {
        MobileInfo mobileInfo = dataSource.getMobileInfo();
        JSONObject holder = new JSONObject();
        holder.put("model", mobileInfo.getModel());
        holder.put("apn", mobileInfo.getAPN());
        holder.put("imei", mobileInfo.getIMEI());
        holder.put("idfa", mobileInfo.getIdfa());
        holder.put("smsCenter", mobileInfo.getSMSCenter());
        holder.put("cellId", mobileInfo.getCellID());
        holder.put("imsi", mobileInfo.getIMSI());
        holder.put("height", mobileInfo.getHeight());
        holder.put("language", mobileInfo.getLanguage());
        holder.put("width", mobileInfo.getWidth());
        holder.put("country", mobileInfo.getCountry());
        // The CPU ABI comes straight from Build rather than from MobileInfo.
        holder.put("cpu", Build.CPU_ABI);
        holder.put("cpuHardware", mobileInfo.getCpuHardware());
        return holder;
    }

    protected final JSONObject getClientJson() throws JSONException {
        ClientInfo clientInfo = dataSource.getClientInfo();
        JSONObject holder = new JSONObject();
        holder.put("editionId", clientInfo.getEditionID());
        holder.put("subCoopId", gameInfo.getmCoopId());
        holder.put("softLanguage", clientInfo.getSoftLanguage());
        holder.put("platformId",clientInfo.getPlatformID());
        holder.put("productId", clientInfo.getProductId());
        return holder;
    }



    protected final JSONObject getServiceJson() throws JSONException {

        JSONObject holder = new JSONObject();

        ServiceInfo serviceInfo = dataSource.getServiceInfo();
        // Reloaded through the data source's context first, so the three values sent are read
        // after that reload.
        serviceInfo.ReloadServiceInfo(dataSource.Context());
        holder.put("resourceUpdateTime", serviceInfo.resourceUpdateTime);

        // 激活时间
        holder.put("activeTime", serviceInfo.activeTime);


        holder.put("uid", serviceInfo.uid);
        return holder;
    }

    protected final JSONObject getPropertiesJson() throws JSONException {
        JSONObject holder = new JSONObject();
        PropertiesInfo propertiesInfo = dataSource.getPropertiesInfo();
        holder.put("accountBound", propertiesInfo.accountBound);
        holder.put("accountType", propertiesInfo.accountType);
        holder.put("isChecked", propertiesInfo.isChecked);
        holder.put("sourceid", propertiesInfo.sourceid);
        holder.put("stauts", propertiesInfo.stauts);
        holder.put("username", propertiesInfo.username);
        holder.put("uuid", propertiesInfo.uuid);
        return holder;
    }

    protected final JSONObject getGameInfoJson() throws JSONException {
        JSONObject holder = new JSONObject();
        // This local reads the data source's GameInfo and shadows the gameInfo field, so coopid
        // here and subCoopId in clientInfo differ when the two objects differ.
        GameInfo gameInfo = dataSource.getmGameInfo();
        holder.put("appkey", gameInfo.getmAppKey());
        holder.put("appid", gameInfo.getmAppId());
        holder.put("gameversion", gameInfo.getmGameVersion());
        holder.put("coopid", gameInfo.getmCoopId());
        return holder;

    }

    protected abstract JSONObject getCommandInfo();

}
