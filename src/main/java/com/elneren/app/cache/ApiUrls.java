/*
 * Holds the app's request addresses, relative API paths, format templates, query fragments, cache
 * key names and time spans as static fields, so request code can assemble a URL from these pieces.
 * The addresses end in one of four ways: with "?", so parameters follow; with "name=", so a value
 * is appended directly; with "%s"/"%d" placeholders for String.format; or with a bare path. The
 * String literals are compile-time constants, so Java copies them into every class that reads
 * them, and changing one needs callers to be recompiled. Only cacheDirPath, debugEnabled and the
 * five roll-room getters run at runtime; the getters choose a CSGO or non-CSGO address through
 * GameTypeUtils.isCsgo on every call.
 */
package com.elneren.app.cache;

import android.content.Context;
import android.os.Environment;
import com.elneren.app.access.GameTypeUtils;

/**
 * Holds only static members: a shared table of strings and numbers plus five lookup methods, with
 * no instance state.
 */
public class ApiUrls {

	/**
	 * Ends with a slash and has no "?", so any query string must start with its own "?".
	 */
	public static final String shareHistoryUrl = "http://api2.appdata.example/api/share_history/";

	/**
	 * Ends with "steam_id=", so the id is concatenated straight on; appending "123" gives
	 * ".../input_data/?steam_id=123".
	 */
	public static final String csgoPlayerInputDataUrl = "http://api2.appdata.example/api/csgo/player/input_data/?steam_id=";

	public static final String dota2FaqUrl = "http://api2.appdata.example/api/dota2/faq/";

	public static final String playerPowerValueUrl = "http://api2.appdata.example/api/player/power_value/?steam_id=";

	public static final String playerInfoUrl = "http://api2.appdata.example/api/player/info/?steam_id=";

	public static final String playerSummaryUrl = "http://api2.appdata.example/api/player/summary/?steam_id=";

	public static final String playerSteamFriendsUrl = "http://api2.appdata.example/api/player/steam_friends/?steam_id=";

	public static final String matchDetailUrl = "http://api2.appdata.example/api/match/detail/?match_id=";

	/**
	 * Ends with a bare "?", so the "&"-prefixed fragments below join cleanly; heroTrendUrl +
	 * heroIdParam + "5" gives ".../hero/trend/?&hero_id=5", an empty first pair that standard
	 * query parsers skip.
	 */
	public static final String heroTrendUrl = "http://api2.appdata.example/api/hero/trend/?";

	public static final String heroStatFilterUrl = "http://api2.appdata.example/api/hero/stat/filter/?";

	/**
	 * Uses the www host rather than api2, like itemStatUrl and the other webportal entries, so the
	 * host differs even though the path style is the same.
	 */
	public static final String heroStatUrl = "http://www.webportal.example/api/hero/stat/?";

	public static final String heroItemsUrl = "http://api2.appdata.example/api/hero/items/?hero=";

	public static final String heroMatchUpsUrl = "http://api2.appdata.example/api/hero/match_ups/?hero=";

	public static final String heroSkillSeqUrl = "http://api2.appdata.example/api/hero/skill_seq/?hero=";

	public static final String heroRankingsUrl = "http://api2.appdata.example/api/hero/rankings/?";

	public static final String heroRankingsDetailUrl = "http://api2.appdata.example/api/hero/rankings/detail/?name=";

	public static final String itemStatUrl = "http://www.webportal.example/api/item/stat/?";

	public static final String playerPeakListUrl = "http://api2.appdata.example/api/player/peak_list/?steam_id=";

	public static final String quizHomeUrl = "http://api2.appdata.example/api/quiz/home/v2/?";

	public static final String accountMmrHelpUrl = "http://api2.appdata.example/api/account/mmr_help/?";

	public static final String csgoActivityHomeUrl = "http://api2.appdata.example/api/activity/csgo/home/?";

	public static final String itemDetailOverviewUrl = "http://www.webportal.example/api/item/detail/overview/?name=";

	public static final String heroDetailOverviewUrl = "http://www.webportal.example/api/hero/detail/overview/?name=";

	public static final String playerHeroesUrl = "http://api2.appdata.example/api/player/heroes/?steam_id=";

	public static final String playerMatchesUrl = "http://api2.appdata.example/api/player/matches/?steam_id=";

	public static final String playerDailyMatchesUrl = "http://api2.appdata.example/api/player/daily_matches/?steam_id=";

	/**
	 * From here to favourListUrl the addresses sit on the news host under "/maxnews", the same
	 * prefix that newsApiBaseUrl builds.
	 */
	public static final String newsListUrl = "http://news2.appdata.example/maxnews/app/list/?";

