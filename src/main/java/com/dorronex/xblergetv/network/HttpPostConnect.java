/*
 * Each instance starts its own worker thread from its constructor. That thread POSTs the form
 * parameters to the URL and decodes a 200 reply as UTF-8 JSON. The type byte then picks a parser,
 * and the parser hands the reply's "list" array to ErgeDaoFactory. Parsers for types 4, 11 and 12
 * also update AppConst.UUID_FROM_SERVER and read "tid" from the parameter map, so those calls need
 * a non-null map. An optional OnHttpEnd listener gets Http_Success or Http_Fail, and it is called
 * on the worker thread.
 */
package com.dorronex.xblergetv.network;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.dorronex.xblergetv.AppConst;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.xblergetv.dao.factory.ErgeDaoFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpPostConnect implements Runnable {

	private final String TAG = "HttpPostConnect";

	/**
	 * Shared application reference, used only to send the NET_CONNECT_FAIL broadcast from
	 * executePost.
	 */
	public static BaseApplication mBaseApplication = BaseApplication.INSTANCE;

	private String mUrl = null;
	/**
	 * Selects the parser in parseMsg; for example, 4 routes to parseTopicsSonginfo.
	 */
	private byte mType;
	/**
	 * Sent as the form body and also read for "tid" after the reply arrives.
	 */
	private Map<String, String> mParams = null;

	/**
	 * Prefix that executePost swaps for the configured host.
	 */
	private static final String API_HOST = "http://api.example/";

	/**
	 * Result codes passed to OnHttpEnd.handle.
	 */
	public static int Http_Fail = 0;
	public static int Http_Success = 1;

	/**
	 * 异步监听
	 */
	private OnHttpEnd onHttpEnd;

	/**
	 * The thread is started last, so it sees every field already assigned.
	 */
	public HttpPostConnect(String url, byte aType, Map<String, String> params,
			OnHttpEnd pOnHttpEnd) {
		mUrl = null;
		mParams = null;
		mUrl = url;
		mType = aType;

		mParams = params;
		onHttpEnd = pOnHttpEnd;

		new Thread(this).start();
	}

	/**
	 * Without a listener, run finishes silently and the caller learns nothing of the outcome.
	 */
	public HttpPostConnect(String url, byte aType, Map<String, String> params) {
		mUrl = null;
		mParams = null;
		mUrl = url;
		mType = aType;

		mParams = params;

		new Thread(this).start();
	}

	@Override
	public void run() {
		int result = Http_Fail;
		if (mUrl != null) {

			if (mUrl.startsWith("http://")) {
				// Each instance runs on a fresh thread, so the Looper is prepared once for that
				// thread.
				Looper.prepare();

				SchemeRegistry schemeRegistry = new SchemeRegistry();
				// Only plain http on port 80 is registered, which matches the startsWith check
				// above.
				schemeRegistry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));

				HttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParameters,
						HttpVersion.HTTP_1_1);

				ClientConnectionManager cm = new ThreadSafeClientConnManager(
						httpParameters, schemeRegistry);
				HttpClient httpClient = new DefaultHttpClient(cm,
						httpParameters);

				// 执行访问
				byte[] rs = executePost( mUrl, mParams,
						httpClient);

				// rs is null on a non-200 status or on any exception inside executePost.
				if (rs != null) {
					try {
						String sRs = new String(rs, "utf-8");
						if (mUrl == "http://api.example/phone/member/getusermsg.php"
								&& !sRs.equals("")) {
						}
						JSONTokener jsonParser = new JSONTokener(sRs);
						parseMsg(jsonParser, mType);
						result = Http_Success;
						if (mUrl == "http://api.example/erge/getIndex.php" || mUrl == "http://api.example/erge/getTVChannelList.php") {
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					if (mUrl == "http://api.example/phone/member/getusermsg.php" && rs == null) {
							jsontoKener(null);
					}
				}
			}
		}
		// The listener hears the outcome: Http_Success once a reply has been read and parsed.
		if (onHttpEnd != null) {
			onHttpEnd.handle(result);
		}
	}

	/**
	 * Parses with the current mType and swallows any exception, so a failure here never reaches
	 * run's catch.
	 */
	private void jsontoKener(String sRs){
		try {
			JSONTokener jsonParser = new JSONTokener(sRs);
			parseMsg(jsonParser, mType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	/**
	 * Codes 2, 4, 6, 11 and 12 each reach one parser; any other code parses nothing. It returns
	 * true in every case, so callers cannot tell whether anything was stored.
	 */
	public boolean parseMsg(JSONTokener jsonParser, int type) {
		switch (type) {
		case 2:
			parseChannelinfo(jsonParser);
			break;
		case 4:
			parseTopicsSonginfo(jsonParser);
			break;
		case 6:
			parseTVErgeVistinfo(jsonParser);
			break;
			
		case 11:
			parseTVLunBoSongInfo(jsonParser);
			break;
			
		case 12:
			parseTVRecSongInfo(jsonParser);
			break;

		default:
			break;

		}

		return true;
	}

	private void parseTVErgeVistinfo(JSONTokener jsonParser) {
		
		JSONObject obj;
		try {
			// A reply that is a JSON array throws ClassCastException, not JSONException. That
			// exception escapes to run's catch and leaves the result as Http_Fail.
			obj = (JSONObject)jsonParser.nextValue();
			String msg = "";
			if (null == obj) {
				return;
			}
			
			if (!obj.isNull("msg")) {
				msg = obj.getString("msg");
				if ("SUCCESS".equals(msg)) {
				} 
			}
		}
		
		catch (JSONException e) {
			e.printStackTrace();

		}
		
	}
	
	/**
	 * 话题区歌曲列表
	 * @param jsonParser
	 */
	private void parseTopicsSonginfo(JSONTokener jsonParser) {
		JSONObject obj;
		try {
			obj = (JSONObject) jsonParser.nextValue();
			if (null == obj) {
				return;
			}
			
			// Unlike the TV parsers, a missing "msg" ends parsing here.
			String msg = "";
			if (!obj.isNull("msg")) {
				msg = obj.getString("msg");
			}else{
				return;
			}

			if ("SUCCESS".equals(msg)) {
				String baseurl = "";
				String UUid = "";

				
				if (!obj.isNull("baseurl")) {
					baseurl = obj.getString("baseurl");
					//添加图片baseurl和歌曲baseurl
					
					
				}
				// An empty uuid puts the fixed fallback into AppConst, but the empty string still
				// goes to the DAO. For example, "uuid":"" stores the fallback globally while UUid
				// stays "".
				if (!obj.isNull("uuid")) {
					UUid = obj.getString("uuid");
					//添加uuid
					if (TextUtils.isEmpty(UUid)) {
						AppConst.UUID_FROM_SERVER = "e83fdad654";
					} else {
						AppConst.UUID_FROM_SERVER = UUid;
					}
					
				}
				
				// Throws JSONException if "list" is missing or not an array; the catch below then
				// stores nothing.
				JSONArray songs = obj.getJSONArray("list");
				
				// Needs a non-null mParams; a missing "tid" passes null to the DAO.
				String tidStr = mParams.get("tid");//话题分类ID
				ErgeDaoFactory.resolveTopicssongInfo(songs,baseurl,UUid,tidStr);
			
			}

		} catch (JSONException e) {
			e.printStackTrace();
			
		}
	}
	
	
		/**
		 * Same flow as the topic parser, ending in resolveTvLunboInfo. A missing "msg" leaves ""
		 * and skips the SUCCESS branch instead of returning.
		 */
		private void parseTVLunBoSongInfo(JSONTokener jsonParser) {
			JSONObject obj;
			try {
				obj = (JSONObject) jsonParser.nextValue();
				if (null == obj) {
					return;
				}
				String msg = "";
				if (!obj.isNull("msg")) {
					msg = obj.getString("msg");
				}
				if ("SUCCESS".equals(msg)) {
					String img_url = "";
					String UUid = "";
					if (!obj.isNull("baseurl")) {
						img_url = obj.getString("baseurl");
					}
					if (!obj.isNull("uuid")) {
						UUid = obj.getString("uuid");
						if (TextUtils.isEmpty(UUid)) {
							AppConst.UUID_FROM_SERVER = "e83fdad654";
						} else {
							AppConst.UUID_FROM_SERVER = UUid;
						}
					}
					
					JSONArray songs = obj.getJSONArray("list");
					//进行TV端曲库歌曲内容解析TvLunboInfo
					
					String tidStr = mParams.get("tid");
						
					ErgeDaoFactory.resolveTvLunboInfo(songs,img_url,UUid,tidStr);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			
			}
		}
	
	/**
	 * Same flow as the carousel parser, but the data is handed to resolveTvRecInfo.
	 */
	private void parseTVRecSongInfo(JSONTokener jsonParser) {
		JSONObject obj;
		try {
			obj = (JSONObject) jsonParser.nextValue();
			if (null == obj) {
				return;
			}
			String msg = "";
			if (!obj.isNull("msg")) {
				msg = obj.getString("msg");
			}
			if ("SUCCESS".equals(msg)) {
				String img_url = "";
				String UUid = "";
				if (!obj.isNull("baseurl")) {
					img_url = obj.getString("baseurl");
				}
				if (!obj.isNull("uuid")) {
					UUid = obj.getString("uuid");
					if (TextUtils.isEmpty(UUid)) {
						AppConst.UUID_FROM_SERVER = "e83fdad654";
					} else {
						AppConst.UUID_FROM_SERVER = UUid;
					}
				}
				
				JSONArray songs = obj.getJSONArray("list");
				
				String tidStr = mParams.get("tid");
				
				ErgeDaoFactory.resolveTvRecInfo(songs,img_url,UUid,tidStr);
			
			}

		} catch (JSONException e) {
			e.printStackTrace();
			
		}
	}
	

	/**
	 * 解析分类信息
	 * @param jsonParser
	 */
	private void parseChannelinfo(JSONTokener jsonParser) {
		// Has no "msg" check; "baseurl" defaults to "" while "list" is required.
		JSONObject obj;
		try {
			obj = (JSONObject) jsonParser.nextValue();
			if (null == obj) {
				return;
			}
			// 分类的图片baseUrl
			String baseurl = "";
			if (!obj.isNull("baseurl")) {
				baseurl = obj.getString("baseurl");
			}
			JSONArray channel = obj.getJSONArray("list");
			ErgeDaoFactory.resolveChannel(channel, baseurl);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	

	/**
	 * Returns the whole response body for status 200, and null otherwise. A non-200 status sends
	 * no broadcast; only a thrown exception does.
	 */
	public byte[] executePost(String url, Map<String, String> parameters, HttpClient httpClient) {
		byte[] result = null;
		HttpPost httpRequest = null;

		try {
			// The setting xblergetv.api_url points the api.example host at another server.
			httpRequest = new HttpPost(url.replace(API_HOST, System.getProperty("xblergetv.api_url", API_HOST)));
			// When the property is unset, replace swaps the prefix for itself and the URL is
			// unchanged.
			httpRequest.setHeader("accept", "*/*");
			// 此处是设定超时时间
			httpClient.getParams().setParameter("http.connection.timeout", 5000);
			httpClient.getParams().setParameter("http.socket.timeout", 5000);
			// A null or empty map sends a POST with no body.
			if(parameters != null && parameters.size() > 0) {
				Set<Map.Entry<String, String>> paramSet = parameters.entrySet();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> param : paramSet) {
					params.add(new BasicNameValuePair(param.getKey(), param.getValue()));
				}
				
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a timeout or an encoding error, is broadcast app-wide.
			mBaseApplication.sendBroadcast(new Intent("NET_CONNECT_FAIL"));
		} finally {
			if (httpRequest != null) {
				// Runs after the body has been copied into the array, so aborting frees the
				// connection without losing data.
				httpRequest.abort();
			}
		}
		return result;
	}

	/**
	 * handle runs on the worker thread, not the UI thread.
	 */
	public interface OnHttpEnd {
		public void handle(int result);
	}
}
