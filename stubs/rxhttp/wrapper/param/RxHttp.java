// Stand-in for the RxHttp library: a form POST with OkHttp, the JSON answer parsed with Gson, as an RxJava3 Observable.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.torteren.clone.clone.entity.ApiConfig;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;

public final class RxHttp {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String url) {
        this.url = url;
    }

    /** A form POST to ApiConfig.baseUrl + url. */
    public static RxHttp postForm(String url) {
        return new RxHttp(url);
    }

    public RxHttp add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    /** Sends the request on an IO thread when subscribed; a non-2xx answer or an empty body is an error. */
    public <T> Observable<T> asClass(Class<T> type) {
        Request request = new Request.Builder().url(ApiConfig.baseUrl + url).post(form.build()).build();
        return Observable.fromCallable(() -> {
            try (Response response = RxHttpPlugins.getOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                ResponseBody body = response.body();
                T result = body == null ? null : new Gson().fromJson(body.string(), type);
                if (result == null) throw new IOException("Empty body for " + request.url());
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }
}
