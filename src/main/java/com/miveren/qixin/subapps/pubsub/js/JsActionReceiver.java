/*
 * Receives a broadcast whose "command" extra holds a JSON string, converts that JSON into a
 * command bean, and hands it to the app-wide RXCommandManager to execute.
 */
package com.miveren.qixin.subapps.pubsub.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miveren.qixin.module.interactive.command.RXCommandManager;
import com.miveren.qixin.module.interactive.utils.RXInteractiveConvert;
import com.miveren.qixin.service.manager.RuixinInstance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取h5交互命令并执行相关操作
 * */
public class JsActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the singleton has no command manager yet, the broadcast is dropped without reading
        // the intent.
        RXCommandManager commandManager = RuixinInstance.getInstance().getRXCommandManager();
        if(commandManager != null){
            Bundle arg = intent.getExtras();
            String commandMsg = arg.getString("command");
            if(commandMsg != null){
                try {
                    // Malformed JSON throws JSONException before execute is reached, so no command
                    // runs and the error is only printed.
                    commandManager.execute(RXInteractiveConvert.parseJsonObjecToBean(new JSONObject(commandMsg)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
