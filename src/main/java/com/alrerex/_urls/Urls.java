/*
 * Talks to a remote PHP service to load, save and time-stamp a user's data keyed by fbid, to
 * register a name, and to redeem promotion codes. getsavetime, loaddatas, savedatas and fbReg
 * share one pattern: check connectivity, open the shared loader dialog from Utils, and run a
 * VolleyHttpConnect request inside an RxJava Observable subscribed on a new thread. The reply is
 * then handled on the main thread, the dialog is hidden, and the trimmed result or ERR goes to the
 * optional callback. AsyncGET is a separate AsyncTask that fetches a GET_PCODE URL through
 * HttpConnect and updates AdFreeActivity's static views and preferences from the reply code.
 */
package com.alrerex._urls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.alrerex._utils.Logger;
import com.alrerex._utils.Utils;
import com.alrerex.reader.Bookmark_Note_SelectPoem_Activity;
import com.alrerex.storybook.AdFreeActivity;

import hu.alrerex.szentbiblia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Enum with a single constant used as a singleton; the request methods are instance methods
 * reached through Urls.INSTANCE.
 */
public enum Urls {
    INSTANCE;

    /**
     * Each template carries placeholders such as [FBID] and [NAME] that the methods fill with
     * String.replace, so values are inserted as given; only fbReg URL-encodes its input.
     */
    private final static String LOAD_DATAS_URL = "https://service.example/android_game/temakereso/services.php?m=loaddatas&fbid=[FBID]";
    private final static String SAVE_DATAS_URL = "https://service.example/android_game/temakereso/services.php?m=savedatas&fbid=[FBID]";
    private final static String FBREGURL = "https://service.example/android_game/temakereso/services.php?m=fbreg&name=[NAME]&fbid=[FBID]";
    private final static String GET_SAVE_TIME_URL = "https://service.example/android_game/temakereso/services.php?m=getsavetime&fbid=[FBID]";
    public final static String DOWNLOAD_BIBLE_VERSIONS_URL = "https://service.example/android_game/temakereso/bible_new/bibleversions2.txt";

    public static final String SERVICE = "http://service.example/android_game/services_v10_utf.php";

    /**
     * Built on SERVICE; the [CODE] placeholder has to be replaced before the URL goes to AsyncGET,
     * which recognizes this request by its get_pcode substring.
     */
    public static final String GET_PCODE = INSTANCE.SERVICE + "?m=get_pcode&code=[CODE]&ok";
    public static Context mContext;

