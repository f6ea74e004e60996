/*
 * Fetches text, JSON and files over HTTP and HTTPS through static helpers built on two stacks:
 * HttpURLConnection/URLConnection, and the Apache HttpClient returned by Utils.HttpClientProvider.
 * The methods that return text (fetchContent, getText, getTextWithCharset, postForm, postHttps)
 * pass the raw body through extractJson, which cuts it down to where the JSON starts. openStream
 * feeds downloadFile, and fetchContent feeds cacheText; both write the response into a local
 * folder and return the saved path. Error handling differs by method: some swallow exceptions and
 * return null or "", while others wrap them in RuntimeException. The two nested classes hand TLS
 * certificate and hostname checks to the platform defaults.
 */
package com.cc.ccfinance.utils;

import android.util.Log;

import com.fendafen.lib.utils.FileHelper;
import com.fendafen.lib.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 自定义网络数据采集类
 */

public class NetUtils {
  /**
   * Connect timeout for openStream only; the other helpers set their own values (30 s, or 5 s in
   * downloadImage).
   */
  private static final int CONNECT_TIMEOUT_MS = 10 * 1000;

  /**
   * Returns pUrl exactly as given; the map is not read, so callers get the same URL back.
   */
  public static String prepareUrl(String pUrl, Map<String, String> pParams) {
	return pUrl;
  }

  /**
   * Same as openStream(pUrl, null), so no Cookie header is sent.
   */
  public static final InputStream openStream(String pUrl) {
	return openStream(pUrl, null);
  }

  /**
   * Returns the response body stream, or null for a null or empty URL, a non-200 status or any
   * exception, which is only printed. The caller owns the returned stream and must close it. Only
   * the connect timeout is set, so reads can block without limit.
   */
  public static final InputStream openStream(String pUrl, String pCookie) {
	InputStream inputStream = null;

	if (pUrl != null && !pUrl.equals("")) {
	  try {
		HttpURLConnection lnConn = (HttpURLConnection) new URL(pUrl).openConnection();

		// A blank or whitespace-only cookie is skipped rather than sent as an empty header.
		if (pCookie != null && pCookie.trim().length() > 0) {
		  lnConn.addRequestProperty("Cookie", pCookie);
		}

		lnConn.setConnectTimeout(CONNECT_TIMEOUT_MS);
		lnConn.connect();

		if (lnConn.getResponseCode() == 200) {
		  inputStream = lnConn.getInputStream();
		}
	  } catch (Exception e) {
		e.printStackTrace();
	  }
	}

	return inputStream;
  }

  /**
   * 取得URL里面的输入流，并组织转化成String
   */
  public static final String fetchContent(String pUrl) {
	// Stays null for an empty URL, a non-200 status or any exception, because the catch only
	// prints the trace.
	String text = null;
	if (pUrl != null && !pUrl.equals("")) {
	  HttpClient httpClient = Utils.HttpClientProvider.getHttpClient();

	  HttpGet httpPost = new HttpGet(pUrl);

	  try {
		HttpResponse response = httpClient.execute(httpPost);

		if (response.getStatusLine().getStatusCode() == 200) {
		  text = EntityUtils.toString(response.getEntity());

		  text = extractJson(text);
		}

	  } catch (Exception e) {
		e.printStackTrace();
	  }
	}

	return text;
  }

