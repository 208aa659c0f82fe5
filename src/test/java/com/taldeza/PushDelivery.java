/*
 * Test helper that turns push data maps, or a JSON array of them, into RECEIVE intents and hands
 * each to a newly set-up CloudMessagingService, which handles it synchronously.
 */
package com.taldeza;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.taldeza.core.services.firebase.CloudMessagingService;

import org.robolectric.Robolectric;

import java.util.Map;

/**
 * Delivers push messages to CloudMessagingService the way Google Play services does for FCM: an intent
 * com.google.android.c2dm.intent.RECEIVE, the message's data as its extras, handed to the service.
 */
public final class PushDelivery {

    private PushDelivery() {
    }

    public static CloudMessagingService deliver(Map<String, String> data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Each key-value pair becomes a string extra of the same name.
        data.forEach(intent::putExtra);
        // A new service for each message, so no state carries over between pushes.
        CloudMessagingService service = Robolectric.setupService(CloudMessagingService.class);
        service.handleIntent(intent);
        return service;
    }

    /** Delivers each push of a JSON array of data objects (as the stand-in's /stand-in/pushes/… gives them). */
    public static void deliverAll(String pushes) {
        for (JsonElement push : JsonParser.parseString(pushes).getAsJsonArray()) {
            Map<String, String> data = new java.util.HashMap<>();
            // getAsString needs every value to be a JSON primitive; nested objects or arrays
            // throw.
            push.getAsJsonObject().entrySet().forEach(e -> data.put(e.getKey(), e.getValue().getAsString()));
            deliver(data);
        }
    }
}
