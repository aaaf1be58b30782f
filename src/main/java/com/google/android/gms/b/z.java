package com.google.android.gms.b;

import java.io.UnsupportedEncodingException;

public class z extends ob {
   private final qd.b_2<String> a;

   public z(int method, String url, qd.b_2<String> listener, qd.a_2 errorListener) {
      super(method, url, errorListener);
      this.a = listener;
   }

   protected void a(String response) {
      this.a.a(response);
   }

   @Override
   protected qd<String> a(lz response) {
      String body;
      String decoded;
      try {
         // Decode with the charset that xv.a picks from response.c; an unsupported charset name
         // falls through to the catch below.
         decoded = new String(response.b, xv.a(response.c));
      } catch (UnsupportedEncodingException e) {
         // Fall back to the platform default charset
         body = new String(response.b);
         return qd.a(body, xv.a(response));
      }

      body = decoded;
      return qd.a(body, xv.a(response));
   }

   @Override
   protected void a(Object response) {
      // Any value that is not a String throws ClassCastException here.
      this.a((String) response);
   }
}