  /**
   * Sends pParams as a form body over HTTPS and returns the JSON part of the reply. A URL that
   * does not start with "https" is routed to postForm instead. Checked failures are rethrown as
   * RuntimeException carrying the URL or charset. pUrl must be non-null and at least five
   * characters long, or substring throws before any request is made.
   */
  public static final String postHttps(String pUrl, Map<String, String> pParams, String charSet) {

	AppLogger.print(pUrl);
	AppLogger.print(pParams);
	if (!"https".equals(pUrl.substring(0, 5))) {
	  return postForm(pUrl, pParams);
	}
	String text = null;

	// 编码
	pParams = ApiParams.urlEncodeValues((HashMap<String, String>) pParams);

	// A null or empty charset falls back to utf-8 for decoding the reply.
	if (null == charSet || charSet.length() == 0) {
	  charSet = "utf-8";
	}

	try {
	  // init with null key and trust managers makes the context use the platform default trust
	  // store. setDefaultSSLSocketFactory then replaces the process-wide default, so every
	  // HttpsURLConnection opened later picks up this factory as well.
	  SSLContext sc = SSLContext.getInstance("TLS");
	  sc.init(null, null, new SecureRandom());

	  HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

	  // The cast assumes an https URL, which the scheme check above ensures.
	  HttpsURLConnection lnConn = (HttpsURLConnection) new URL(pUrl).openConnection();

	  lnConn.setConnectTimeout(30 * 1000);
	  lnConn.setReadTimeout(30 * 1000);

	  lnConn.setRequestProperty(
		  "User-Agent",
		  "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/535.12 (KHTML, like Gecko) Chrome/18.0.966.0 Safari/535.12");

	  PrintWriter pw = null;
	  // With a null map no body is written and the request stays a GET. Otherwise the body is
	  // key=value pairs joined by "&" in map iteration order, written without further escaping;
	  // for {a=1, b=2} it is "a=1&b=2".
	  if (pParams != null) {

		lnConn.setDoOutput(true);
		lnConn.setDoInput(true);
		lnConn.setRequestMethod("POST");

		pw = new PrintWriter(lnConn.getOutputStream());

		Set<Entry<String, String>> paramSet = pParams.entrySet();

		int i = 0;
		for (Entry<String, String> entry : paramSet) {

		  pw.print(entry.getKey());
		  pw.print("=");
		  pw.print(entry.getValue());

		  // The counter puts "&" between pairs but not after the last one.
		  if (i != paramSet.size() - 1) {
			pw.print("&");
		  }

		  i++;
		}

		pw.flush();
		pw.close();
	  }

	  // Lines are appended without separators, so a reply of "{\"a\":" and "1}" on two lines
	  // becomes "{\"a\":1}".
	  BufferedReader reader = new BufferedReader(new InputStreamReader(lnConn.getInputStream(), charSet));
	  try {

	  StringBuffer textBuffer = new StringBuffer();
	  String str = null;

	  while ((str = reader.readLine()) != null) {
		textBuffer.append(str);
	  }

	  text = extractJson(textBuffer.toString());
	  } finally {
		reader.close();
	  }
	} catch (MalformedURLException e) {
	  throw new RuntimeException("发送post请求出错,url:" + pUrl, e);

	} catch (UnsupportedEncodingException e) {
	  throw new RuntimeException("不支持的字符集,charSet:" + charSet, e);
	} catch (IOException e) {
	  throw new RuntimeException("发送post请求IO出错,url:" + pUrl, e);
	} catch (NoSuchAlgorithmException e) {
	  throw new RuntimeException("SSL认证失败,errorl:" + pUrl, e);
	} catch (KeyManagementException e) {
	  throw new RuntimeException("SSL初始化失败,errorl:" + pUrl, e);
	}

	// Logs the extracted text, not the raw body.
	AppLogger.print(text);

	return text;
  }

