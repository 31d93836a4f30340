/*
 * Keeps an in-memory cache of the song and channel rows that two DAOs read from SQLite, and merges
 * in the carousel, recommendation, channel and topic lists that the server sends as JSON.
 * initFactory opens the DAOs through one shared helper and loads every row. It derives the stored
 * carousel (lunbo -1) and recommendation (recommand -2) lists from the song cache, then asks the
 * server for channels when a network is present. Each resolve method parses one reply, reuses
 * cached beans found by vuid, and inserts or updates rows matched by name. insert and delete keep
 * mSongList and mChannelList in step with the database, the favorite, history and download helpers
 * change the cached bean and then its row, and the list getters prefer the network lists once they
 * hold entries.
 */
package com.dorronex.xblergetv.dao.factory;

import android.content.Context;
import android.text.TextUtils;

import com.dorronex.xblergetv.AppConst;
import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.xblergetv.bean.AbstractBean;
import com.dorronex.xblergetv.bean.ChannelBean;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.IBasicDao;
import com.dorronex.xblergetv.dao.impl.ChannelDao;
import com.dorronex.xblergetv.dao.impl.SongDao;
import com.dorronex.xblergetv.network.HttpPostConnect;
import com.dorronex.xblergetv.util.CheckNet;
import com.dorronex.xblergetv.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErgeDaoFactory {
	/**
	 * One helper serves both DAOs; whichever DAO getter runs first creates it from the context
	 * passed in.
	 */
	private static ErgeSQLiteOpenHelper helper = null;
	/**
	 * Holds the message the songs or channels DAO gave after the latest update, insert, delete,
	 * get or clear made through this class.
	 */
	private static String resultMessage = "";
	private static IBasicDao<SongBean> songDao = null;

	private static IBasicDao<ChannelBean> channelDao = null;

	/**
	 * Every stored song row. initSongList replaces the list object, insert adds new songs at the
	 * front, and find, the favorite and history lists, and the flag checks all scan it.
	 */
	private static List<SongBean> mSongList = new ArrayList<SongBean>();
	public static List<ChannelBean> mChannelList = new ArrayList<ChannelBean>();
	public static List<ChannelBean> mNetChannelList = new ArrayList<ChannelBean>();
	public static List<SongBean> mTvLunboList = new ArrayList<SongBean>();// 数据库轮播
	public static List<SongBean> mNetTvLunboList = new ArrayList<SongBean>();// 网络轮播
	public static List<SongBean> mTvRecSongList = new ArrayList<SongBean>();// 数据库推荐
	public static List<SongBean> mNetTvRecSongList = new ArrayList<SongBean>();// 网络推荐
	/**
	 * Each flag turns true only when its resolve method gets a non-empty array; after that the
	 * method returns at once, so each reply is merged at most once.
	 */
	public static boolean isChannelSuccess = false;
	public static boolean isTvLunboSuccess = false;
	public static boolean isTvRECSuccess = false;

	/**
	 * Order matters: the DAOs must exist before initChannel and initSongList read through them.
	 * The carousel and recommendation lists are filtered out of mSongList, so they must load after
	 * it. The server is queried only when checkNet returns nonzero. It holds the class lock, as the
	 * resolve methods do, so a reply parsed meanwhile waits until the lists are read.
	 */
	public static synchronized void initFactory(Context c) {
		// The DAOs are only created when missing, so a repeated call reuses them, while the
		// channel and song lists are read again from the database.
		if (songDao == null) {
			songDao = getDownloadDao(c);
		}
		if (channelDao == null) {
			channelDao = getChannelDao(c);
		}
		initChannel();
		initSongList();
		// 初始化轮播列表
		initTvLonbo();
		// 初始化推荐列表
		initTvRec();

		// The channel request also triggers the topic requests, so without a network only the
		// stored lists are available.
		int tpye = CheckNet.checkNet(c);
		if (tpye != CheckNet.NO_NETWORK) {
			startInitChannel();
		}
	}

	/**
	 * Posts the device ids, device "1" and the app version. Nothing is returned, and the
	 * connection object is not kept here.
	 */
	private static void startInitChannel() {
		String httpUrl = "http://api.example/erge/getTVChannelList.php";
		HashMap<String, String> paramas = new HashMap<String, String>();
		paramas.put("udid", BaseApplication.INSTANCE.getAndroidId());
		paramas.put("deviceid", BaseApplication.INSTANCE.getDeviceId_2());
		paramas.put("device", "1");
		paramas.put("version", AppConst.CURRENT_VERSION);
		new HttpPostConnect(httpUrl, (byte) 2, paramas);
	}

	/**
	 * Builds the song list for topic tid and stores it in TopicstjEngine, replacing any earlier
	 * list for that tid. Unlike the other resolve methods it is not synchronized, writes nothing
	 * to the database and has no success flag.
	 */
	public static void resolveTopicssongInfo(JSONArray hot, String baseurl,
			String uuid, String tid) {
		if (hot == null) {
			return;
		}
		ArrayList<SongBean> mTopicsSongList = new ArrayList<SongBean>();
		for (int i = 0; i < hot.length(); i++) {

			JSONObject item_obj = null;
			try {
				// A bad element leaves item_obj null, and the loop still goes on to read fields
				// from it.
				item_obj = hot.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String vuid = Utils.jsTryStr("vuid", item_obj);
			SongBean bean = find(vuid);
			if (bean != null) {
				// For a cached song only the in-memory photo is refreshed, with no update call.
				// For example, a baseurl of "base/" and an img of "a.jpg" give "base/a.jpg".
				if (!(bean.getPhoto().equals(baseurl
						+ Utils.jsTryStr("img", item_obj)))) {
					bean.setPhoto(baseurl + Utils.jsTryStr("img", item_obj));
				}
			} else {
				bean = new SongBean();
				bean.setVuid(vuid);
				bean.setSid(Utils.jsTryStr("id", item_obj));
				bean.setName(Utils.jsTryStr("vn", item_obj));
				bean.setPhoto(baseurl + Utils.jsTryStr("img", item_obj));
				bean.setOriphoto(baseurl + Utils.jsTryStr("oriimg", item_obj));
				bean.setVsize(Utils.jsTryStr("vsize", item_obj));
				bean.setVduration(Utils.jsTryStr("vdu", item_obj));
				bean.setUuid(uuid);
				bean.setCreatetime(new Date());
			}
			mTopicsSongList.add(bean);
		}
		if (mTopicsSongList.size() > 0) {
			TopicstjEngine.addSongList(tid, mTopicsSongList);
		}
	}

	/**
	 * Runs under the class lock, so it never overlaps the other two resolve methods or
	 * initFactory. Network entries are matched to the stored recommendations by name only.
	 */
	public static synchronized void resolveTvRecInfo(JSONArray tvsong,
			String baseurl, String uuid, String tid) {
		if (tvsong == null || isTvRECSuccess) {
			return;
		}
		// An empty array leaves the flag false, so a later non-empty reply is still accepted.
		if (tvsong.length() > 0) {
			isTvRECSuccess = true;
		}
		// The network list is rebuilt from this reply alone.
		mNetTvRecSongList.clear();
		for (int i = 0; i < tvsong.length(); i++) {
			JSONObject item_obj = null;
			try {
				item_obj = tvsong.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String vuid = Utils.jsTryStr("vuid", item_obj);
			SongBean bean = find(vuid);
			if (bean != null) {
				if (!(bean.getPhoto().equals(baseurl
						+ Utils.jsTryStr("img", item_obj)))) {
					bean.setPhoto(baseurl + Utils.jsTryStr("img", item_obj));
				}
				// A cached song (one played, say) gets the marker in its own row and joins the stored
				// recommendations, so the loop below does not insert it again.
				if (bean.getRecommand() != -2) {
					bean.setRecommand(-2);
					update(bean);
					mTvRecSongList.add(bean);
				}
			} else {
				bean = new SongBean();
				bean.setVuid(vuid);
				bean.setSid(Utils.jsTryStr("id", item_obj));
				bean.setName(Utils.jsTryStr("vn", item_obj));
				bean.setPhoto(baseurl + Utils.jsTryStr("img", item_obj));
				bean.setOriphoto(baseurl + Utils.jsTryStr("oriimg", item_obj));
				bean.setVsize(Utils.jsTryStr("vsize", item_obj));
				bean.setVduration(Utils.jsTryStr("vdu", item_obj));
				bean.setRecommand(-2);
				bean.setUuid(uuid);
				bean.setCreatetime(new Date());
			}
			// Entries that also went into mTvRecSongList just above match themselves by name
			// below, so they are not inserted again.
			mNetTvRecSongList.add(bean);
		}
		if (mNetTvRecSongList == null || mNetTvRecSongList.size() <= 0) {
			return;
		}
		for (int i = 0; i < mNetTvRecSongList.size(); i++) {
			boolean isExist = false;
			for (int j = 0; j < mTvRecSongList.size(); j++) {
				if (mNetTvRecSongList.get(i).getName()
						.equals(mTvRecSongList.get(j).getName())) {
					isExist = true;
					break;
				}
			}
			// An existing row is rewritten only while the create-or-update flag is set, otherwise
			// it keeps the stored values.
			if (isExist) {
				if(Utils.isDbCreateorUpdate()){
					update(mNetTvRecSongList.get(i));
				}
			} else {
				// insert also puts the new song at the front of mSongList, so a later find by its
				// vuid returns this bean.
				insert(mNetTvRecSongList.get(i));
			}
		}
		// Clearing the flag means that, of the three synchronized resolve methods, only the first
		// to run while it is set rewrites existing rows.
		if(Utils.isDbCreateorUpdate()){
			Utils.setDbCreateorUpdate(false);
		}
	}

	/**
	 * Same flow as resolveTvRecInfo, but for the carousel, and a stored row must match both name
	 * and recommand value.
	 */
	public static synchronized void resolveTvLunboInfo(JSONArray tvsong,
			String baseurl, String uuid, String tid) {
		if (tvsong == null || isTvLunboSuccess) {
			return;
		}
		if (tvsong.length() > 0) {
			isTvLunboSuccess = true;
		}
		mNetTvLunboList.clear();
		for (int i = 0; i < tvsong.length(); i++) {
			JSONObject item_obj = null;
			try {
				item_obj = tvsong.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String vuid = Utils.jsTryStr("vuid", item_obj);
			SongBean bean = find(vuid);
			// For a song already cached, only the original image is refreshed and the marker set, in
			// its row too, and it joins the stored carousel so that it is not inserted again. The
			// cached instance keeps its favorite, history and download state.
			if (bean != null) {
				if (!(bean.getOriphoto().equals(baseurl
						+ Utils.jsTryStr("oriimg", item_obj)))) {
					bean.setOriphoto(baseurl
							+ Utils.jsTryStr("oriimg", item_obj));
				}
				if (bean.getLunbo() != -1) {
					bean.setLunbo(-1);
					update(bean);
					mTvLunboList.add(bean);
				}
			} else {
				bean = new SongBean();
				bean.setVuid(vuid);
				bean.setSid(Utils.jsTryStr("id", item_obj));
				bean.setName(Utils.jsTryStr("vn", item_obj));
				bean.setPhoto(baseurl + Utils.jsTryStr("img", item_obj));
				bean.setOriphoto(baseurl + Utils.jsTryStr("oriimg", item_obj));
				bean.setVsize(Utils.jsTryStr("vsize", item_obj));
				bean.setVduration(Utils.jsTryStr("vdu", item_obj));
				bean.setLunbo(-1);
				bean.setUuid(uuid);
				bean.setCreatetime(new Date());
			}
			mNetTvLunboList.add(bean);
		}

		if (mNetTvLunboList == null || mNetTvLunboList.size() <= 0) {
			return;
		}
		for (int j = 0; j < mNetTvLunboList.size(); j++) {
			boolean isExist = false;
			for (int k = 0; k < mTvLunboList.size(); k++) {
				if (mNetTvLunboList.get(j).getName()
						.equals(mTvLunboList.get(k).getName())) {
					// A same-name row with a different recommand value does not end the scan, so a
					// later row can still match. If no row matches, the entry is inserted as a new
					// song.
					if (mNetTvLunboList.get(j).getRecommand() == mTvLunboList
							.get(k).getRecommand()) {
						isExist = true;
						break;
					} else {
						isExist = false;
					}
				}

			}
			if (!isExist) {
				insert(mNetTvLunboList.get(j));
			} else {
				if(Utils.isDbCreateorUpdate())
					update(mNetTvLunboList.get(j));
			}
		}
		if (Utils.isDbCreateorUpdate()) {
			Utils.setDbCreateorUpdate(false);
		}
	}

	/**
	 * Each parsed channel whose id has no entry in TopicstjEngine yet starts a topic request, so
	 * topic lists load after the channel reply and in its order.
	 */
	public static synchronized void resolveChannel(JSONArray channel,
			String baseurl) {
		if (channel == null || isChannelSuccess) {
			return;
		}
		if (channel.length() > 0) {
			isChannelSuccess = true;
		}
		mNetChannelList.clear();
		for (int i = 0; i < channel.length(); i++) {
			JSONObject item_obj = null;
			try {
				item_obj = channel.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ChannelBean cb = new ChannelBean();
			cb.setCid(Utils.jsTryStr("id", item_obj));
			cb.setName(Utils.jsTryStr("vn", item_obj));
			cb.setPhoto(baseurl + Utils.jsTryStr("img", item_obj));
			cb.setViewcount(Utils.jsTryStr("vc", item_obj));
			cb.setMod(Utils.jsTryStr("mod", item_obj));
			cb.setCreatetime(new Date());
			mNetChannelList.add(cb);
			// containsKey turns true only once a non-empty topic list is stored, so a topic still
			// loading, or one that came back empty, is requested again.
			if (!TopicstjEngine.containsKey(cb.getCid())) {
				startSongsInfo(cb.getCid());
			}
		}
		if (mNetChannelList == null || mNetChannelList.size() <= 0) {
			return;
		}
		for (int i = 0; i < mNetChannelList.size(); i++) {
			boolean isExist = false;
			for (int j = 0; j < mChannelList.size(); j++) {
				if (mNetChannelList.get(i).getName()
						.equals(mChannelList.get(j).getName())) {
					isExist = true;
					break;
				}
			}
			// Channels are matched by name. A new channel goes to the database and to the end of
			// mChannelList.
			if (isExist) {
				if (Utils.isDbCreateorUpdate())
					update(mNetChannelList.get(i));
			} else {

				insert(mNetChannelList.get(i));
			}

		}
		if (Utils.isDbCreateorUpdate()) {
			Utils.setDbCreateorUpdate(false);
		}
	}

	/**
	 * Posts only the topic id; the reply fills TopicstjEngine through resolveTopicssongInfo.
	 */
	public static void startSongsInfo(String tid) {
		String httpUrl = "http://api.example/erge/getTVTopicInfo.php";
		HashMap<String, String> paramas = new HashMap<String, String>();
		paramas.put("tid", tid);
		new HttpPostConnect(httpUrl, (byte) 4, paramas);
	}

	/**
	 * Maps a topic id to its song list. getSongList returns null for an id never stored, and
	 * addSongList replaces an earlier list for the same id.
	 */
	public static class TopicstjEngine {
		private static Map<String, ArrayList<SongBean>> mTopicsEngine = new HashMap<String, ArrayList<SongBean>>();

		public static boolean containsKey(String id) {
			return mTopicsEngine.containsKey(id);
		}

		public static ArrayList<SongBean> getSongList(String id) {
			return mTopicsEngine.get(id);
		}

		public static void addSongList(String id, ArrayList<SongBean> songs) {
			mTopicsEngine.put(id, songs);
		}

		public static void clearSongList() {
			if (mTopicsEngine.size() > 0) {
				mTopicsEngine.clear();
			}
		}
	}

	private static IBasicDao<SongBean> getDownloadDao(Context c) {
		if (helper == null) {
			helper = new ErgeSQLiteOpenHelper(c);
		}
		return SongDao.getInstance(helper);
	}

	private static IBasicDao<ChannelBean> getChannelDao(Context c) {
		if (helper == null) {
			helper = new ErgeSQLiteOpenHelper(c);
		}
		return ChannelDao.getInstance(helper);
	}

	/**
	 * The new list object replaces the old one, so a caller still holding the previous reference
	 * does not see later inserts.
	 */
	private static void initSongList() {
		mSongList = songDao.getList(new SongBean());
	}

	/**
	 * Collects the same bean objects as mSongList, so a change made to a cached song also shows in
	 * the carousel list.
	 */
	private static void initTvLonbo() {
		for (int i = 0; i < mSongList.size(); i++) {
			if (mSongList.get(i).getLunbo() == -1) {
				mTvLunboList.add(mSongList.get(i));
			}
		}
	}

	private static void initTvRec() {
		for (int i = 0; i < mSongList.size(); i++) {
			if (mSongList.get(i).getRecommand() == -2) {
				mTvRecSongList.add(mSongList.get(i));
			}
		}
	}

	/**
	 * Returns the live list, or null rather than an empty list when no songs are cached.
	 */
	public static List<SongBean> getAllSongList() {
		if (mSongList != null && mSongList.size() > 0) {
			return mSongList;
		}
		return null;
	}

	/**
	 * Gives a new list on each call, holding the same bean objects as the cache.
	 */
	public static ArrayList<SongBean> getFavoriteList() {
		ArrayList<SongBean> favList = new ArrayList<SongBean>();
		int i;
		for (i = 0; i < mSongList.size(); i++) {
			if (mSongList.get(i).getFavorite() == 1) {
				favList.add(mSongList.get(i));
			}
		}

		return favList;
	}

	public static ArrayList<SongBean> getHistoryList() {
		ArrayList<SongBean> hisList = new ArrayList<SongBean>();
		int i;
		for (i = 0; i < mSongList.size(); i++) {
			if (mSongList.get(i).getEverPlay() == 1) {
				hisList.add(mSongList.get(i));
			}
		}

		return hisList;
	}

	/**
	 * Once the carousel reply has entries it wins over the stored carousel. The list returned is
	 * the live one, and a resolve call can clear and refill it.
	 */
	public static List<SongBean> getTvLunboList() {
		List<SongBean> result = new ArrayList<SongBean>();
		if (mNetTvLunboList.size() > 0) {
			result = mNetTvLunboList;
		} else {
			result = mTvLunboList;
		}
		return result;
	}

	public static List<SongBean> getTvRecList() {
		List<SongBean> result = new ArrayList<SongBean>();
		if (mNetTvRecSongList.size() > 0) {
			result = mNetTvRecSongList;
		} else {
			result = mTvRecSongList;
		}
		return result;
	}

	public static <T extends AbstractBean> List<T> getList(T data) {
		return null;
	}

	/**
	 * For each network entry, the first stored row with the same name decides the outcome. The
	 * entry is inserted unless the photo matches (and, for carousel rows, the recommand value as
	 * well) or it is already cached, as the entries the resolve methods inserted are. With no
	 * stored rows nothing is inserted: the resolve methods inserted every entry then. Exceptions
	 * are printed and swallowed.
	 */
	public static void saveInitData() {
		try {
			if (mNetTvLunboList != null && mNetTvLunboList.size() > 0) {
				for (int i = 0; i < mNetTvLunboList.size(); i++) {
					boolean isExist = false;
					if (mTvLunboList != null && mTvLunboList.size() > 0) {
						for (int j = 0; j < mTvLunboList.size(); j++) {
							if (mNetTvLunboList.get(i).getName()
									.equals(mTvLunboList.get(j).getName())) {
								if ((mNetTvLunboList.get(i).getRecommand() == mTvLunboList
										.get(j).getRecommand())
										&& (mNetTvLunboList.get(i).getPhoto()
												.equals(mTvLunboList.get(j)
														.getPhoto()))) {
									isExist = true;
									break;
								} else {
									isExist = false;
									break;
								}
							}

						}
						if (!isExist && !mSongList.contains(mNetTvLunboList.get(i))) {
							insert(mNetTvLunboList.get(i));
						}
					}
				}

			}
			if (mNetTvRecSongList != null && mNetTvRecSongList.size() > 0) {
				for (int i = 0; i < mNetTvRecSongList.size(); i++) {
					boolean isExist = false;
					if (mTvRecSongList != null && mTvRecSongList.size() > 0) {
						for (int j = 0; j < mTvRecSongList.size(); j++) {
							if (mNetTvRecSongList.get(i).getName()
									.equals(mTvRecSongList.get(j).getName())) {
								if (mNetTvRecSongList.get(i).getPhoto()
										.equals(mTvRecSongList.get(j)
												.getPhoto())) {
									isExist = true;
									break;
								} else {
									isExist = false;
									break;
								}
							}
						}
						if (!isExist && !mSongList.contains(mNetTvRecSongList.get(i))) {
							insert(mNetTvRecSongList.get(i));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While the create-or-update flag is clear, a network channel is marked hasNew when its first
	 * same-name stored row has a different mod or its own mod is null. For example, a stored mod
	 * "3" and a network mod "4" mark it. Any exception falls through to the stored list.
	 */
	public static List<ChannelBean> getChannelList() {
		try {
			if (mNetChannelList.size() > 0) {
				if (!Utils.isDbCreateorUpdate()) {
					for (int i = 0; i < mNetChannelList.size(); i++) {
						for (int j = 0; j < mChannelList.size(); j++) {
							if (mNetChannelList.get(i).getName()
									.equals(mChannelList.get(j).getName())) {
								if (mNetChannelList.get(i).getMod() == null) {
									mNetChannelList.get(i).setHasNew(true);
									break;
								}
								if (!mNetChannelList.get(i).getMod()
										.equals(mChannelList.get(j).getMod())) {
									mNetChannelList.get(i).setHasNew(true);
									break;
								}
								// The first same-name stored row decides the case, even when the
								// mods are equal.
								break;
							}
						}
					}
				}

				return mNetChannelList;
			}
		} catch (Exception e) {

		}

		return mChannelList;

	}

	/**
	 * Replaces the list object read from the channels DAO, just as initSongList does for songs.
	 */
	private static void initChannel() {
		mChannelList = channelDao.getList(new ChannelBean());
	}

	public static String getResultMessage() {
		return resultMessage;
	}

	/**
	 * Only songs and channels are handled. Any other bean returns false and leaves resultMessage
	 * as it was, and the cached lists are not touched because callers change the cached bean
	 * itself.
	 */
	public static <T extends AbstractBean> boolean update(T data) {
		boolean result = false;
		if (data instanceof SongBean) {
			result = songDao.update((SongBean) data);
			resultMessage = songDao.getResultMessage();
		}else if(data instanceof ChannelBean){
			result = channelDao.update((ChannelBean) data);
			resultMessage = channelDao.getResultMessage();
		}
		return result;
	}

	/**
	 * A song that the DAO accepts goes to the front of mSongList, and a channel to the end of
	 * mChannelList. A failed insert leaves the cache as it was.
	 */
	public static <T extends AbstractBean> boolean insert(T data) {
		boolean result = false;
		if (data instanceof SongBean) {
			result = songDao.insert((SongBean) data);
			resultMessage = songDao.getResultMessage();
			if (result) {
				mSongList.add(0, (SongBean) data);
			}
		}else if(data instanceof ChannelBean){
			result = channelDao.insert((ChannelBean) data);
			resultMessage = channelDao.getResultMessage();
			if (result) {
				mChannelList.add((ChannelBean) data);
			}
		}
		return result;
	}

	public static <T extends AbstractBean> boolean delete(T data) {
		boolean result = false;
		if (data instanceof SongBean) {
			result = songDao.delete((SongBean) data);
			resultMessage = songDao.getResultMessage();
			if (result) {
				// When equals finds no match, the first cached entry with the same id is removed
				// instead.
				if (!mSongList.remove(data)) {
					for (int i = 0; i < mSongList.size(); i++) {
						if (mSongList.get(i).getId() == data.getId()) {
							mSongList.remove(i);
							break;
						}
					}
				}

			}
		}else if(data instanceof ChannelBean){
			result = channelDao.delete((ChannelBean) data);
			resultMessage = channelDao.getResultMessage();
			if (result) {
				if (!mChannelList.remove(data)) {
					for (int i = 0; i < mChannelList.size(); i++) {
						if (mChannelList.get(i).getId() == data.getId()) {
							mChannelList.remove(i);
							break;
						}
					}
				}

			}
		}
		return result;
	}

	/**
	 * Only songs reach a DAO here; any other bean returns false.
	 */
	public static <T extends AbstractBean> boolean get(T data) {
		boolean result = false;
		if (data instanceof SongBean) {
			result = songDao.get((SongBean) data);
			resultMessage = songDao.getResultMessage();
		}

		return result;
	}

	/**
	 * Clears through the songs DAO only, and mSongList is left as it is.
	 */
	public static <T extends AbstractBean> boolean clear(T data) {
		boolean result = false;
		if (data instanceof SongBean) {
			result = songDao.clear((SongBean) data);
			resultMessage = songDao.getResultMessage();
		}

		return result;
	}

	/**
	 * The cached bean is marked as played, so it shows in getHistoryList at once. An uncached bean
	 * is inserted with the mark and becomes the cached one.
	 */
	public static void addHistory(SongBean bean) {
		SongBean cached;
		cached = find(bean.getVuid());
		if (cached != null) {
			cached.setEverPlay(1);
			cached.setLastPlayTime(new Date());
			if (update(cached)) {
			}
			return;
		} else {
			bean.setEverPlay(1);
			bean.setLastPlayTime(new Date());
			insert(bean);
			return;
		}

	}

	/**
	 * A song that is not cached is still inserted, with its played mark at 0.
	 */
	public static void removeHistory(SongBean bean) {
		SongBean cached;
		cached = find(bean.getVuid());
		if (cached != null) {
			cached.setEverPlay(0);
			cached.setLastPlayTime(new Date());
			if (update(cached)) {
			}
			return;
		} else {
			bean.setEverPlay(0);
			bean.setLastPlayTime(new Date());
			insert(bean);
			return;
		}

	}

	/**
	 * Calls removeHistory once per song, so songs missing from the cache are inserted as rows.
	 */
	public static void removeAllHistory(List<SongBean> historySongList) {

		if (historySongList == null || historySongList.size() < 1) {
			return;
		}

		for (int i = 0; i < historySongList.size(); i++) {
			removeHistory(historySongList.get(i));
		}
	}

	/**
	 * An empty or null list does nothing; otherwise each song goes through removeFavorite.
	 */
	public static void removeAllFavrite(List<SongBean> favSongList) {

		if (favSongList == null || favSongList.size() < 1) {
			return;
		}

		for (int i = 0; i < favSongList.size(); i++) {
			removeFavorite(favSongList.get(i));
		}
	}

	/**
	 * Updates the cached instance (found by vuid), so that the lists and isFavorite see the change;
	 * the caller's bean only when the song is not cached.
	 */
	public static void removeFavorite(SongBean bean) {
		SongBean cached = find(bean.getVuid());
		if (cached == null) {
			cached = bean;
		}
		cached.setFavorite(0);
		cached.setFavoritelook("1");
		if (update(cached)) {
		}
		return;

	}

	/**
	 * Returns the first cached song with an equal vuid, and null for an empty vuid or an empty
	 * cache. Every vuid lookup in this class goes through this linear scan.
	 */
	public static SongBean find(String vuid) {
		if (TextUtils.isEmpty(vuid) || mSongList == null
				|| mSongList.size() == 0) {
			return null;
		}

		for (int i = 0; i < mSongList.size(); i++) {
			if (vuid.equals(mSongList.get(i).getVuid())) {
				return mSongList.get(i);
			}
		}

		return null;
	}

	public static boolean isManualStop(String vu) {
		if (TextUtils.isEmpty(vu) || mSongList == null
				|| mSongList.size() == 0) {
			return false;
		}

		for (int i = 0; i < mSongList.size(); i++) {
			if (vu.equals(mSongList.get(i).getVuid())) {
				// 6 marks a download stopped by the user
				return mSongList.get(i).getDownload() == 6;
			}
		}

		return false;
	}

	/**
	 * Matches by vuid against the cache, so a song that is not cached counts as not a favorite.
	 */
	public static boolean isFavorite(SongBean song) {
		for (int i = 0; i < mSongList.size(); i++) {
			if (mSongList.get(i).getVuid().equals(song.getVuid())) {
				return mSongList.get(i).getFavorite() == 1;
			}
		}

		return false;
	}

	/**
	 * Compares names against the network carousel list only, so it returns false until a carousel
	 * reply has been merged.
	 */
	public static boolean isTvRecommand(SongBean bean) {

		for (SongBean song : mNetTvLunboList) {
			if (song.getName().equals(bean.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A song in the network carousel is left unmarked, and the cached bean is still returned, or
	 * null when the song is not cached. Otherwise the cached bean is updated, or the caller's bean
	 * is inserted and returned.
	 */
	public static SongBean addFavorite(SongBean bean) {

		SongBean cached;
		cached = find(bean.getVuid());
		if (!isTvRecommand(bean)) {
			if (cached != null) {
				cached.setFavorite(1);
				cached.setFavoritelook("0");
				cached.setLastFavTime(new Date());
				if (update(cached)) {
				}

			} else {
				bean.setFavoritelook("0");
				bean.setFavorite(1);
				bean.setLastFavTime(new Date());
				if (insert(bean)) {
				}
				cached = bean;
			}
		}
		return cached;
	}

	/**
	 * Sets the first cached song with this vuid to download 0. If the row update fails, the old
	 * value is restored so memory matches the database. It returns false when the song is not
	 * cached or the update fails.
	 */
	public static boolean removeDownload(String vu) {
		for (int i = 0; i < mSongList.size(); i++) {
			if (vu.equals(mSongList.get(i).getVuid())) {
				int oldDownload = mSongList.get(i).getDownload();
				mSongList.get(i).setDownload(0);
				if (update(mSongList.get(i))) {
					return true;
				} else {
					mSongList.get(i).setDownload(oldDownload);
				}
				break;
			}
		}
		return false;
	}
}