	public static final String refreshDataUrl = "http://api2.appdata.example/api/account/refresh_data/?steam_id=";

	public static final String serverStatusUrl = "http://api2.appdata.example/api/get_server_status/?";

	/**
	 * String.format template whose two %d slots need integer arguments;
	 * String.format(getCommentUrl, "42", 0, 20) gives "...?newsid=42&offset=0&limit=20", while
	 * passing a String for a %d throws IllegalFormatConversionException.
	 */
	public static final String getCommentUrl = "http://news2.appdata.example/maxnews/comment/getcomment?newsid=%s&offset=%d&limit=%d";

	public static final String postCommentUrl = "http://news2.appdata.example/maxnews/comment/postcomment?";

	public static final String postFavourUrl = "http://news2.appdata.example/maxnews/favour/postfavour?";

	public static final String hasReplyUrl = "http://news2.appdata.example/maxnews/comment/hasreply?";

	public static final String userCommentUrl = "http://news2.appdata.example/maxnews/comment/user?";

	public static final String deleteFavourUrl = "http://news2.appdata.example/maxnews/favour/deletefavour?";

	public static final String deleteCommentUrl = "http://news2.appdata.example/maxnews/comment/delete?";

	public static final String supportCommentUrl = "http://news2.appdata.example/maxnews/comment/support?";

	public static final String reportCommentUrl = "http://news2.appdata.example/maxnews/comment/report?";

	public static final String favourListUrl = "http://news2.appdata.example/maxnews/favour/getfavourlist?userid=";

	/**
	 * Ends with "offset=", so the offset number goes first and limitParam can follow: teamListUrl
	 * + 0 + limitParam + 20 gives "...?offset=0&limit=20".
	 */
	public static final String teamListUrl = "http://api2.appdata.example/api/team/list/?offset=";

	public static final String teamMembersUrl = "http://api2.appdata.example/api/team/members/?team_id=";

	public static final String teamMatchesUrl = "http://api2.appdata.example/api/team/matches_v2/?team_id=";

	public static final String teamSummaryUrl = "http://api2.appdata.example/api/team/summary/?team_id=";

	public static final String leagueTeamMatchesUrl = "http://api2.appdata.example/api/league/get_team_matches/?team_id=";

	public static final String abilityImgUrl = "http://api2.appdata.example/api/img/get_ability_img_url/?name=";

	public static final String itemImgUrl = "http://api2.appdata.example/api/img/get_item_img_url/?name=";

	public static final String heroImgUrl = "http://api2.appdata.example/api/img/get_hero_img_url/?name=";

	/**
	 * Takes an offset the same way teamListUrl does; liveMatchDetailUrl below takes a lobby id
	 * instead.
	 */
	public static final String liveMatchesUrl = "http://api2.appdata.example/api/live/matches/?offset=";

	public static final String liveMatchDetailUrl = "http://api2.appdata.example/api/live/match_detail/?lobby_id=";

	public static final String followListUrl = "http://api2.appdata.example/api/account/follow_list/?";

	public static final String followSteamIdUrl = "http://api2.appdata.example/api/account/follow_steam_id/?steam_id=";

	/**
	 * The list value is appended as one raw string; its separator format is not set here.
	 */
	public static final String followSteamIdListUrl = "http://api2.appdata.example/api/account/follow_steam_id_list/?steam_id_list=";

	public static final String teamPlayersStatsUrl = "http://api2.appdata.example/api/player/teamplayers_stats/?steam_id=";

	public static final String teammatesUrl = "http://api2.appdata.example/api/player/teammates/?steam_id=";

	public static final String playerTrendUrl = "http://api2.appdata.example/api/player/trend/?steam_id=";

	/**
	 * The search text is concatenated without encoding, so spaces or "&" in it must be URL-encoded
	 * first or they will split the query.
	 */
	public static final String searchUrl = "http://api2.appdata.example/api/search/?q=";

	public static final String ladderUrl = "http://api2.appdata.example/api/player/ladder/?division=";

	public static final String verifiedListUrl = "http://api2.appdata.example/api/player/verified_list/?offset=";

	public static final String videoDetailUrl = "http://api2.appdata.example/api/video/detail/?link=";
	
	public static final String videoDetailH5Url = "http://api2.appdata.example/api/video/detail/h5/?link=";

	/**
	 * Needs two integer arguments, in the order offset and then limit.
	 */
	public static final String userVideosUrl = "http://www.webportal.example/api/video/user_videos/?offset=%d&limit=%d";

	public static final String videoDetailV2Url = "http://api2.appdata.example/api/video/detail/v2/?link=";

