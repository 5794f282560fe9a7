/*
 * Decides whether a privacy agreement must be shown and publishes the outcome as PrivacyInfo
 * values through one shared RxJava Observable. The singleton keeps the first Context it is given.
 * Subscribing to getObservable stores the emitter that checkPrivacy later pushes into, so a
 * subscription must exist before checkPrivacy runs. Offline, the stored agreement flag chooses
 * between a not-shown result and locally built default texts; online, the agreement is fetched
 * through DialogHelper, and failures fall back the same way.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.PrivacyDialogActivity;

import java.util.ArrayList;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public class PrivacyUtil {

    /**
     * Key of the stored boolean agreement flag; the agreed version is stored under a separate key.
     */
    public static String PRIVACY_AGREE_KEY = "KEY_PRIVACE_AGREE";

    private DialogHelper storage;

    private Context context;

    private ObservableEmitter<PrivacyInfo> emitter;

    /**
     * Emits nothing by itself; each subscription replaces the stored emitter, so only the latest
     * subscriber receives what checkPrivacy pushes.
     */
    private Observable<PrivacyInfo> observable = Observable.create(new ObservableOnSubscribe<PrivacyInfo>() {
        @Override
        public void subscribe(ObservableEmitter<PrivacyInfo> emitter) throws Exception {
            if (emitter == null) {
                LogUtil.d("PrivacyUtil", "emitter is null!");
            }
            PrivacyUtil.this.emitter = emitter;
        }
    });

    private PrivacyUtil(Context context) {
        this.context = context;
        storage = new DialogHelper(this.context);
    }

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance without
     * taking the lock.
     */
    private static volatile PrivacyUtil instance;

    /**
     * Clears only the flag; the stored agreed version is kept.
     */
    public static void clearAgreed() {
        SpUtil.put(PRIVACY_AGREE_KEY, false);
    }

    /**
     * Drops the singleton, so the next getInstance builds a fresh one with a new Context and a new
     * Observable, and earlier subscribers stop receiving results.
     */
    public static synchronized void resetInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public static String getAgreedVersion() {
        return (String) SpUtil.get("KEY_PRIVACE_AGREE_VERSION", "0");
    }

    /**
     * The Context is used only when the instance is first created and is ignored afterwards.
     */
    public static PrivacyUtil getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PrivacyUtil.class) {
                if (instance == null) {
                    instance = new PrivacyUtil(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the localized privacy URL at index 0 and the service URL at index 1. The device
     * country's locale is written into the context's Resources configuration, defaulting to
     * English when no country matches, so later lookups through those Resources use it as well.
     */
    public static ArrayList<String> getPrivacyTexts(Context context) {
        EnvironmentConfig config = CountryLocaleHelper.findCountry(context, CountryLocaleHelper.getCountryCode(context));

        Locale locale;
        if (config == null) {
            locale = new Locale("en", "");
        } else {
            locale = config.getLocale();
        }
        Resources resources = context.getResources();
        Configuration config2 = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config2.setLocale(locale);
            config2.setLayoutDirection(locale);
        } else {
            config2.locale = locale;
        }
        resources.updateConfiguration(config2, metrics);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(resources.getString(R.string.privacy_url));
        strings.add(resources.getString(R.string.service_url));
        return strings;
    }

    /**
     * True whenever a version other than the default "0" has been stored; no comparison with a
     * current version is made.
     */
    public static boolean isAgreedCurrentVersion() {
        String lastVersion = (String) SpUtil.get("KEY_PRIVACE_AGREE_VERSION", "0");
        return !((String) SpUtil.get("KEY_PRIVACE_AGREE_VERSION", "0")).equals("0");
    }

    public static Boolean isAgreed() {
        return (Boolean) SpUtil.get(PRIVACY_AGREE_KEY, false);
    }

    public static void setAgreed() {
        SpUtil.put(PRIVACY_AGREE_KEY, true);
    }

    public static void setAgreedVersion(String ver) {
        SpUtil.put("KEY_PRIVACE_AGREE_VERSION", ver);
    }

    /**
     * Pushes its result through the stored emitter, which stays null until getObservable has been
     * subscribed.
     */
    public void checkPrivacy() {
        if (!NetworkUtil.isConnected(context)) {
            PrivacyInfo info = null;
            // Offline with an earlier agreement, nothing is shown (status 0); offline without one,
            // the default texts from local resources are shown with status 2.
            if (isAgreed()) {
                info = new PrivacyInfo(false, 0);
            } else {
                ArrayList<String> strings = getPrivacyTexts(context);
                // getPrivacyTexts returns the privacy URL first and the service URL second, so
                // index 1 is passed first here.
                info = new PrivacyInfo(
                        strings.get(1),
                        strings.get(0),
                        context.getString(R.string.ofl_hint)
                );
                info.shouldShow = true;
                info.status = 2;
            }

            emitter.onNext(info);
        } else {


            // A one-element array lets the anonymous observer keep the Disposable it receives and
            // dispose of it in onError or onComplete.
            Disposable[] disposables = new Disposable[1];
            // The stored version defaults to "0"; a numeric value above 1 turns on network
            // permission before the request is made.
            if (Integer.parseInt(getAgreedVersion()) > 1) {
                NetworkSettings.setNetworkPermission(context,true);
            }
            // The request is keyed by the stored user type, which is empty when none has been
            // stored.
            storage.requestPrivacyInfo((String) SpUtil.get("KEY_USER_TYPE", ""))
                    .filter(new Predicate<PrivacyInfo>() {
                        @Override
                        public boolean test(PrivacyInfo info) throws Exception {
                            String version = info.getVersion();
                            if (TextUtils.isEmpty(version)) {
                                throw new Exception();
                            } else {
                                info.setVersion(version);
                            }
                            return true;
                        }
                    })
                    .subscribe(new Observer<PrivacyInfo>() {
                        @Override
                        public void onSubscribe(final Disposable disposable) {
                            disposables[0] = disposable;
                        }

                        @Override
                        public void onNext(PrivacyInfo response) {
                            response.getServiceUrl();
                            response.getPrivacyUrl();
                            response.getHint();
                            response.shouldShow = true;
                            emitter.onNext(response);
                        }

                        @Override
                        public void onError(Throwable t) {
                            LogUtil.e("PrivacyUtil", "获取隐私协议失败: " + t.getLocalizedMessage());

                            if (isAgreed()) {
                                LogUtil.e("PrivacyUtil", "已经同意某个版本，跳过: " + t.getLocalizedMessage());
                                emitter.onNext(new PrivacyInfo(false, 1));
                            } else {
                                LogUtil.e("PrivacyUtil", "请求协议错误");
                                ArrayList<String> strings = getPrivacyTexts(context);
                                PrivacyInfo defaultInfo = new PrivacyInfo(
                                        strings.get(1),
                                        strings.get(0),
                                        context.getString(R.string.ofl_hint));
                                defaultInfo.shouldShow = true;
                                defaultInfo.status = 2;
                                emitter.onNext(defaultInfo);
                            }
                            if (!disposables[0].isDisposed()) {
                                disposables[0].dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.d("PrivacyUtil", "onComplete ");
                            if (!disposables[0].isDisposed()) {
                                disposables[0].dispose();
                            }
                        }
                    });
        }
    }

    public Observable<PrivacyInfo> getObservable() {
        return observable;
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException; the dialog's result
     * returns to that activity's onActivityResult under request code 9898.
     */
    public void startPrivacyDialog(Context context, String privacyUrl, String serviceUrl, String serviceUrl1, String serviceUrl2) {
        Intent intent = PrivacyDialogActivity.createIntent(context,
                privacyUrl, serviceUrl, serviceUrl1, serviceUrl2);
        Activity act = (Activity) context;
        act.startActivityForResult(intent, 9898);
    }
}
