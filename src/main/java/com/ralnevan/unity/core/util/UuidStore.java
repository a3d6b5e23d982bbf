/*
 * Lazily creates one UUID per install, stores it in private shared preferences and caches it in a
 * singleton for the rest of the process.
 */
package com.ralnevan.unity.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import com.ralnevan.unity.core.common.Logger;

/**
 * UUIDの保存と取得
 */
public final class UuidStore {

    private static UuidStore instance = new UuidStore();

    public static UuidStore getInstance() {
        return instance;
    }

    private UuidStore() {
    }

    private UUID uuid;

    public final UUID getOrCreateUuid(Context context){
        if (uuid == null) {
            SharedPreferences sp = context.getSharedPreferences("com.ralnevan.shared", Context.MODE_PRIVATE);
            try {
                final String uuidStr = sp.getString("uuid", "");
                // A missing or empty entry gets a fresh random UUID, which commit writes
                // synchronously.
                if (StringUtils.isEmpty( uuidStr) ) {
                    uuid = UUID.randomUUID();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("uuid", uuid.toString());
                    editor.commit();
                    Logger.debug("save UUID:" + uuid.toString());
                } else {
                    // A malformed stored value makes fromString throw. The finally block then
                    // supplies a random UUID that is never saved, so each process gets a new one.
                    uuid =  UUID.fromString(uuidStr);
                    Logger.debug("load UUID:" + uuid.toString());

                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                if (uuid == null) {
                    uuid = UUID.randomUUID();
                }
            }
        }
        return uuid;
    }
    
}