	/**
	 * Both slots are %s, so any object's toString works; the first slot takes the live type and
	 * the second the id, and liveDetailUrl and liveDetailH5Url use the same two-slot layout.
	 */
	public static final String liveDetailV2Url = "http://api2.appdata.example/api/live/detail/v2/?live_type=%s&live_id=%s";

	public static final String videoUserListUrl = "http://api2.appdata.example/api/video/user_list/?";

	public static final String videoUserListWebUrl = "http://www.webportal.example/api/video/user_list/?";

	public static final String liveListUrl = "http://www.webportal.example/api/live/list/?";

	public static final String liveDetailUrl = "http://api2.appdata.example/api/live/detail/?live_type=%s&live_id=%s";

	public static final String liveDetailH5Url = "http://api2.appdata.example/api/live/detail/h5/?live_type=%s&live_id=%s";

	/**
	 * Same offset/limit integer order as userVideosUrl.
	 */
	public static final String leagueListUrl = "http://api2.appdata.example/api/league/list/?offset=%d&limit=%d";

	/**
	 * Argument order is league id (%s), then offset and limit (%d);
	 * String.format(leagueMatchesUrl, "7", 0, 10) gives "...?league_id=7&offset=0&limit=10".
	 */
	public static final String leagueMatchesUrl = "http://api2.appdata.example/api/league/matches/?league_id=%s&offset=%d&limit=%d";

	public static final String leagueListWebUrl = "http://www.webportal.example/api/league/get_league_list/?";

	public static final String leagueIndexUrl = "http://api2.appdata.example/api/league/get_league_index/?";

	public static final String leagueMatchesWebUrl = "http://api2.appdata.example/api/league/get_league_matches/?";

	public static final String leagueHeroStatsUrl = "http://api2.appdata.example/api/league/get_league_hero_stats/?";

	public static final String leaguePlayerStatsUrl = "http://api2.appdata.example/api/league/get_league_player_stats/?";

	public static final String teamBriefIntroUrl = "http://api2.appdata.example/api/league/get_team_brief_intro/?";

	public static final String teamHeroInfoUrl = "http://api2.appdata.example/api/league/get_team_hero_info/?";

	public static final String teamLeagueInfoUrl = "http://api2.appdata.example/api/league/get_team_league_info/?";

	/**
	 * Has no trailing slash, so it pairs with the relative paths further down that start with "/":
	 * apiBaseUrl + loginPath gives ".../api/account/login/?".
	 */
	public static final String apiBaseUrl = "http://api2.appdata.example/api";

	public static final String accountBindListUrl = "http://api2.appdata.example/api/account/bind_list/?";

	public static final String accountHomeUrl = "http://api2.appdata.example/api/account/home/?";

	public static final String csgoAccountHomeUrl = "http://api2.appdata.example/api/csgo/account/home/?";

	public static final String csgoLeagueTeamListUrl = "http://api2.appdata.example/api/csgo/league/team_list/?";
	
	public static final String csgoLeagueMatchListUrl = "http://api2.appdata.example/api/csgo/league/match_list/v2/?";

	public static final String leagueLiveStatusUrl = "http://api2.appdata.example/api/league/get_live_status/?";

	public static final String econItemsDisplayUrl = "http://api2.appdata.example/api/econ_items/econ_items_display/?steam_id=";

	public static final String taskListUrl = "http://api2.appdata.example/api/activity/task_list/v2/?";

	public static final String csgoCategoryListUrl = "http://api2.appdata.example/api/csgo/econitems/category_list/?";

	public static final String csgoSecondaryCategoryUrl = "http://api2.appdata.example/api/csgo/econitems/secondary_category/?";

	public static final String csgoItemsListUrl = "http://api2.appdata.example/api/csgo/econitems/items_list/?";

	public static final String csgoEconItemDetailUrl = "http://api2.appdata.example/api/csgo/econitems/econitems_detail/?";

	public static final String dota2FaqWebUrl = "http://api2.appdata.example/api/dota2/faq/?";

	/**
	 * Already carries shared_type=normal, so further parameters must be added with "&", not "?".
	 */
	public static final String reportSharedUrl = "http://api2.appdata.example/api/activity/task/report_shared/?shared_type=normal";

	public static final String personalMedalUrl = "http://api2.appdata.example/api/rep/personal_medal/?match_id=";

	public static final String timelineUrl = "http://api2.appdata.example/api/rep/timeline/?";

	public static final String visionUrl = "http://api2.appdata.example/api/rep/vision_v2/?match_id=";

	public static final String chartUrl = "http://api2.appdata.example/api/rep/chart/?match_id=";

	public static final String replayDownloadUrl = "http://api2.appdata.example/api/rep/download/?match_id=";

	public static final String verifyInvitationCodeUrl = "http://api2.appdata.example/api/pay/verify_invitation_code/?code=";

