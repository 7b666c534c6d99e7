/*
 * Builds the game/activeuser request, which adds no command parameters of its own.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * 设备激活: the server gives the device its uid.
 */
public class ActiveUserRequest extends FlRequestBase {

	public ActiveUserRequest(DataCollection base, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "game/activeuser";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// Returns null because this action has no parameters of its own.
		return null;
	}
}
