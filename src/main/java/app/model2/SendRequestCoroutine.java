/*
 * Coroutine body that makes one blocking HTTP call through MonoApiClient and returns the raw body
 * bytes with the response headers. It builds the request with the current auth token, runs it on a
 * derived client with a 120-second read timeout, and applies the build override header to every
 * response. A 2xx status gives a BinaryResponse, and any other status, or a network IOException,
 * is thrown as an ApiError. The response is closed on both paths.
 */
package app.model2;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SendRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Holds the scope given to create, so each run works on its own fresh instance.
    */
   public Object scope;
   public final MonoApiClient client;
   public final HttpMethod method;
   public final String path;
   public final Map headers;
   public final boolean flag;

   public SendRequestCoroutine(MonoApiClient client, HttpMethod method, String path, Map headers, boolean flag, Continuation completion) {
      super(2, completion);
      this.client = client;
      this.method = method;
      this.path = path;
      this.headers = headers;
      this.flag = flag;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each call builds a new coroutine through create and starts it with Unit, so separate
      // invocations share no state.
      return ((SendRequestCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      SendRequestCoroutine created = new SendRequestCoroutine(this.client, this.method, this.path, this.headers, this.flag, completion);
      created.scope = value;
      return created;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineScope coroutineScope = (CoroutineScope) this.scope;
      // If the coroutine was started with a failure, it is rethrown before any request is sent.
      ResultKt.throwOnFailure(result);
      // This token goes into the request and is also the one passed to auth.clear when the
      // response is 401.
      String token = this.client.auth.getToken();
      Map emptyMap = MapsKt.emptyMap();
      Request request = this.client.buildRequest(this.method, this.path, this.headers, null, this.flag, true, "*/*", emptyMap, token);
      // newBuilder derives a client from the base one with the read timeout raised to 120 seconds
      // for this call, and the base client is left as it was.
      OkHttpClient.Builder builder = this.client.http.newBuilder();
      builder.readTimeout(120L, TimeUnit.SECONDS);
      OkHttpClient httpClient = builder.build();
      Response response;
      try {
         // execute blocks the current thread until the response headers arrive.
         response = httpClient.newCall(request).execute();
      } catch (IOException e) {
         // Any IOException from the call becomes the NETWORK ApiError, and there is no response to
         // close on this path.
         throw rethrowUnchecked(ApiError.Companion.getNETWORK());
      }

      BinaryResponse result2;
      try {
         MutableStateFlow platform = PlatformOverride.platformOverride;
         // Runs before the status check, so the header is applied to both successful and failed
         // responses.
         PlatformOverride.applyPlatformOverride(response.header("X-Mono-Min-Build"));
         if (response.code() == 401) {
            // The token is cleared before the error branch builds its ApiError, so a 401 both
            // drops the token and throws.
            this.client.auth.clear(token);
         }
         int status = response.code();
         // Only 200 to 299 inclusive count as success. For example, 204 succeeds and 304 goes to
         // the error branch.
         if (200 <= status && status < 300) {
            // Header names are stored in lower case
            LinkedHashMap map = new LinkedHashMap();
            int size = response.headers().size();
            for (int i1 = 0; i1 < size; i1++) {
               // Locale.ROOT lower-cases names the same way under any default locale. A repeated
               // header name keeps only its last value, because each put overwrites the earlier
               // one.
               String headerName = response.headers().name(i1).toLowerCase(Locale.ROOT);
               headerName.getClass();
               map.put(headerName, response.headers().value(i1));
            }
            ResponseBody body = response.body();
            // The whole body is read into memory here. A missing body gives a zero-length array.
            byte[] bytes = body != null ? body.bytes() : new byte[0];
            result2 = new BinaryResponse(bytes, map);
         } else {
            Object errorObj;
            try {
               ResponseBody body = response.body();
               if (body != null) {
                  errorObj = body.string();
               } else {
                  errorObj = null;
               }
               if (errorObj == null) {
                  errorObj = "";
               }
            } catch (Throwable e) {
               // A failure while reading the body leaves the error text empty, so parsing falls
               // back to an empty object.
               errorObj = ResultKt.createFailure(e);
            }
            String errorText = (String) (!(errorObj instanceof kotlin.Result.Failure) ? errorObj : "");
            Object parsedBody;
            try {
               if (StringsKt.isBlank(errorText)) {
                  parsedBody = new JsonObject(emptyMap);
               } else {
                  // getJsonObject throws for valid JSON that is not an object, such as an array,
                  // and the catch below turns that into the empty fallback object.
                  parsedBody = JsonElementKt.getJsonObject(this.client.getJson().parseToJsonElement(errorText));
               }
            } catch (Throwable e) {
               parsedBody = ResultKt.createFailure(e);
            }
            JsonObject fallback = new JsonObject(emptyMap);
            JsonObject errorJson = (JsonObject) (parsedBody instanceof kotlin.Result.Failure ? fallback : parsedBody);

            Object errorValue = errorJson.get("error");
            JsonPrimitive errorPrimitive;
            if (errorValue instanceof JsonPrimitive) {
               errorPrimitive = (JsonPrimitive) errorValue;
            } else {
               errorPrimitive = null;
            }
            String errorCode;
            l1:
            {
               if (errorPrimitive != null) {
                  // JsonNull's content is the text "null", so it is checked first to stop that
                  // text from becoming the code.
                  if (errorPrimitive instanceof JsonNull) {
                     errorCode = null;
                  } else {
                     errorCode = errorPrimitive.getContent();
                  }
                  if (errorCode != null) {
                     break l1;
                  }
               }
               // Without an error code in the body, fall back on the status
               if (response.code() == 401) {
                  // For example, an empty 401 body gives UNAUTHORIZED, while a 500 whose body has
                  // "error":null gives UNAVAILABLE.
                  errorCode = "UNAUTHORIZED";
               } else {
                  errorCode = "UNAVAILABLE";
               }
            }

            Object apiErrorCompanion = ApiError.Companion;
            int errorStatus = response.code();
            Object stateValue = errorJson.get("state");
            JsonPrimitive statePrimitive;
            if (stateValue instanceof JsonPrimitive) {
               statePrimitive = (JsonPrimitive) stateValue;
            } else {
               statePrimitive = null;
            }
            String stateText = null;
            // For example, the body {"error":"LIMIT","state":"x"} with status 429 throws
            // ApiError("LIMIT", 429, 0, "x", null, null).
            if (statePrimitive != null) {
               if (!(statePrimitive instanceof JsonNull)) {
                  stateText = statePrimitive.getContent();
               }
            }
            throw new ApiError(errorCode, errorStatus, 0, stateText, null, null);
         }
      } catch (Throwable e) {
         // This catch also receives the ApiError thrown just above. closeFinally closes the
         // response with e as the primary exception, and e is then rethrown.
         try {
            throw rethrowUnchecked(e);
         } finally {
            CloseableKt.closeFinally(response, e);
         }
      }

      // The body is already held as bytes, so the response can be closed before the result is
      // returned.
      response.close();
      return result2;
   }

   // Rethrows checked exceptions (ApiError, IOException) without declaring them, as the coroutine body may.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // Generic erasure turns the cast into a no-op, so the original exception is thrown
      // unchanged. The RuntimeException return type is never produced and only lets callers write
      // throw.
      throw (T) thrown;
   }
}