	public static final String introductionsUrl = "http://api2.appdata.example/api/pay/introductions/?";

	public static final String sharedMatchDetailUrl = "http://api2.appdata.example/api/match/detail/shared/?match_id=";

	public static final String facebookLoginUrl = "http://api2.appdata.example/api/account/facebook/login/?facebook_id=";

	public static final String steamLoginUrl = "http://api2.appdata.example/api/account/steam/login/?";

	public static final String getSettingsUrl = "http://api2.appdata.example/api/account/get_settings/?";

	/**
	 * The "?&" lets the type value go on directly after "type=" while keeping the same
	 * leading-empty-pair shape as the fragments below.
	 */
	public static final String setSettingsUrl = "http://api2.appdata.example/api/account/set_settings/?&type=";

	public static final String unfollowSteamIdUrl = "http://api2.appdata.example/api/account/unfollow_steam_id/?steam_id=";

	public static final String syncBindInfoUrl = "http://api2.appdata.example/api/account/sync_bind_info_from_web/?";

	/**
	 * Sits on the login host, separate from api2; the sid value is appended after "sid=".
	 */
	public static final String openIdLoginUrl = "http://login.appdata.example/openid/login/?sid=";

	public static final String signInUrl = "http://api2.appdata.example/api/activity/sign_in/?";

	public static final String powerValueWebUrl = "http://api2.appdata.example/api/player/power_value_web/v2/?steam_id=";

	public static final String matchListUrl = "http://api2.appdata.example/api/quiz/match_list/3/?";

	public static final String leagueSummaryUrl = "http://api2.appdata.example/api/league/summary/?";

	public static final String activityDataUrl = "http://api2.appdata.example/api/activity/data/?";

	public static final String reportFinishInviteUrl = "http://api2.appdata.example/api/ow/others/activity/report_finish_invite/?";

	/**
	 * Relative paths like this one hold no host; they only form a full address when joined to a
	 * base such as apiBaseUrl.
	 */
	public static final String loginPathPrefix = "/account/login/?";
	/**
	 * Holds the same constant as loginPathPrefix, so changing the prefix changes both.
	 */
	public static final String loginPath = loginPathPrefix;
	public static final String registerCodePath = "/account/get_register_code/?";
	public static final String registerSidPath = "/account/get_register_sid/?";
	public static final String bindSteamIdUrl = "http://api2.appdata.example/api/account/bind_steam_id/?steam_id=";
	public static final String unbindSteamIdUrl = "http://api2.appdata.example/api/account/unbind_steam_id/?";
	public static final String emailRegisterPath = "/account/register/email/?";
	public static final String updateProfileUrl = "http://api2.appdata.example/api/account/update_profile/?";
	public static final String csrfTokenUrl = "http://api2.appdata.example/api/get_csrftoken/?";
	/**
	 * Relative path that ends in "phone_num=", so the number is appended directly after it is
	 * joined to a base.
	 */
	public static final String pwdCodePath = "/account/get_pwd_code/?phone_num=";
	public static final String findPwdEmailUrl = "http://api2.appdata.example/api/account/findpwd/email/?web_id=";
	public static final String pwdSidPath = "/account/get_pwd_sid/?";
	public static final String modifyPwdWithCodePath = "/account/modify_pwd_with_code/?";
	public static final String adsInfoUrl = "http://api2.appdata.example/api/ads/get_ads_info/?";
	public static final String modifyPwdWithOldPwdPath = "/account/modify_pwd_with_old_pwd/?";
	public static final String nameCardInfoUrl = "http://api2.appdata.example/api/chat/user/get_name_card_info/?max_id=";
	public static final String detailMatchesUrl = "http://api2.appdata.example/api/account/detail_matches/?";
	/**
	 * The www counterpart of apiBaseUrl, also without a trailing slash, so "/"-prefixed paths join
	 * it the same way.
	 */
	public static final String wwwApiBaseUrl = "http://www.webportal.example/api";
	/**
	 * Name of the query parameter that gameTypeLol through gameTypeOw are built from, so renaming
	 * it changes all four fragments.
	 */
	public static final String gameTypeKey = "game_type";

