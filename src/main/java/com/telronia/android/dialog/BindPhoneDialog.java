/*
 * Lets the user bind a new phone number: one button posts the typed number to ask for a
 * verification code, and another posts the code, number, user id and device identifier to update
 * the account. Both requests block on fresh background threads. Their JSON replies are parsed into
 * BaseBean and shown as toasts on the UI thread through the Activity. On a 200 reply to the
 * update, the number goes to the BindPhoneInterface and is written into the local iccard row of
 * the current login, and then the dialog closes. setBindPhoneInterface must be called before an
 * update can succeed.
 */
package com.telronia.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.beans.BaseBean;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.JsonUtil;
import com.telronia.android.tools.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BindPhoneDialog extends Dialog {

    private EditText phoneED, codeED;
    private TextView getCode, change;
    /**
     * Held as an Activity so the worker threads can post results back with runOnUiThread; only the
     * one-argument constructor sets it.
     */
    private Activity context;

    private BindPhoneInterface bindPhoneInterface;

    public void setBindPhoneInterface(BindPhoneInterface bindPhoneInterface) {
        this.bindPhoneInterface = bindPhoneInterface;
    }

    public BindPhoneDialog(Activity context) {
        super(context, R.style.DialogCustom);
        this.context = context;
    }

    /**
     * Does not set context, which both request methods use to reach the UI thread.
     */
    public BindPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bind_phone);

        phoneED = (EditText) findViewById(R.id.bind_phone);
        codeED = (EditText) findViewById(R.id.bind_code);
        getCode = (TextView) findViewById(R.id.bind_getCode);
        change = (TextView) findViewById(R.id.bind_change);

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number sends no request; any other text is posted exactly as typed.
                if (!phoneED.getText().toString().equals("")) {
                    // execute() blocks until the reply arrives, so the call runs off the main
                    // thread, where Android forbids network access.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getCode();
                        }
                    }).start();
                }
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No empty check here; the server's reply decides whether the code and number are
                // accepted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        changePhone();
                    }
                }).start();
            }
        });
    }

    private void getCode() {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("sign", Tools.getSign())
                .add("mobile", phoneED.getText().toString())
                .build();

        final Request request = new Request.Builder()
                .post(body)
                .url("https://mapi.health-vendor.example/user_data_api/find_code")
                .build();

        Call call = client.newCall(request);
        try {
            final Response response = call.execute();
            // body().string() reads the whole reply at once; the bean is final so the UI runnable
            // can capture it.
            final BaseBean baseBean = JsonUtil.jsonToBean(response.body().string(), BaseBean.class);
            // Toasts must be shown from the UI thread, not from the worker thread that made the
            // call.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException e) {
            // On a network or read failure the user sees nothing.
            e.printStackTrace();
        }
    }

    private void changePhone() {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("sign", Tools.getSign())
                .add("code", codeED.getText().toString())
                .add("userid", Tools.getUserID(context))
                .add("phone", phoneED.getText().toString())
                .add("Unique_identification", HDUrl.getEmid(context))
                .build();

        final Request request = new Request.Builder()
                .post(body)
                .url("https://cem.partner-service.example/UserController/updateUserById.do")
                .build();

        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            final BaseBean baseBean = JsonUtil.jsonToBean(response.body().string(), BaseBean.class);

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    // 200 means the binding was accepted; -200 is read as the session having been
                    // taken over elsewhere.
                    if (baseBean.getCode() == 200) {
                        bindPhoneInterface.onBcakPhone(phoneED.getText().toString());
                        DatabaseHelper helper = new DatabaseHelper(context, "telroniaW", DatabaseHelper.VERSION);
                        SQLiteDatabase database = helper.getWritableDatabase();
                        // This query only checks whether the table has any rows; the update below
                        // then picks the row by the current login.
                        Cursor cursor = database.query("iccard", new String[]{"phone"}, null, null, null, null, null);
                        if (cursor.getCount() != 0 && cursor != null) {
                            // The login's value and the column that holds it both come from Tools,
                            // so the WHERE clause follows whichever login type is active, as
                            // column=value.
                            String loginNumber = Tools.getSelectLoginTypeForSelectSQLNumber(context);
                            String loginColumn = Tools.getSelectLoginTypeForSelectSQLWhere(context);

                            ContentValues values = new ContentValues();
                            String[] whereArgs = new String[]{loginNumber};
                            values.put("phone", phoneED.getText().toString());
                            // Every row whose login column equals loginNumber gets the new phone.
                            database.update("iccard", values, loginColumn + "=?", whereArgs);
                            Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            // The dialog closes only when the table had rows; with an empty table
                            // it stays open after the toast.
                            dismiss();
                        }
                        // The cursor and helper are released whether or not a row was updated.
                        cursor.close();
                        helper.close();

                    } else if (baseBean.getCode() == -200) {
                        // Tells the user the account is signed in on another device and must log
                        // in again.
                        Toast.makeText(context, "您的账号已在另一台设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
