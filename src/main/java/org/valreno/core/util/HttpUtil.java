/*
 * Sends one form POST with Apache HttpClient and returns the response body as text, or null on any
 * failure. The fields are encoded and the body decoded as GB2312, and each error path prints a
 * stack trace or a status line instead of throwing.
 */
package org.valreno.core.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil
{
  /**
   * Prefix for the status line printed when the response is not 200.
   */
  private static String tag = HttpUtil.class.getSimpleName();

  // params[0] holds the field names, params[1] the matching values
  public static String postForm(String url, String[][] params)
  {
    HttpPost post = new HttpPost(url);
    // A null params sends the POST with no body.
    if (params != null)
    {
      try
      {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        // The loop length comes from params[0], so a shorter params[1] throws
        // ArrayIndexOutOfBoundsException, which is not caught here.
        for (int i = 0; i < params[0].length; i++)
          pairs.add(new BasicNameValuePair(params[0][i], params[1][i]));
        post.setEntity(new UrlEncodedFormEntity(pairs, "GB2312"));
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
        return null;
      }
    }
    try
    {
      // A new client is built on every call, so calls share no client state.
      HttpResponse response = new DefaultHttpClient().execute(post);
      // Only status 200 yields a body; any other code, including other 2xx codes, is printed to
      // stdout and the method returns null.
      if (response.getStatusLine().getStatusCode() == 200)
        return EntityUtils.toString(response.getEntity(), "gb2312");
      System.out.println(tag + ":   rcode=" + response.getStatusLine().getStatusCode() + "   msg=" + response.getStatusLine().getReasonPhrase());
      return null;
    }
    catch (ClientProtocolException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
  }
}
