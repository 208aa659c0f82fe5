/*
 * Catch-all message envelope holding status, request and timing codes plus optional slots for
 * nearly every other record in this package. The constructor and setData stamp the same client
 * metadata. Both read the session id, uuid, locale and country from AppConstants, so those static
 * values must be set before a Data is built or refreshed.
 */
package com.taldeza.dataClasses;

import com.taldeza.dataClasses.account.TitleData;
import com.taldeza.dataClasses.advertisements.AdData;
import com.taldeza.dataClasses.chat.ChatMessageData;
import com.taldeza.dataClasses.chat.ChatSessionData;
import com.taldeza.dataClasses.payment.IABTransactionData;
import com.taldeza.dataClasses.payment.IPGTransactionData;

import java.util.List;
import java.util.Map;

import unnamed.AppConstants;

public class Data {

	public int response;
	public int state;

	public int request;
	public int subRequest;
	public int lowerSubRequest;
	public int gameRequest;
	public int userID;
	public long time;
	public String gamerTag;
	public int gamerTagChangePrice;
	public String gameName;

	public int fillWith;

	public int loadingPercent;

	public Profile profile;
	public CoinChargeSettings coinChargeSettings;

	public AccountData account;
	public List<AccountData> accounts;
	public List<AccountData> topPlayers;
	public AccountData player;
	public ClientClass client;
	public String market;
	public int appVersion;
	public int apiVersion;
	public String appName;
	public String platform;
	public String language;
	public String country;
	public News news;
	public List<News> newsList;
	public GameData game;
	public List<GameData> games;

	/**
	 * homepage maps a string key to a list of games, while onlinePlayers and gameStats map strings
	 * to integer values.
	 */
	public Map<String, List<GameData>> homepage;
	public Map<String, Integer> onlinePlayers;
	public Map<String, Integer> gameStats;

	public Asset asset;
	public List<Asset> assets;
	public ChatSessionData chatSession;
	public ChatMessageData chatMessage;
	public List<ChatMessageData> chatMessages;

	public List<Mapping> mappings;
	public League league;
	public League nextLeague;
	public Lottery lottery;
	public List<Lottery> lotteries;
	public Product product;
	public List<Product> products;
	public FileClass file;
	public List<FileClass> files;
	public Friend friend;
	public List<Friend> friends;
	public String message;
	public AdData ad;
	public Toast toast;
	public ReportClass report;
	public GameSettingsClass gameSettings;
	public UpdateInfoClass updateInfo;
	public List<TitleData> titles;
	public IABTransactionData iabTransaction;
	public IPGTransactionData ipgTransaction;
	public Question question;
	public List<Question> questions;

	public int entryFee;

	/**
	 * Creates an account holding only the session id and a client holding only the session uuid,
	 * then fills in the fixed platform, app name, market and version values. Every other field
	 * starts at null, zero or false.
	 */
	public Data() {
		account = new AccountData();
		account.id = AppConstants.Session.id;

		client = new ClientClass();
		client.uuid = AppConstants.Session.uuid;

		// Country and locale are read at construction time, so an object built before they are
		// known keeps the old values until setData runs.
		country = AppConstants.countryCode;
		language = AppConstants.Session.locale;
		platform = "Android";
		appName = "CafeGame";
		market = "GooglePlay";
		appVersion = 98;
		apiVersion = 1;
	}

	/**
	 * Re-stamps the metadata on an existing object and returns the same instance for chaining.
	 * Unlike the constructor, it keeps a non-null account even if its id differs from the session
	 * id.
	 */
	public Data setData() {
		if (account == null) {
			account = new AccountData();
			account.id = AppConstants.Session.id;
		}

		// client is always replaced, so any fields set on the previous client, such as firebaseID
		// or model, are discarded.
		client = new ClientClass();
		client.uuid = AppConstants.Session.uuid;

		country = AppConstants.countryCode;
		language = AppConstants.Session.locale;
		platform = "Android";
		appName = "CafeGame";
		market = "GooglePlay";
		appVersion = 98;
		apiVersion = 1;

		return this;
	}
}