  /**
   * post 模拟网页FORM表单动作
   */
  public static final String postForm(String pUrl, Map<String, String> pParams) {
	// Posts pParams as a UTF-8 url-encoded form through the shared HttpClient and returns the
	// extracted JSON. It returns "" for an empty URL or a non-200 status, and protocol and IO
	// failures are rethrown as RuntimeException.
	if (pUrl != null && !"".equals(pUrl)) {
	  String text = "";
	  HttpResponse response = null;

	  try {
		HttpClient httpClient = Utils.HttpClientProvider.getHttpClient();

		// Both the connect and socket timeouts are 30 s, set on the params of the client returned
		// by the provider.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);

		HttpPost httpPost = new HttpPost(pUrl);

		// A null or empty map sends the POST with no entity.
		if (pParams != null && pParams.size() > 0) {
		  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		  Set<String> keys = pParams.keySet();
		  for (String p : keys) {
			String val = pParams.get(p);

			nameValuePairs.add(new BasicNameValuePair(p, val));
		  }

		  httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
		}

		response = httpClient.execute(httpPost);

		if (response.getStatusLine().getStatusCode() == 200) {
		  text = EntityUtils.toString(response.getEntity());
		  // The log line is prefixed with the value of the "service" parameter, or "null" when it
		  // is absent.
		  AppLogger.print((pParams != null ? pParams.get("service") : null) + ":" + text);

		  text = extractJson(text);
		}

	  } catch (ClientProtocolException e) {
		throw new RuntimeException("HttpClient的协议错误", e);
	  } catch (UnsupportedEncodingException e) {
		throw new RuntimeException("UnsupportedEncoding网络数据流读取错误", e);
	  } catch (IOException e) {
		AppLogger.print(e);

		throw new RuntimeException("IOException网络数据流读取错误", e);
	  } finally {
		// Closes the entity stream even on a non-200 reply, which releases the connection;
		// failures while closing are only logged.
		if (response != null) {
		  try {
			response.getEntity().getContent().close();
		  } catch (IllegalStateException e) {
			AppLogger.print(e);
		  } catch (IOException e) {
			AppLogger.print(e);
		  }
		}
	  }

	  return text;
	}

	return "";
  }

