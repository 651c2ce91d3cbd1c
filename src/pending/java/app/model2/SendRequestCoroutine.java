package app.model2;

import app.util.UiUtils;
import collect.EmptyMap;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import json.JsonValues;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import net.call.HttpCall;
import net.garrobex.ClientBuilder;
import net.garrobex.HttpClient;
import net.garrobex.HttpResponse;
import net.garrobex.ResponseBody;
import net.request.ApiRequest;
import result.ResultUtils;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.json.Json;

/**
 * Sends one request and returns the body bytes with the headers. It throws ApiError on network
 * failures and non-2xx statuses.
 */
public final class SendRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final ApiClient client;
   public final HttpMethod method;
   public final String path;
   public final Map headers;
   public final boolean flag;

   public SendRequestCoroutine(ApiClient client, HttpMethod method, String path, Map headers, boolean flag, Continuation completion) {
      super(2, completion);
      this.client = client;
      this.method = method;
      this.path = path;
      this.headers = headers;
      this.flag = flag;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs a fresh copy bound to the given scope rather than this instance.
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
      // Rethrows when resumed with a failure, before any request is built.
      ResultUtils.throwOnFailure(result);
      // The token is read once, so a 401 invalidates exactly the token this request sent.
      String token = this.client.client.token;
      EmptyMap emptyMap = EmptyMap.INSTANCE;
      ApiRequest request = ApiClient.buildRequest(this.client, this.method, this.path, this.headers, null, this.flag, true, "*/*", emptyMap, token);
      ClientBuilder builder = this.client.baseUrl.newBuilder();
      // Per-call client with a 120-second read timeout, built from the base client's builder.
      builder.setReadTimeout(120L, TimeUnit.SECONDS);
      HttpClient httpClient = new HttpClient(builder);
      HttpResponse response;
      try {
         response = new HttpCall(httpClient, request).execute();
      } catch (IOException e) {
         // No response exists yet, so nothing needs closing here.
         ApiError.Companion.getClass();
         throw ApiError.NETWORK;
      }

      BinaryResponse result2;
      try {
         MutableStateFlow platform = PlatformOverride.platformOverride;
         // Applied on every response, including errors, before the status is checked.
         PlatformOverride.applyPlatformOverride(HttpResponse.header(response, "X-Mono-Min-Build"));
         if (response.code == 401) {
            this.client.client.invalidate(token);
         }
         int status = response.code;
         if (200 <= status && status < 300) {
            // Header names are stored in lower case
            LinkedHashMap map = new LinkedHashMap();
            int size = response.headers.size();
            for (int i1 = 0; i1 < size; i1++) {
               // Locale.ROOT keeps lowercasing independent of locale. A repeated header name keeps
               // only its last value.
               String headerName = response.headers.name(i1).toLowerCase(Locale.ROOT);
               headerName.getClass();
               map.put(headerName, response.headers.value(i1));
            }
            ResponseBody body = response.body;
            // A missing body yields an empty byte array.
            byte[] bytes = body != null ? body.bytes() : new byte[0];
            result2 = new BinaryResponse(bytes, map);
         } else {
            Object errorObj;
            try {
               ResponseBody body = response.body;
               if (body != null) {
                  errorObj = body.string();
               } else {
                  errorObj = null;
               }
               if (errorObj == null) {
                  errorObj = "";
               }
            } catch (Throwable e) {
               errorObj = new Result.Failure(e);
            }
            // A failed or null body read becomes an empty string.
            String errorText = (String) (!(errorObj instanceof Result.Failure) ? errorObj : "");
            Object parsedBody;
            try {
               if (StringsKt.isBlank(errorText)) {
                  parsedBody = new JsonObject(emptyMap);
               } else {
                  parsedBody = JsonValues.asObject(this.client.lazyAdapter.parse(errorText));
               }
            } catch (Throwable e) {
               parsedBody = new Result.Failure(e);
            }
            JsonObject fallback = new JsonObject(emptyMap);
            // Blank or unparseable error text falls back to an empty object.
            JsonObject errorJson = (JsonObject) (parsedBody instanceof Result.Failure ? fallback : parsedBody);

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
                  Json format = JsonValues.FORMAT;
                  // A JSON null "error" counts as absent.
                  if (errorPrimitive instanceof JsonNull) {
                     errorCode = null;
                  } else {
                     errorCode = errorPrimitive.b();
                  }
                  if (errorCode != null) {
                     break l1;
                  }
               }
               // Without an error code in the body, fall back on the status
               if (response.code == 401) {
                  errorCode = "UNAUTHORIZED";
               } else {
                  errorCode = "UNAVAILABLE";
               }
            }

            Object apiErrorCompanion = ApiError.Companion;
            int errorStatus = response.code;
            Object stateValue = errorJson.get("state");
            JsonPrimitive statePrimitive;
            if (stateValue instanceof JsonPrimitive) {
               statePrimitive = (JsonPrimitive) stateValue;
            } else {
               statePrimitive = null;
            }
            String stateText = null;
            if (statePrimitive != null) {
               Json format = JsonValues.FORMAT;
               if (!(statePrimitive instanceof JsonNull)) {
                  stateText = statePrimitive.b();
               }
            }
            // Example: a 503 with body {"error":"BUSY"} throws code BUSY with status 503. A 401
            // with an empty body throws UNAUTHORIZED after the token is invalidated.
            throw new ApiError(errorCode, errorStatus, stateText, null, 52);
         }
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            // Any failure closes the response with the cause before rethrowing. The success path
            // closes it below.
            UiUtils.closeWithSuppressed(response, e);
         }
      }

      response.close();
      return result2;
   }
}