	/**
	 * From here the addresses sit on the "q" host under "/api/bets"; betsBaseUrl holds that prefix
	 * without a trailing slash.
	 */
	public static final String eitemFilterUrl = "http://q.appdata.example/api/bets/eitem_filter/?";
	public static final String weeklyRankingsUrl = "http://q.appdata.example/api/bets/get_weekly_rankings_v2/?";
	public static final String mcoinRankingsUrl = "http://q.appdata.example/api/bets/mcoin/rankings/?";
	public static final String betsFaqUrl = "http://q.appdata.example/api/bets/faq/?";
	public static final String offerUrlStateUrl = "http://q.appdata.example/api/bets/get_offer_url_state/?";
	public static final String confirmBindPhoneUrl = "http://q.appdata.example/api/bets/confirm_bind_phone/?";
	/**
	 * These two point at fixed steamcommunity.com pages, not at an app API.
	 */
	public static final String tradeOffersPrivacyUrl = "https://steamcommunity.com/id/sampleuser/tradeoffers/privacy";
	public static final String steamSettingsUrl = "https://steamcommunity.com/id/sampleuser/edit/settings";
	public static final String setOfferUrlUrl = "http://q.appdata.example/api/bets/set_offer_url/?";
	public static final String itemsOwnerBotListUrl = "http://q.appdata.example/api/bets/get_items_owner_bot_list/?";
	/**
	 * This csgo_ address and its non-prefixed partner above have no selector method; only the
	 * roll-room pairs are chosen through getters at the end of the class.
	 */
	public static final String csgoItemsOwnerBotListUrl = "http://q.appdata.example/api/bets/csgo_get_items_owner_bot_list/?";
	public static final String maxStoreListUrl = "http://q.appdata.example/api/bets/get_max_store_list/?";
	public static final String csgoMaxStoreListUrl = "http://q.appdata.example/api/bets/csgo_get_max_store_list/?";
	public static final String itemsFromStoreUrl = "http://q.appdata.example/api/bets/get_items_from_store/?steam_id=";
	public static final String csgoItemsFromStoreUrl = "http://q.appdata.example/api/bets/csgo_get_items_from_store/?steam_id=";
	public static final String taskStateUrl = "http://q.appdata.example/api/bets/get_task_state/?task_id=";
	public static final String steamAppFaqUrl = "http://q.appdata.example/api/bets/faq/steam_app/";
	public static final String betOneMatchUrl = "http://q.appdata.example/api/bets/bet_one_match/?";
	public static final String csgoBetOneMatchUrl = "http://q.appdata.example/api/bets/csgo_bet_one_match/?";
	public static final String eitemListUrl = "http://q.appdata.example/api/bets/get_eitem_list/?";
	public static final String csgoUserEitemListUrl = "http://q.appdata.example/api/bets/csgo_get_user_eitem_list/?";
	public static final String suggestedFollowsUrl = "http://api2.appdata.example/api/account/suggested_follows/?";
	public static final String updateInvitedUrl = "http://api2.appdata.example/api/account/update_invited/?";
	/**
	 * Already has os_type=Android in its query, so extra parameters need "&".
	 */
	public static final String steamLoginAndroidUrl = "http://login.webportal.example/openid/steam/login/?os_type=Android";
	public static final String spendMDiamondUrl = "http://q.appdata.example/api/bets/spend_mdiamond/?m_diamond=";

	public static final String emptyValue1 = "";
	public static final String emptyValue2 = "";
	public static final String emptyValue3 = "";

	/**
	 * Chinese status texts for no data, server error, request timeout and network unavailable.
	 */
	public static final String noDataMessage = "暂无数据";
	public static final String serverErrorMessage = "服务器错误";
	public static final String timeoutMessage = "请求超时";
	public static final String networkUnavailableMessage = "网络连接不可用";
	/**
	 * Together with resultKey, plain key names stored as constants so the same spelling is used
	 * everywhere.
	 */
	public static final String statusKey = "status";

	public static final String resultKey = "result";

	/**
	 * Not a compile-time constant: it is computed once, when the class is first initialized, from
	 * the external storage File's path plus "/DyCache/", and stays fixed for the life of the
	 * process. The trailing slash lets a file name such as adsImageName be appended directly.
	 */
	public static final String cacheDirPath = Environment.getExternalStorageDirectory() + "/DyCache/";

	public static final String sharingPicUrl = "http://cdn.appdata.example/image/ghost/app/sharing/pic.png";

	/**
	 * 4*60*60*1000 = 14,400,000 ms; the product is computed in int and then widened to long, which
	 * works only while the value stays under 2,147,483,647.
	 */
	public static final long fourHoursMillis = 4 * 60 * 60 * 1000;

	/**
	 * 2*60*60*1000 = 7,200,000 ms, computed in int like the others.
	 */
	public static final long twoHoursMillis = 2 * 60 * 60 * 1000;

	/**
	 * 24*60*60*1000 = 86,400,000 ms; the same int expression would overflow at 25 days
	 * (2,160,000,000), before the widening to long.
	 */
	public static final long dayMillis = 24 * 60 * 60 * 1000;

