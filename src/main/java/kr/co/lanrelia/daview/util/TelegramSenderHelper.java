package kr.co.lanrelia.daview.util;

import android.util.Log;

import java.io.IOException;

import kr.co.lanrelia.daview.Common;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a text to the owner's Telegram chat through the Bot API's sendMessage, off the main thread.
 * The bot token, chat id and API address are the system properties telegram.bot_token,
 * telegram.chat_id and telegram.api_url; token and chat id ship empty.
 */
public class TelegramSenderHelper {

    private static final String API_URL = "https://api.telegram.org/";
    /**
     * One client for all sends, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void sendMessage(String text) {
        // The token goes straight into the path, so an API address set by property must end with a
        // slash, as the default does.
        String url = System.getProperty("telegram.api_url", API_URL)
                + "bot" + System.getProperty("telegram.bot_token", "") + "/sendMessage";
        FormBody body = new FormBody.Builder()
                .add("chat_id", System.getProperty("telegram.chat_id", ""))
                .add("text", text)
                .build();
        // enqueue returns at once and the call runs on OkHttp's threads. A failure is only logged,
        // never sent again.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Common.TAG, "Telegram sendMessage failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d(Common.TAG, "Telegram sendMessage: " + response.code());
                // The body is never read. Closing the response frees its connection.
                response.close();
            }
        });
    }
}
