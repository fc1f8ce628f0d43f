package com.dramevex.gamesdk.login.view.v6;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared code of the v6 screens: layout and views by name, a message line, form posting.
 */
public abstract class HerosBaseActivity extends Activity {

    protected void setup(String layout) {
        setContentView(ResourceUtils.getLayoutRes(this, layout));
    }

    protected View find(String id) {
        return findViewById(ResourceUtils.getWidgetRes(this, id));
    }

    protected void showMsg(String msg) {
        ((TextView) find("heros_msg_tv")).setText(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the fields given as triples (body key, EditText id, message if empty). An empty field
     * shows its message and nothing is sent; otherwise the body is posted and the reply goes to
     * onData (success) or onFail, with tag.
     */
    protected void send(String url, String token, final int tag, String... fields) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < fields.length; i += 3) {
            String value = ((TextView) find(fields[i + 1])).getText().toString().trim();
            if (value.isEmpty()) {
                showMsg(fields[i + 2]);
                return;
            }
            body.put(fields[i], value);
        }
        CommonHttp.httpRequest(this, url, body, new Response() {
            @Override
            public void onSuccess(int code, String message, String reply) {
                try {
                    BaseData data = BeanUtils.getBaseData(reply);
                    if (data.isSuccess()) {
                        onData(tag, data.getData());
                    } else {
                        onFail(tag, data.getErrorCode(), data.getErrorMsg());
                    }
                } catch (JSONException e) {
                    onFail(tag, code, reply);
                }
            }

            @Override
            public void onFailure(int code, String text) {
                onFail(tag, code, text);
            }
        }, token);
    }

    protected abstract void onData(int tag, JSONObject data) throws JSONException;

    protected void onFail(int tag, int code, String msg) {
        showMsg(msg);
    }
}
