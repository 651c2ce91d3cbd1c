/*
 * The five HTTP verbs a request can use. SendRequestCoroutine passes one of them to
 * MonoApiClient.buildRequest.
 */
package app.model2;

public enum HttpMethod {
   GET,
   POST,
   PUT,
   PATCH,
   DELETE;
}
