/*
 * A Volley request that decodes the response body into a String and hands it to the listener given
 * at construction. parseNetworkResponse builds a success response from the decoded text and from
 * the cache headers parsed out of the response. deliverResponse then passes that text to the
 * listener. Errors go to the error listener held by the Request superclass.
 */
package com.google.android.gms.b;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {
   private final Response.Listener<String> listener;

   public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
      super(method, url, errorListener);
      this.listener = listener;
   }

   @Override
   protected void deliverResponse(String response) {
      this.listener.onResponse(response);
   }

   @Override
   protected Response<String> parseNetworkResponse(NetworkResponse response) {
      // Both paths end in a success response, so a charset failure never turns into a request
      // error.
      String body;
      try {
         // Decode with the charset that HttpHeaderParser.parseCharset picks from the headers; an
         // unsupported charset name falls through to the catch below.
         body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      } catch (UnsupportedEncodingException e) {
         // Fall back to the platform default charset
         body = new String(response.data);
         return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
      }

      return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
   }
}