  /**
   * 向URL发送POST请求，并将返回内容按行组织放入到ArrayList<String>中
   * 
   * @param pUrl
   *          发送的URL
   * @param pParams
   *          发送请求时的参数
   * @param pCharSet
   *          解析时的字符集
   * @return 返回内容的行集合
   */
  public static final List<String> postForLines(String pUrl, Map<String, String> pParams, String pCharSet) {
	// Like postHttps but over any URLConnection with no timeouts, and each reply line is kept as a
	// separate list element.
	if (null == pCharSet || pCharSet.length() == 0) {
	  pCharSet = "utf-8";
	}

	try {
	  URLConnection conn = new URL(pUrl).openConnection();

	  conn.setRequestProperty(
		  "User-Agent",
		  "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/535.12 (KHTML, like Gecko) Chrome/18.0.966.0 Safari/535.12");

	  PrintWriter pw = null;
	  // On an HTTP URL, setDoOutput(true) makes HttpURLConnection send a POST; with a null map
	  // nothing is written and the request stays a GET.
	  if (pParams != null) {

		conn.setDoOutput(true);
		conn.setDoInput(true);

		pw = new PrintWriter(conn.getOutputStream());

		Set<Entry<String, String>> paramSet = pParams.entrySet();

		int i = 0;
		for (Entry<String, String> entry : paramSet) {

		  pw.print(entry.getKey());
		  pw.print("=");
		  pw.print(entry.getValue());

		  if (i != paramSet.size() - 1) {
			pw.print("&");
		  }

		  i++;
		}

		pw.flush();
		pw.close();
	  }

	  // Line terminators are dropped by readLine, so an empty reply gives an empty list, never
	  // null.
	  BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), pCharSet));
	  try {

	  List<String> rs = new ArrayList<String>();
	  String str = null;

	  while ((str = reader.readLine()) != null) {
		rs.add(str);
	  }

	  return rs;
	  } finally {
		reader.close();
	  }
	} catch (MalformedURLException e) {
	  throw new RuntimeException("发送post请求出错,url:" + pUrl, e);

	} catch (UnsupportedEncodingException e) {
	  throw new RuntimeException("不支持的字符集,charSet:" + pCharSet, e);
	} catch (IOException e) {
	  throw new RuntimeException("发送post请求IO出错,url:" + pUrl, e);
	}
  }

  /**
   * Saves the text fetched from url as a .txt file in folder and returns its absolute path. An
   * existing file is returned without fetching. The result is null if the fetch yields null or
   * fewer than 3 characters, or if writing fails, in which case the partial file is deleted.
   */
  public static final String cacheText(String url, String folder, String flag) {

	int start = url.lastIndexOf(flag == null || flag.trim().length() <= 0 ? "/" : flag) + 1;

	String fileName = url.substring(start);

	String fullPath = null;

	File folderF = new File(folder);

	// The folder is created on demand; the result of mkdirs is not checked, so a failure shows up
	// later as a write exception.
	if (!folderF.exists()) {
	  folderF.mkdirs();
	}

	File file = new File(folder + File.separator + fileName + ".txt");

	if (!file.exists()) {
	  String text = NetUtils.fetchContent(url);

	  if (text != null && text.length() >= 3) {
		BufferedReader reader = null;
		BufferedWriter writer = null;

		try {
		  // 文本文件写入

		  file.createNewFile();

		  reader = new BufferedReader(new StringReader(text));
		  writer = new BufferedWriter(new FileWriter(file));

		  String str = null;
		  // readLine strips line breaks and the writer adds none, so a multi-line body is stored
		  // as a single line.
		  while ((str = reader.readLine()) != null) {
			writer.write(str);
		  }
		  writer.flush();
		  fullPath = file.getAbsolutePath();

		} catch (Exception e) {
		  FileHelper.deleteFile(file.getPath());
		  e.printStackTrace();

		} finally {
		  try {
			if (reader != null) {
			  reader.close();
			}
			if (writer != null) {
			  writer.close();
			}
		  } catch (IOException e) {
			e.printStackTrace();
		  }
		}

	  }
	} else {
	  // The path is returned when the file already existed or was just written; a body that is
	  // too short or fails to write returns null.
	  fullPath = file.getAbsolutePath();
	}

	return fullPath;
  }

  /**
   * 将下载的文件流保存到本地指定文件夹下
   * 
   * @param url
   *          文件源路径
   * @param folder
   *          要保存的文件夹
   * @return 下载成功则返回完整的路径，失败则返回空
   */
  public static final String downloadFile(String url, String folder) {
	// Saves the body from openStream under the last path segment of url and returns its absolute
	// path. An existing file is returned without downloading. The result is "" when no stream
	// could be opened and null when copying fails, in which case the partial file is deleted.
	String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

	String fullPath = null;

	File folderF = new File(folder);

	if (!folderF.exists()) {
	  folderF.mkdirs();
	}

	File file = new File(folder + File.separator + fileName);

	if (!file.exists()) {
	  InputStream inputStream = NetUtils.openStream(url);
	  if (inputStream != null) {

		OutputStream outputStream = null;
		try {

		  file.createNewFile();

		  // The body is copied in 4096-byte chunks; read returns -1 at end of stream.
		  byte[] buffer = new byte[4096];

		  outputStream = new FileOutputStream(file);

		  int len = -1;

		  while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);

		  }

		  outputStream.flush();

		  fullPath = file.getAbsolutePath();

		} catch (Exception e) {
		  FileHelper.deleteFile(file.getPath());
		  e.printStackTrace();

		} finally {
		  try {
			if (outputStream != null) {
			  outputStream.close();
			}
		  } catch (IOException e) {
			e.printStackTrace();
		  }
		  try {
			// The input stream from openStream is closed here because this method owns it once
			// opened.
			inputStream.close();
		  } catch (IOException e) {
			e.printStackTrace();
		  }
		}

	  } else {
		fullPath = "";
	  }
	} else {
	  fullPath = file.getAbsolutePath();
	}

	return fullPath;
  }

  /**
   * 从网络URL获取网页或者文本信息的内容
   * 
   * @param pUrl
   *          网络地址
   * @return 取得文本
   */
  public static final String getText(String pUrl) {
	// Returns null for a null or blank URL. Unlike fetchContent, the status code is not checked,
	// so an error page body is also passed through extractJson. Any exception is printed and "" is
	// returned.
	if (pUrl != null && !pUrl.trim().equals("")) {
	  String text = "";
	  HttpClient httpClient = Utils.HttpClientProvider.getHttpClient();

	  HttpGet httpPost = new HttpGet(pUrl);

	  try {
		HttpResponse response = httpClient.execute(httpPost);

		text = EntityUtils.toString(response.getEntity());
		text = extractJson(text);
	  } catch (Exception e) {
		e.printStackTrace();
	  }

	  return text;
	} else {
	  return null;
	}
  }

  /**
   * 根据字符集取得文本内容
   */
  public static final String getTextWithCharset(String pUrl, String pCharSet) {
	// Reads the whole body with the given charset (utf-8 when blank), trims it and extracts the
	// JSON; failures are rethrown as RuntimeException. No timeouts are set on the connection.
	if (null == pCharSet || pCharSet.length() == 0) {
	  pCharSet = "utf-8";
	}

	try {
	  URLConnection conn = new URL(pUrl).openConnection();

	  BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), pCharSet));
	  try {

	  StringBuffer textBuffer = new StringBuffer();
	  String str = null;

	  while ((str = reader.readLine()) != null) {
		textBuffer.append(str);
	  }

	  String text = textBuffer.toString();

	  text = text.trim();

	  text = extractJson(text);

	  return text;
	  } finally {
		reader.close();
	  }
	} catch (MalformedURLException e) {
	  throw new RuntimeException("发送GET请求出错,url:" + pUrl, e);

	} catch (UnsupportedEncodingException e) {
	  throw new RuntimeException("不支持的字符集,charSet:" + pCharSet, e);
	} catch (IOException e) {
	  throw new RuntimeException("发送GET请求IO出错,url:" + pUrl, e);
	}
  }

  /**
   * 将下载的图片文件流保存到本地指定文件下
   * 
   * @param pUrl
   *          图片源路径
   * @param folder
   *          保存到的文件夹
   * @return 下载成功则返回完整的路径，失败则返回空
   */
  public static final String downloadImage(String pUrl, String folder) {
	// Downloads an image into folder under the URL's last path segment and returns its path, or
	// null on failure or when the server gives no Content-Length. A non-blank URL is required;
	// otherwise null is returned.
	if (pUrl != null && !pUrl.trim().equals("")) {
	  String fileName = pUrl.substring(pUrl.lastIndexOf("/") + 1, pUrl.length());

	  String fullPath = null;

	  File folderF = new File(folder);

	  if (!folderF.exists()) {
		folderF.mkdirs();
	  }

	  File file = new File(folder + File.separator + fileName);

	  try {
		HttpURLConnection lnConn = (HttpURLConnection) new URL(pUrl).openConnection();
		lnConn.setConnectTimeout(5000);

		lnConn.connect();

		// getContentLength returns an int, and -1 means the server sent no length.
		long totalBytes = lnConn.getContentLength();

		InputStream inputStream = null;
		// An existing file is downloaded again only when its size differs from the server's
		// length. For example, a length of 2048 and a local file of 2048 bytes returns the path
		// without reading the body.
		if (file.exists() && totalBytes != -1) {// 本地已存在文件时，仅在大小不一致时重新下载

		  if (totalBytes != file.length()) {

			if (lnConn.getResponseCode() == 200) {
			  inputStream = lnConn.getInputStream();
			}

			if (inputStream != null) {
			  try {
				byte[] buffer = new byte[4096];

				OutputStream outputStream = new FileOutputStream(file);
				try {

				int len = -1;

				while ((len = inputStream.read(buffer)) != -1) {
				  outputStream.write(buffer, 0, len);

				}

				outputStream.flush();
				} finally {
				  outputStream.close();
				}

				fullPath = file.getAbsolutePath();

			  } catch (Exception e) {
				Log.v("DemoLib", "" + pUrl + "图片下载失败!");
				FileHelper.deleteFile(file.getPath());
				e.printStackTrace();
			  } finally {
				try {
				  inputStream.close();
				} catch (IOException e) {
				  e.printStackTrace();
				}

			  }
			}
		  } else {
			fullPath = file.getAbsolutePath();
		  }
		} else {
		  // This branch covers a missing file, or an existing file whose remote length is unknown.
		  // Nothing is downloaded when the length is -1, so both cases return null.
		  if (totalBytes != -1) {

			if (lnConn.getResponseCode() == 200) {
			  inputStream = lnConn.getInputStream();
			}

			if (inputStream != null) {
			  try {
				byte[] buffer = new byte[4096];

				OutputStream outputStream = new FileOutputStream(file);
				try {

				int len = -1;

				while ((len = inputStream.read(buffer)) != -1) {
				  outputStream.write(buffer, 0, len);

				}

				outputStream.flush();
				} finally {
				  outputStream.close();
				}

				fullPath = file.getAbsolutePath();

			  } catch (Exception e) {
				Log.v("DemoLib", "" + pUrl + "图片下载失败!");
				FileHelper.deleteFile(file.getPath());
				e.printStackTrace();
			  } finally {
				try {
				  inputStream.close();
				} catch (IOException e) {
				  e.printStackTrace();
				}

			  }
			}
		  }
		}
	  } catch (Exception e) {
		// Any connection failure is printed and leaves fullPath null.
		e.printStackTrace();
	  }

	  return fullPath;
	}

	return null;
  }

  /**
   * Trims text, removes <!-- ... --> spans, and cuts off everything before the first JSON marker;
   * text with no marker is returned trimmed. Null or blank input gives "".
   */
  protected static final String extractJson(String text) {

	if (text != null && text.trim().length() > 0) {
	  text = text.trim();
	  // The greedy match on one line removes everything from the first "<!--" to the last "-->".
	  // Because "." does not match line breaks, comments that span lines are left in place.
	  text = text.replaceAll("<!--.*-->", "");
	  text = text.trim();

	  int jsonStart1 = text.indexOf("{\"resultCode");
	  int jsonStart2 = text.indexOf("{\"");
	  int jsonStart3 = text.indexOf("[{\"");
	  int jsonStart4 = text.indexOf("[\"");

	  // A {"resultCode object wins over any earlier JSON.
	  if (jsonStart1 != -1) {
		text = text.substring(text.indexOf("{\"resultCode"), text.length());
	  } else if (jsonStart3 != -1) {
		// Since "[{\"" contains "{\"", the object marker is found at most one position after the
		// array marker. Taking the object means an object starts earlier. For abc[{"x":1}] the
		// array marker is at 3 and the object marker at 4, so the result is [{"x":1}]. For
		// {"a":[{"b":1}]} the object marker at 0 wins.
		if (jsonStart2 != -1 && jsonStart3 > jsonStart2) {
		  text = text.substring(text.indexOf("{\""), text.length());
		} else {
		  text = text.substring(text.indexOf("[{\""), text.length());
		}
	  } else if (jsonStart2 != -1) {
		text = text.substring(text.indexOf("{\""), text.length());
	  } else if (jsonStart4 != -1) {
		text = text.substring(text.indexOf("[\""), text.length());
	  }

	} else {
	  text = "";
	}

	return text;
  }

  /**
   * Checks every certificate by delegating to the platform's default X509TrustManager, so trust
   * decisions match the system trust store.
   */
  public static class TrustAllCertsManager implements X509TrustManager {

	/**
	 * Resolved when each instance is built; construction fails with IllegalStateException if no
	 * default manager is available.
	 */
	private final X509TrustManager delegate = defaultTrustManager();

	private static X509TrustManager defaultTrustManager() {
	  try {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the system default trust store.
		tmf.init((KeyStore) null);
		for (TrustManager tm : tmf.getTrustManagers()) {
		  if (tm instanceof X509TrustManager) {
			return (X509TrustManager) tm;
		  }
		}
	  } catch (GeneralSecurityException e) {
		throw new IllegalStateException(e);
	  }
	  throw new IllegalStateException("No X509TrustManager available");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	  delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	  delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {

	  return delegate.getAcceptedIssuers();
	}

  }

  /**
   * Hostname checks are passed to the default verifier of HttpsURLConnection.
   */
  public static class AllHostsVerifier implements HostnameVerifier {

	/**
	 * Captured once when the class is loaded, so a default set later with
	 * setDefaultHostnameVerifier is not seen.
	 */
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
	  return DEFAULT_VERIFIER.verify(hostname, session);
	}

  }
}
