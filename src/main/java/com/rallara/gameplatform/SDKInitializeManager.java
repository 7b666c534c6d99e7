/*
 * Holds one shared instance that prepares the SDK. initSDK stores the context and game info, sets
 * the screen orientation through ScreenManager, and sends an activation request only when no uid
 * is stored. The instance is also its own network callback, and none of the callbacks act on the
 * response.
 */
package com.rallara.gameplatform;

import android.content.Context;
import android.text.TextUtils;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

/**
 * SDK初始化管理器 该类用于初始化SDK开始的准备
 */
public class SDKInitializeManager implements NetDataCallBack {

    /**
     * Created eagerly when the class loads; each initSDK call overwrites mContext and mGameInfo,
     * so requestActive uses whatever the latest call stored.
     */
    private static SDKInitializeManager instance = new SDKInitializeManager();
    private GameInfo mGameInfo;
    private Context mContext;

    private SDKInitializeManager() {

    }

    public static SDKInitializeManager getInstance() {

        return instance;
    }

    public void initSDK(Context context, GameInfo gameInfo, boolean isScreenLand) {
        mContext = context;
        mGameInfo = gameInfo;
        ScreenManager.flSetScreenOrientation(context, isScreenLand);
        // On a first run with no stored uid activation is requested; once a uid exists initSDK
        // only sets the orientation.
        if (TextUtils.isEmpty(ServiceInfo.getUid(mContext))) {
                requestActive(mGameInfo);

        }
    }

    private void requestActive(GameInfo gameInfo) {
        // Passes this singleton as the callback, so the results arrive in onResult,
        // onProtocolError and onError below.
        NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);
        // mGameInfo and the gameInfo parameter hold the same object when called from initSDK.
        mDataCollection.setmGameInfo(mGameInfo);
        // 申请激活的协议
        ActiveUserRequest request = new ActiveUserRequest(mDataCollection,
                gameInfo);
        request.setmUrl(UrlDef.GMAE_TEST_URL);
        mDataEngine.setmRequest(request);
        ActiveUserResponse activeResponse = new ActiveUserResponse(
                mDataCollection);
        mDataEngine.setmResponse(activeResponse);
        mDataEngine.connection();
    }
    @Override
    public void onResult(ResponseData aData) {
        if(aData instanceof ActiveUserResponse){
        	
        }
    }

    @Override
    public void onProtocolError(ResponseData data) {

    }

    @Override
    public void onError(ResponseErrorInfo errorInfo) {

    }

}