	/**
	 * From here to showTimeKey are key names and a file name; each value is an exact spelling that
	 * stored entries are looked up by, so renaming one stops old entries from being found under
	 * it.
	 */
	public static final String allHeroCacheKey = "AllHero";

	public static final String lastUpdateTimeKey = "LastUpdateTime";

	/**
	 * The value is matched exactly, spelling included, so it must stay as it is.
	 */
	public static final String userAvatarUpdateTimeKey = "USER_AVARTAR_UPDATE_TIME_TEST";

	public static final String adsImageName = "DotamaxAdsImg.png";

	public static final String adsKey = "Ads";

	/**
	 * This key and md5LocalKey are a pair of names for a server-side and a local digest value.
	 */
	public static final String md5ServerKey = "md5FromServer";

	public static final String md5LocalKey = "md5FromLocal";

	public static final String startTimeKey = "startTime";

	public static final String endTimeKey = "endTime";

	public static final String adUrlKey = "ad_url";

	public static final String titleKey = "title";

	public static final String showTimeKey = "show_time";
	/**
	 * The only non-final field, so it is shared mutable state that any class can change at
	 * runtime. Its current value is read on each access rather than copied in at compile time. It
	 * is not volatile, so a write on one thread is not guaranteed to be seen at once by another.
	 */
	public static boolean debugEnabled = false;

	/**
	 * Host-only base for the news service; newsApiBaseUrl appends "/maxnews" to it.
	 */
	public static final String newsBaseUrl = "http://news2.appdata.example";
	public static final String setTradePasswdUrl = "http://q.appdata.example/api/bets/set_use_trade_passwd/?";
	public static final String setNotUseTradePasswdUrl = "http://q.appdata.example/api/bets/set_notuse_trade_passwd/?";
	public static final String newbeeGiftUrl = "http://q.appdata.example/api/bets/get_newbee_gift/?";
	public static final String userPrivilegeUrl = "http://q.appdata.example/api/bets/user_privilege/";
	public static final String revertBetUrl = "http://q.appdata.example/api/bets/revert_bet/?";

	public static final String betTeamsInfoUrl = "http://q.appdata.example/api/bets/get_bet_teams_info/?";

	/**
	 * Non-CSGO roll-room addresses; the five that have csgo_ partners below are chosen by the
	 * getter methods at the end of the class.
	 */
	public static final String createRollRoomUrl = "http://q.appdata.example/api/bets/create_roll_room/?";
	public static final String rollRoomDetailUrl = "http://q.appdata.example/api/bets/get_roll_room_detail/?";
	public static final String allActiveRollRoomUrl = "http://q.appdata.example/api/bets/get_all_active_roll_room/?";
	/**
	 * Neither this nor rollRoomJoinedUsersUrl has a CSGO counterpart or selector, so callers use
	 * them directly for either game.
	 */
	public static final String joinRollRoomUrl = "http://q.appdata.example/api/bets/join_roll_room/?";
	public static final String rollRoomWinInfoUrl = "http://q.appdata.example/api/bets/get_roll_room_win_info/?";
	public static final String rollRoomEitemsUrl = "http://q.appdata.example/api/bets/get_roll_room_eitems/?";
	public static final String rollRoomJoinedUsersUrl = "http://q.appdata.example/api/bets/get_roll_room_joined_users/?";

	/**
	 * CSGO partners of the roll-room addresses above; each is returned by its matching getter only
	 * when GameTypeUtils.isCsgo is true.
	 */
	public static final String csgoCreateRollRoomUrl = "http://q.appdata.example/api/bets/csgo_create_roll_room/?";
	public static final String csgoRollRoomDetailUrl = "http://q.appdata.example/api/bets/csgo_get_roll_room_detail/?";
	public static final String csgoAllActiveRollRoomUrl = "http://q.appdata.example/api/bets/csgo_get_all_active_roll_room/?";
	public static final String csgoRollRoomWinInfoUrl = "http://q.appdata.example/api/bets/csgo_get_roll_room_win_info/?";
	public static final String csgoRollRoomEitemsUrl = "http://q.appdata.example/api/bets/csgo_get_roll_room_eitems/?";

	public static final String luckyBoxHomeUrl = "http://q.appdata.example/api/bets/get_lucky_box_home_page/?";
	public static final String eitemDetailUrl = "http://q.appdata.example/api/bets/get_eitem_detail/?";
	public static final String csgoItemDetailUrl = "http://q.appdata.example/api/bets/csgo_get_item_detail/?";
	public static final String captchaUrl = "http://q.appdata.example/api/bets/get_captha/?";