    /**
     * Fetches the server's save time for fbid and hands the text after the success getsavetime:
     * prefix to callback, e.g. a reply success getsavetime:42 yields 42. c must be an Activity,
     * since both the loader dialog and VolleyHttpConnect cast it; without a connection only a
     * toast is shown and callback is never called.
     */
    public void getsavetime(final Context c, final String fbid, ValueGetCallback<String> callback) {
        if (Utils.isInternetOn(c)) {
            // Opens the single shared ProgressDialog; every subscriber path below closes it again
            // with hideLoaderDialog.
            Utils.showLoaderDialog("", c.getString(R.string.please_wait), c);
            // Deferred: the request is sent only when subscribe is called below, on the thread
            // chosen by subscribeOn.
            Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    try {
                        VolleyHttpConnect http = new VolleyHttpConnect((Activity) c);
                        // The HTTP result is emitted as one onNext followed by onCompleted; a
                        // throw while setting up the request becomes onError instead.
                        http.get(GET_SAVE_TIME_URL.replace("[FBID]", fbid), new HttpValueGetCallback<String>() {
                            @Override
                            public void gotValueBack(String result) {
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        });
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            });
            // Work starts on a new thread, while every subscriber callback runs on the main
            // thread, so toasts, the dialog and callback are touched only there.
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are reported with the same ERR marker the server reply can
                            // carry, so callers handle a single failure value.
                            if (callback != null) {
                                callback.gotValueBack("ERR");
                            }
                            Utils.showToast(c, "ERROR nincs file");
                            Utils.hideLoaderDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            Logger.E("getsavetime", s);
                            // A reply that is neither ERR nor carries the success prefix closes
                            // the dialog without invoking callback.
                            if (!s.equals("ERR")) {
                                if (s.contains("success getsavetime:")) {
                                    if (callback != null) {
                                        // Only the prefix is removed; the rest of the reply is
                                        // passed on unchanged.
                                        callback.gotValueBack(s.replace("success getsavetime:", ""));
                                    }
                                }
                                Utils.hideLoaderDialog();
                            } else {
                                if (callback != null) {
                                    callback.gotValueBack("ERR");
                                }
                                Utils.showToast(c, "ERROR");
                                Utils.hideLoaderDialog();
                            }
                        }
                    });
        } else {
            Utils.showToast(c, c.getString(R.string.no_internet));
        }
    }

    /**
     * Runs one GET through HttpConnect on a background thread and reacts in onPostExecute on the
     * UI thread; only URLs containing get_pcode get any handling. It reads and writes
     * AdFreeActivity's static fields, so that screen must have set mContext, scrollViewContent,
     * thanksForPurchase and prefs before execution.
     */
    public static class AsyncGET extends AsyncTask<String, Void, String> {
        String mode;

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            if (url.contains("get_pcode")) {
                mode = "get_pcode";
            }

            // Blocking call, allowed here because doInBackground runs off the UI thread; its
            // return value becomes the argument of onPostExecute.
            String response = HttpConnect.get(url, "utf-8");

            return response;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(String s) {
            try {
                if (mode.contains("get_pcode")) {
                    // Reply codes: -11 means the code is invalid, -12 that it was already used;
                    // any other reply counts as a successful activation.
                    if (s.equals("-11")) {
                        Toast.makeText(AdFreeActivity.mContext, AdFreeActivity.mContext.getString(R.string.promotion_code_invalid), Toast.LENGTH_LONG).show();
                    } else if (s.equals("-12")) {
                        Toast.makeText(AdFreeActivity.mContext, AdFreeActivity.mContext.getString(R.string.promotion_code_already_used), Toast.LENGTH_LONG).show();
                    } else {
                        // Activation hides the offer, shows the thank-you view, clears adsVisible
                        // and persists visible=false in AdFreeActivity.prefs.
                        AdFreeActivity.scrollViewContent.setVisibility(View.GONE);
                        AdFreeActivity.thanksForPurchase.setVisibility(View.VISIBLE);
                        AdFreeActivity.adsVisible = false;
                        AdFreeActivity.prefs.edit().putBoolean("visible", false).apply();
                        Toast.makeText(AdFreeActivity.mContext, AdFreeActivity.mContext.getString(R.string.promotion_code_activated), Toast.LENGTH_LONG).show();
                    }
                    // The dialog is hidden after the toast, whatever the reply code.
                    Utils.hideLoaderDialog();
                }

            } catch (Exception e) {
                // Any exception here hides the dialog and shows a generic error toast instead of
                // propagating.
                e.printStackTrace();
                Utils.hideLoaderDialog();
                Toast.makeText(AdFreeActivity.mContext, AdFreeActivity.mContext.getString(R.string.unknown_error2), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... v) {
        }
    }

    /**
     * Downloads the data stored for fbid and passes the text after the success loaddatas: prefix
     * to callback; same threading, dialog and Activity requirements as getsavetime.
     */
    public void loaddatas(final Context c, final String fbid, ValueGetCallback<String> callback) {
        if (Utils.isInternetOn(c)) {
            Utils.showLoaderDialog("", c.getString(R.string.please_wait), c);
            Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                        try {
                            VolleyHttpConnect http = new VolleyHttpConnect((Activity) c);
                            http.get(LOAD_DATAS_URL.replace("[FBID]", fbid), new HttpValueGetCallback<String>() {
                                @Override
                                public void gotValueBack(String result) {
                                    subscriber.onNext(result);
                                    subscriber.onCompleted();
                                }
                            });
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                }
            });
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.gotValueBack("ERR");
                            }
                            Utils.showToast(c, "ERROR nincs file");
                            Utils.hideLoaderDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            if (!s.equals("ERR")) {
                                if (s.contains("success loaddatas:")) {
                                    if (callback != null) {
                                        // Here the removed text includes a space after the colon,
                                        // so a reply success loaddatas: abc gives abc.
                                        callback.gotValueBack(s.replace("success loaddatas: ", ""));
                                    }
                                }
                                Utils.hideLoaderDialog();
                            } else {
                                if (callback != null) {
                                    callback.gotValueBack("ERR");
                                }
                                Utils.showToast(c, "ERROR");
                                Utils.hideLoaderDialog();
                            }
                        }
                    });
        } else {
            Utils.showToast(c, c.getString(R.string.no_internet));
        }
    }

    /**
     * Uploads datas as the body of a POST for fbid. On a success savedatas: reply it passes the
     * remaining text to callback and shows a confirmation toast whose text comes from
     * Bookmark_Note_SelectPoem_Activity.mContext, so that field must be set.
     */
    public void savedatas(final Context c, final String fbid, final String datas, ValueGetCallback<String> callback) {
        if (Utils.isInternetOn(c)) {
            Utils.showLoaderDialog("", c.getString(R.string.please_wait), c);
            Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    try {
                        VolleyHttpConnect http = new VolleyHttpConnect((Activity) c);
                        http.post(SAVE_DATAS_URL.replace("[FBID]", fbid),datas ,new HttpValueGetCallback<String>() {
                            @Override
                            public void gotValueBack(String result) {
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        });
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            });
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.gotValueBack("ERR");
                            }
                            Utils.showToast(c, "ERROR nincs file");
                            Utils.hideLoaderDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            Logger.E("savedatas", s);
                            if (!s.equals("ERR")) {
                                if (s.contains("success savedatas:")) {
                                    if (callback != null) {
                                        callback.gotValueBack(s.replace("success savedatas:", ""));
                                    }
                                    Utils.showToast(c, Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_facebook_save_successful));
                                }
                                Utils.hideLoaderDialog();
                            } else {
                                if (callback != null) {
                                    callback.gotValueBack("ERR");
                                }
                                Utils.showToast(c, "ERROR");
                                Utils.hideLoaderDialog();
                            }
                        }
                    });
        } else {
            Utils.showToast(c, c.getString(R.string.no_internet));
        }
    }

    /**
     * Registers fbid with a display name. name is URL-encoded first so characters such as spaces
     * and & cannot break the query, e.g. A B&C becomes A+B%26C. On a reply other than ERR only the
     * dialog is closed; callback is called only with ERR.
     */
    public void fbReg(final Context c, String name, final String fbid, ValueGetCallback<String> callback) {
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (Utils.isInternetOn(c)) {
            Utils.showLoaderDialog("", c.getString(R.string.please_wait), c);
            // A final copy is needed because name is reassigned above, and the anonymous
            // OnSubscribe can capture only effectively final locals.
            final String encodedName = name;
            Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    try {
                        VolleyHttpConnect http = new VolleyHttpConnect((Activity) c);
                        http.get(FBREGURL.replace("[NAME]", encodedName).replace("[FBID]", fbid), new HttpValueGetCallback<String>() {
                            @Override
                            public void gotValueBack(String result) {
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        });
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            });
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.gotValueBack("ERR");
                            }
                            Utils.showToast(c, "ERROR nincs file");
                            Utils.hideLoaderDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            Logger.E("fbreg", s);
                            if (!s.equals("ERR")) {
                                if (s.contains("success fbreg:")) {
                                }
                                Utils.hideLoaderDialog();
                            } else {
                                if (callback != null) {
                                    callback.gotValueBack("ERR");
                                }
                                Utils.showToast(c, "ERROR");
                                Utils.hideLoaderDialog();
                            }
                        }
                    });
        } else {
            Utils.showToast(c, c.getString(R.string.no_internet));
        }
    }


}
