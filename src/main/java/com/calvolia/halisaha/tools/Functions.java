/*
 * Shared helpers for screens. The form checks return "OK" or a Turkish message ready to show.
 * registerCheck chains several checks, and checkUE and checkLogin turn server result codes into
 * messages. The network, keyboard and dialog helpers work alone. startPOST combines them: it
 * checks the connection, shows a progress dialog, sends a Volley form POST and hands the reply to
 * the caller's listener.
 */
package com.calvolia.halisaha.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class Functions {

    /**
     * Every check here trims before measuring, so spaces alone count as empty. Example: "  Ali "
     * has trimmed length 3, which is OK, while 19 letters is too long.
     */
    public String nameCheck(String name) {
        if (name.trim().length() == 0) {
            return "İsim boş bırakılamaz";
        } else if (name.trim().length() > 18) {
            return "İsim 18 karakterden uzun olamaz";
        } else {
            return "OK";
        }
    }

    public String surnameCheck(String surname) {
        if (surname.trim().length() == 0) {
            return "Soyisim boş bırakılamaz";
        } else if (surname.trim().length() > 18) {
            return "Soyisim 18 karakterden uzun olamaz";
        } else {
            return "OK";
        }
    }

    /**
     * Only the length is checked, from 1 to 60; the address format is not.
     */
    public String emailCheck(String email) {
        if (email.trim().length() == 0) {
            return "E-mail boş bırakılamaz";
        } else if (email.trim().length() > 60) {
            return "E-mail 60 karakterden uzun olamaz";
        } else {
            return "OK";
        }
    }

    /**
     * Empty is allowed; otherwise the trimmed text must be exactly 11 characters starting with
     * "05". "05321234567" passes, "5321234567" fails on length and "06321234567" fails on the
     * prefix. Both failures give the same message.
     */
    public String phoneCheck(String phone) {
        if (phone.trim().length() != 0 && phone.trim().length() != 11) {
            return "Telefon numaranızı gösterilen formatta, arada boşluk olmadan giriniz veya boş bırakınız";
        } else if ((phone.trim().length() == 11 && phone.trim().charAt(0) != '0') || (phone.trim().length() == 11 && phone.trim().charAt(1) != '5')) {
            return "Telefon numaranızı gösterilen formatta, arada boşluk olmadan giriniz veya boş bırakınız";
        } else {
            return "OK";
        }
    }

    /**
     * The trimmed length must be 5 to 12.
     */
    public String usernameCheck(String username) {
        if (username.trim().length() == 0) {
            return "Kullanıcı adı boş bırakılamaz";
        } else if (username.trim().length() < 5) {
            return "Kullanıcı adı 5 karakterden kısa olamaz";
        } else if (username.trim().length() > 12) {
            return "Kullanıcı adı 12 karakterden uzun olamaz";
        } else {
            return "OK";
        }
    }

    /**
     * Trimmed length 6 to 18, then the trimmed texts must match, so "abcdef " equals "abcdef".
     */
    public String passwordCheck(String password, String passwordAgain) {
        if (password.trim().length() == 0) {
            return "Parola boş bırakılamaz";
        } else if (password.trim().length() < 6) {
            return "Parola 6 karakterden kısa olamaz";
        } else if (password.trim().length() > 18) {
            return "Parola 18 karakterden uzun olamaz";
        } else if (!passwordAgain.trim().equals(password.trim())) {
            return "Parolalar eşleşmiyor";
        } else {
            return "OK";
        }
    }

    /**
     * Checks username, then password, then phone, and returns the first failure's message. A
     * failing check runs twice. Name, surname and email are not checked here.
     */
    public String registerCheck(String phone, String username, String password, String passwordAgain) {
        if (!usernameCheck(username).trim().equals("OK")) {
            return usernameCheck(username);
        } else if (!passwordCheck(password, passwordAgain).trim().equals("OK")) {
            return passwordCheck(password, passwordAgain);
        } else if (!phoneCheck(phone).trim().equals("OK")) {
            return phoneCheck(phone);
        } else {
            return "OK";
        }
    }

    /**
     * Allows usernames up to 18 characters, longer than the 12 that usernameCheck accepts.
     */
    public String loginCheck(String username, String password) {
        if (username.trim().length() == 0) {
            return "Kullanıcı adı boş olamaz";
        } else if (username.trim().length() < 5) {
            return "Kullanıcı adı 5 karakterden kısa olamaz";
        } else if (username.trim().length() > 18) {
            return "Kullanıcı adı 18 karakterden uzun olamaz";
        } else if (password.trim().length() == 0) {
            return "Parola boş olamaz";
        } else if (password.trim().length() < 6) {
            return "Parola 6 karakterden kısa olamaz";
        } else if (password.trim().length() > 18) {
            return "Parola 18 karakterden uzun olamaz";
        } else {
            return "OK";
        }
    }

    /**
     * Codes "1" to "3" are conflicts; any other code, empty included, yields the success message.
     */
    public String checkUE(String errorCode) {

        if (errorCode.trim().equals("1")) {
            return "Bu kullanıcı adı ve email ile daha önce kayıt olunmuş";
        } else if (errorCode.trim().equals("2")) {
            return "Bu kullanıcı adı ile daha önce kayıt olunmuş";
        } else if (errorCode.trim().equals("3")) {
            return "Bu email ile daha önce kayıt olunmuş";
        } else {
            return "Kayıt başarılı";
        }

    }

    /**
     * Only "0" means success; unknown codes get the generic error message.
     */
    public String checkLogin(String errorCode) {

        if (errorCode.trim().equals("1")) {
            return "Hatalı kullanıcı adı ve şifre";
        } else if (errorCode.trim().equals("2")) {
            return "Hatalı kullanıcı adı";
        } else if (errorCode.trim().equals("3")) {
            return "Hatalı şifre";
        } else if (errorCode.trim().equals("4")) {
            return "Hatalı kullanıcı adı veya şifre";
        } else if (errorCode.trim().equals("0")) {
            return "OK";
        } else {
            return "Bir hata oluştu";
        }

    }

    /**
     * True only for a connected mobile or Wi-Fi network; no active network, or any other network
     * type, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null &&
                ((networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.getState() == NetworkInfo.State.CONNECTED)
                        || (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.getState() == NetworkInfo.State.CONNECTED));
    }

    /**
     * The context must be an Activity for this cast. Without a focused view nothing happens.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) context).getCurrentFocus();

        if (v == null) {
            return;
        } else {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Uses the given view's window token, so it works even when nothing has focus.
     */
    public void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //This is a method showing as a circle.
    public ProgressDialog showProgressDialog(Context context, String msg) {
        // Not cancelable, so the back button cannot close it; the caller must dismiss the returned
        // dialog.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * This method shows error messages to user.
     * @param errorMessage is the message that will be shown to user.
     */
    public void showAlert(Context context, String errorMessage) {
        // First, message box is prepared
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Then, message box is created and shown to user
        aDialog.create().show();
    }

    /**
     * Posts the parameters to the url with the progress dialog shown until the server answers;
     * the answer goes to the listener. Without a network nothing is sent.
     */
    public void startPOST(final Context context, String url, final Map<String, String> params, final Response.Listener<String> listener) {
        // Without a connection only a toast is shown: no dialog, no request, and the listener is
        // never called.
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "Ağa bağlanılamadı. Lütfen internet bağlantınızı kontrol ediniz.", Toast.LENGTH_LONG).show();
            return;
        }
        final ProgressDialog progressDialog = showProgressDialog(context, "Yükleniyor...");
        // Each call builds its own queue, with a disk cache in the app cache folder. It is started
        // after the request is added and stopped in both callbacks.
        final RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(context.getCacheDir()), new BasicNetwork(new HurlStack()));
        requestQueue.add(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This queue serves this one request, so its threads are ended here.
                        requestQueue.stop();
                        progressDialog.dismiss();
                        // The dialog is dismissed before the caller runs. On error the listener is
                        // not called, and the user sees only a toast.
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        progressDialog.dismiss();
                        error.printStackTrace();
                        Toast.makeText(context, "Bir hata oluştu", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is sent as the form body.
                return params;
            }
        });
        // Volley delivers both callbacks on the main thread, so they can touch dialogs and toasts.
        requestQueue.start();
    }

}