	/**
	 * Feedback and upload-token addresses use the news host but a "/bbs" path rather than
	 * "/maxnews".
	 */
	public static final String qiniuTokenUrl = "http://news2.appdata.example/bbs/qiniu/token?";
	public static final String feedbackPostUrl = "http://news2.appdata.example/bbs/app/feedback/post?";
	public static final String feedbackListUrl = "http://news2.appdata.example/bbs/app/feedback/list?";
	public static final String versionControlInfoUrl = "http://api2.appdata.example/api/account/version_control_info/?";
	public static final String putItemsToStoreUrl = "http://q.appdata.example/api/bets/put_items_to_store/?";
	public static final String csgoPutItemsToStoreUrl = "http://q.appdata.example/api/bets/csgo_put_items_to_store/?";

	/**
	 * Three %s slots in the order rarity, prefab, hero name; String.format inserts them unencoded,
	 * so values holding "&" or spaces must be URL-encoded first.
	 */
	public static final String eitemListByFilterUrl = "http://q.appdata.example/api/bets/get_eitem_list/?rarity=%s&prefab=%s&hero_name=%s";

	public static final String userTaskListUrl = "http://q.appdata.example/api/bets/get_user_task_list/?";
	public static final String csgoUserTaskListUrl = "http://q.appdata.example/api/bets/csgo_get_user_task_list/?";
    /**
     * These two use https while the other q-host addresses use http.
     */
    public static final String mcoinShoppingUrl = "https://q.appdata.example/api/bets/mcoin/shopping/?";
    public static final String csgoMcoinShoppingUrl = "https://q.appdata.example/api/bets/csgo_mcoin/shopping/?";
	public static final String betsAnnouncementUrl = "http://q.appdata.example/api/bets/bets_announcement/?";
	public static final String setBetsFilterUrl = "http://q.appdata.example/api/bets/set_bets_filter/?set=";
	public static final String matchListV3Url = "http://q.appdata.example/api/bets/get_match_list/3/?";
	/**
	 * Base for match detail paths; matchDetailFormatUrl is the same base with two %s path
	 * segments, filled in argument order, followed by "?".
	 */
	public static final String matchDetailBaseUrl = "http://q.appdata.example/api/bets/get_match_detail/";
	public static final String matchDetailFormatUrl = "http://q.appdata.example/api/bets/get_match_detail/%s/%s/?";
	public static final String matchListV2Url = "http://q.appdata.example/api/bets/get_match_list_v2/3/?";
	public static final String allCategoryUrl = "http://q.appdata.example/api/bets/get_all_category/3/?";
	public static final String betsHistoryV2Url = "http://q.appdata.example/api/bets/get_bets_history_v2/?";
	public static final String csgoBetsHistoryUrl = "http://q.appdata.example/api/bets/csgo_get_bets_history/?";
	public static final String betsHistoryUrl = "http://q.appdata.example/api/bets/get_bets_history/?";
	public static final String mcoinBetsHistoryUrl = "http://q.appdata.example/api/bets/mcoin/bets_history/?";
	public static final String mcoinBetOneMatchUrl = "http://q.appdata.example/api/bets/mcoin/bet_one_match/?";
	public static final String changeBetSideV2Url = "http://q.appdata.example/api/bets/change_bet_side_v2/?";
	public static final String changeBetSideOrderStateUrl = "http://q.appdata.example/api/bets/get_change_bet_side_order_state/?";
	public static final String mcoinChangeBidSideUrl = "http://q.appdata.example/api/bets/mcoin/change_bid_side/?";
	public static final String mcoinRevertBidUrl = "http://q.appdata.example/api/bets/mcoin/revert_bid/?";

	public static final String observeMatchUrl = "http://q.appdata.example/api/bets/observe_match/?";

	public static final String accountTradePasswdInfoUrl = "http://q.appdata.example/api/bets/get_account_trade_passwd_setinfo/?";
	public static final String tradePwdInfoAndRidUrl = "http://q.appdata.example/api/bets/get_trade_pwd_info_and_rid/?";
	/**
	 * No trailing slash, so paths joined to it must start with "/".
	 */
	public static final String betsBaseUrl = "http://q.appdata.example/api/bets";
	/**
	 * Format with one %s for a name; String.format(dota2SmallIconFormat, "axe") gives
	 * ".../smallicon/axe_icon.png".
	 */
	public static final String dota2SmallIconFormat = "http://cdn.appdata.example/app/dota2/smallicon/%s_icon.png";
	/**
	 * One %s goes between "hero_" and ".png".
	 */
	public static final String dota2HeroIconFormat = "http://cdn.appdata.example/app/dota2/match/hero/hero_%s.png";
	public static final String heroTalentFaqUrl = "http://api2.appdata.example/api/hero/talent/faq/?";
	public static final String heroVertImgUrl = "http://api2.appdata.example/api/img/get_hero_vert_img_url/?name=";
	public static final String signInFaqUrl = "http://api2.appdata.example/api/activity/faq/sign_in/?";
	public static final String inviteFaqUrl = "http://api2.appdata.example/api/activity/faq/invite/?";
	public static final String parseReplayUrl = "http://api2.appdata.example/api/player/parse_replay/?";
	public static final String replayStateUrl = "http://api2.appdata.example/api/player/get_replay_state/?";
	public static final String displayEconItemsUrl = "http://www.webportal.example/api/player/display_econ_items/?steam_id=";
	public static final String exchangeHomeUrl = "http://api2.appdata.example/api/activity/exchange/home/";
	/**
	 * A separate host for the second game, with an "/api" base and an "/ajax" base, both without
	 * trailing slashes.
	 */
	public static final String lolApiBaseUrl = "http://api2.secondgame.example/api";
	public static final String lolAjaxBaseUrl = "http://api2.secondgame.example/ajax";
	public static final String loginBaseUrl = "http://login.webportal.example";
	public static final String keyData = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDC/FBChwt5yNuNmENNCGP/p8y2\n"
			+ "WbhJ+0Ok85yPhtF7EdGZxORZJT5qJmOEAe1UoA77wQeJpIPQeAIMKgjFhjgTXzSN\n"
			+ "xiXQuEz8wOQ+Ju8mHXotevKuDO6fRWYWzJ3xOrYfnOTWen95wOse1FqYfNghquy5\n"
			+ "ql4Y3XwHIkJ1tiZ/BwIDAQAB";

	public static final String apiHost = "api2.appdata.example";
	public static final String backupDomainListPath = "/api/get_backup_domain_list/?";
	public static final String interfaceCostPath = "/api/get_interface_cost/?";
	/**
	 * Each fragment starts with "&" and ends with "=", so it follows an address ending in "?" or
	 * an earlier pair, and the value comes right after: heroRankingsUrl + offsetParam + 0 +
	 * limitParam + 20 gives ".../rankings/?&offset=0&limit=20".
	 */
	public static final String heroIdParam = "&hero_id=";
	public static final String offsetParam = "&offset=";
	public static final String limitParam = "&limit=";

	public static final String actIdParam = "&act_id=";

	public static final String playerParam = "&player=";
	public static final String serverParam = "&server=";
	public static final String heroParam = "&hero=";
	/**
	 * A two-character joiner string, kept here so every user shares the same spelling.
	 */
	public static final String separator = "--";
	/**
	 * Built from gameTypeKey at compile time, giving "&game_type=lol"; the next three follow the
	 * same pattern for the other games.
	 */
	public static final String gameTypeLol = "&"+gameTypeKey+"=lol";
	public static final String gameTypeDota2 = "&"+gameTypeKey+"=dota2";
	public static final String gameTypeCsgo = "&"+gameTypeKey+"=csgo";
	public static final String gameTypeOw = "&"+gameTypeKey+"=ow";

	public static final String newsApiBaseUrl = newsBaseUrl + "/maxnews";

	/**
	 * Checks GameTypeUtils.isCsgo(context) on every call and returns the csgo_ create address when
	 * it is true, the plain one otherwise, so a returned string reflects only the game type at the
	 * moment of the call.
	 */
	public static String getCreateRollRoomUrl(Context context) {
		return GameTypeUtils.isCsgo(context) ? csgoCreateRollRoomUrl : createRollRoomUrl;
	}

	/**
	 * Same check as getCreateRollRoomUrl, choosing between the two room-detail addresses.
	 */
	public static String getRollRoomDetailUrl(Context context) {
		return GameTypeUtils.isCsgo(context) ? csgoRollRoomDetailUrl : rollRoomDetailUrl;
	}

	/**
	 * Same check, choosing between the two active-room list addresses.
	 */
	public static String getAllActiveRollRoomUrl(Context context) {
		return GameTypeUtils.isCsgo(context) ? csgoAllActiveRollRoomUrl : allActiveRollRoomUrl;
	}

	/**
	 * Same check, choosing between the two win-info addresses.
	 */
	public static String getRollRoomWinInfoUrl(Context context) {
		return GameTypeUtils.isCsgo(context) ? csgoRollRoomWinInfoUrl : rollRoomWinInfoUrl;
	}

	/**
	 * Same check, choosing between the two room-item addresses; only five roll-room pairs have
	 * getters, and joinRollRoomUrl and rollRoomJoinedUsersUrl have none.
	 */
	public static String getRollRoomEitemsUrl(Context context) {
		return GameTypeUtils.isCsgo(context) ? csgoRollRoomEitemsUrl : rollRoomEitemsUrl;
	}

}
