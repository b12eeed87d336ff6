/*
 * Holds the signed-in user's profile, game, server, role and device details in one lazily created
 * shared instance, and mirrors most of them into PrefUtil preferences so they survive a restart.
 * Setters usually write both the field and a preference key. Getters follow one of four patterns:
 * return the field only; load the preference once while the field is still empty; read the
 * preference on every call; or prefer one source and fall back to the other when it is empty.
 * Birthday, age and age type are linked: setBirthday derives the age through DateUtil.string2Age,
 * and setAge recomputes the type through AntiAddictionKit.
 */
package com.bp.sdkplatform.util;

import com.bp.sdkplatform.fcm.AntiAddictionKit;
import com.sdk.util.DES;

import org.json.JSONObject;

/**
 * 存储用户相关信息
 */
public class BPUserInfo {
    /**
     * Log tag used only by setPayPassword; the other log calls here use the literal "sdkdev".
     */
    private static final String TAG = "BPUserInfo";
    /**
     * String fields start empty because the lazy getters treat the empty string as not yet loaded
     * from preferences, so an empty value makes the getter read the preference again.
     */
    private String username = "";//用户名
    private String nickName = "";
    private String sex = "";
    private String birthday = "";
    private String constellation = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String signature = "";
    private String phone = "";
    private String email = "";
    private String createTime = "";
    private boolean isGuest = false;
    private String loginTime = "";
    /**
     * Kept in memory only and starts at 0; only the value 1 makes isHoliday return true.
     */
    private int mIsHoliday = 0;//是否为节假日

    private String level = "";
    /**
     * Unlike most fields, this one is never written to preferences, so it is lost when the process
     * ends.
     */
    private String payPassword = "";//支付密码

    private String userPicUrl = "";
    private int age = 0;
    private String newUser = "";
    private String scores = "";
    private String coins = "";
    /**
     * 实名认证标识
     */
    private int status = 1;
    private String uid = "";
    private String token = "";


    /**
     * Starts at 1 and is held only in memory.
     */
    private int registerType = 1;
    /**
     * Shared instance, created on the first getInstance call and then reused for the life of the
     * process.
     */
    private static BPUserInfo instance = null;

    /**
     * 设备MAC地址
     */
    private String macAddress = "";

    /**
     * 系统版本号
     */
    private String osVersion = "";

    /**
     * 实名认证标识
     */
    private boolean isAuth = false;

    /**
     * 用户类型
     */
    private int ageType = 0;

    /**
     * 游戏ID
     */
    private String gameId = "";

    /**
     * 渠道ID
     */
    private String channelId = "";

    private String clientId = "";

    /**
     * 游戏名称
     */
    private String gameName = "";

    /**
     * 游戏版本号
     */
    private String gameVersion = "";

    /**
     * 语言
     */
    private int languageId = 1;

    /**
     * 游戏服ID
     */
    private String serverId = "";

    /**
     * 游戏服名称
     */
    private String serverName = "";

    /**
     * 游戏角色ID
     */
    private String roleId = "";

    /**
     * 游戏角色名称
     */
    private String roleName = "";

    /**
     * 账户绑定- 新浪
     */
    private String acc_sinaweibo = "";

    /**
     * 账户绑定- QQ
     */
    private String acc_tencentqq = "";

    /**
     * 账户绑定- 腾讯微博
     */
    private String acc_tencentweibo = "";

    /**
     * 账户绑定昵称- 新浪
     */
    private String nickname_sinaweibo = "";

    /**
     * 账户绑定昵称- QQ
     */
    private String nickname_tencentqq = "";

    /**
     * 账户绑定昵称- 腾讯微博
     */
    private String nickname_tencentweibo = "";

    private String key = "";

    /**
     * 通过哪个渠道登录
     */
    private int loginByWhich = 0;
    /**
     * 登入帐号
     */
    private String IWYAcc = "";
    /**
     * 登入密码
     */
    private String IWYPwd = "";

    /**
     * Coordinates pass through preferences as float, so only float precision survives a save and
     * load.
     */
    private double latitude;
    private double longitude;

    private int exp;
    /**
     * Null until the matching getter first runs; each get then overwrites it with the stored
     * preference, which defaults to empty.
     */
    private String qqOpenId = null;
    private String sinaUserId = null;
    /**
     * Has no initializer, so getGameIconUrl can return null when neither a preference nor a set
     * value exists.
     */
    private String gameIconUrl;


    /**
     * Private, so the shared instance can only be reached through getInstance.
     */
    private BPUserInfo() {

    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }


    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getQqOpenId() {
        // Reads the preference on every call, so a value saved in an earlier process is seen even
        // though the field was never set in this one.
        qqOpenId = PrefUtil.getPref("qq_open_id", "");
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
        PrefUtil.setPref("qq_open_id", qqOpenId);
    }

    public String getSinaUserId() {
        sinaUserId = PrefUtil.getPref("sina_open_id", "");
        return sinaUserId;
    }

    public void setSinaUserId(String sinaUserId) {
        this.sinaUserId = sinaUserId;
        PrefUtil.setPref("sina_open_id", sinaUserId);
    }

    /**
     * @return 登入帐号
     */
    public String getIWYAcc() {
        // An empty field triggers a load from the preference. Once a non-empty value is cached,
        // later preference changes are not picked up by this getter.
        if ("".equals(IWYAcc)) {
            IWYAcc = PrefUtil.getPref("IWYAcc", "");
        }
        if ("".equals(IWYAcc)) {
            IWYAcc = PrefUtil.getPref("IWYAcc", "");
        }
        return IWYAcc;
    }

    /**
     * @param IWYAcc 登入帐号
     */
    public void setIWYAcc(String IWYAcc) {
        this.IWYAcc = IWYAcc;
        PrefUtil.setPref("IWYAcc", IWYAcc);
    }

    /**
     * @return 登入密码
     */
    public String getIWYPwd() {
        // Same lazy load as the account: the stored value is read only while the field is empty.
        if ("".equals(IWYPwd)) {
            IWYPwd = PrefUtil.getPref("IWYPwd", "");
        }
        return IWYPwd;
    }

    /**
     * @param IWYPwd 登入密码
     */
    public void setIWYPwd(String IWYPwd) {
        this.IWYPwd = IWYPwd;
        PrefUtil.setPref("IWYPwd", IWYPwd);
    }

    public String getKey() {
        if ("".equals(key)) {
            key = PrefUtil.getPref("key", "");
        }
        return key;
    }

    public void setKey(String key) {
        this.key = key;
        PrefUtil.setPref("key", key);
    }

    public void setUserName(String username) {
        // Only non-null, non-empty input goes through DES.decryptDES. If that call throws, the
        // stack trace is printed and the input is kept unchanged, so the raw value is what gets
        // cached and stored.
        if (username != null && !"".equals(username)) {
            try {
                username = DES.decryptDES(username);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.username = username;
        PrefUtil.setPref("username", username);
    }

    public String getUserName() {
        if ("".equals(username)) {
            username = PrefUtil.getPref("username", "");
        }
        return username;
    }

    public int getLoginBy() {
        // Reads the stored login channel on every call and returns 0 when nothing was saved.
        loginByWhich = PrefUtil.getPref("loginByWhich", 0);
        return loginByWhich;
    }

    public void setLoginBy(int loginByWhich) {
        this.loginByWhich = loginByWhich;
        PrefUtil.setPref("loginByWhich", loginByWhich);
    }

    public String getAcc_sinaweibo() {
        return acc_sinaweibo;
    }

    public void setAcc_sinaweibo(String acc_sinaweibo) {
        this.acc_sinaweibo = acc_sinaweibo;
    }

    public String getAcc_tencentqq() {
        return acc_tencentqq;
    }

    public void setAcc_tencentqq(String acc_tencentqq) {
        this.acc_tencentqq = acc_tencentqq;
    }

    public String getAcc_tencentweibo() {
        return acc_tencentweibo;
    }

    public void setAcc_tencentweibo(String acc_tencentweibo) {
        this.acc_tencentweibo = acc_tencentweibo;
    }

    public String getNickname_sinaweibo() {
        return nickname_sinaweibo;
    }

    public void setNickname_sinaweibo(String nickname_sinaweibo) {
        this.nickname_sinaweibo = nickname_sinaweibo;
    }

    public String getNickname_tencentqq() {
        return nickname_tencentqq;
    }

    public void setNickname_tencentqq(String nickname_tencentqq) {
        this.nickname_tencentqq = nickname_tencentqq;
    }

    public String getNickname_tencentweibo() {
        return nickname_tencentweibo;
    }

    public void setNickname_tencentweibo(String nickname_tencentweibo) {
        this.nickname_tencentweibo = nickname_tencentweibo;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }


    /**
     * @return Longitude 经度
     */
    public double getLongitude() {
        // Saved as the nearest float. Around 116 degrees, for example, neighbouring float values
        // are about 0.0000076 apart, so that is the finest difference that survives.
        longitude = PrefUtil.getPref("longitude", 0.0F);
        return longitude;
    }

    /**
     * @param longitude
     *       Longitude 经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
        PrefUtil.setPref("longitude", (float) longitude);
    }

    /**
     * @return Latitude 纬度
     */
    public double getLatitude() {
        latitude = PrefUtil.getPref("latitude", 0.0F);
        return latitude;
    }

    /**
     * @param latitude
     *       Latitude 纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
        PrefUtil.setPref("latitude", (float) latitude);
    }

    public String getUid() {
        // Returns the persisted value, read into a local variable on each call, rather than the
        // field that setUid assigns.
        String uid = PrefUtil.getPref("uid", "");
        Log.d("sdkdev", "get uid = " + this.uid);
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        Log.d("sdkdev", "save uid = " + uid);
        PrefUtil.setPref("uid", uid);
    }

    public String getToken() {
        if ("".equals(token)) {
            token = PrefUtil.getPref("token", "");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        PrefUtil.setPref("token", token);
    }

    public String getChannelId() {
        // Always read from preferences; when no channel was ever stored, the result is "10002".
        return PrefUtil.getPref("channelId", "10002");
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        PrefUtil.setPref("channelId", channelId);
    }

    /**
     * Memory only, so a new process starts with false.
     */
    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public String getClientId() {
        // Read from preferences on each call; initGameIds fills it from the "cmsmid" JSON key.
        return PrefUtil.getPref("clientId", "");
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
        PrefUtil.setPref("clientId", clientId);
    }


    public int getLanguageId() {
        // Reads the preference on each call and returns 1 when nothing is stored, which matches
        // the field default.
        return PrefUtil.getPref("languageId", 1);
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
        PrefUtil.setPref("languageId", languageId);
    }

    public String getMacAddress() {
        if ("".equals(macAddress)) {
            macAddress = PrefUtil.getPref("macAddress", "");
        }
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        PrefUtil.setPref("macAddress", macAddress);
    }

    public String getOsVersion() {
        if ("".equals(osVersion)) {
            osVersion = PrefUtil.getPref("osVersion", "");
        }
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        PrefUtil.setPref("osVersion", osVersion);
    }

    public String getGameId() {
        // Always served from preferences; setGameId and initGameIds are the writers shown here.
        String id = PrefUtil.getPref("gameId", "");
        Log.d("sdkdev", "get gameId = " + id);
        return PrefUtil.getPref("gameId", "");
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
        Log.d("sdkdev", "save gameId = " + gameId);
        PrefUtil.setPref("gameId", gameId);
    }

    public String getGameName() {
        // A non-empty stored name wins, and the field is returned only when the preference is
        // empty. For example, a stored "" with field "Demo" gives "Demo".
        String gameNam = PrefUtil.getPref("gameName", "");
        return gameNam.equals("") ? gameName : gameNam;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
        PrefUtil.setPref("gameName", gameName);
    }

    public String getGameVersion() {
        if ("".equals(gameVersion)) {
            gameVersion = PrefUtil.getPref("gameVersion", "");
        }
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        PrefUtil.setPref("gameVersion", gameVersion);
    }

    public String getServerId() {
        if ("".equals(serverId)) {
            serverId = PrefUtil.getPref("serverId", "");
        }
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
        PrefUtil.setPref("serverId", serverId);
    }

    public String getServerName() {
        if ("".equals(serverName)) {
            serverName = PrefUtil.getPref("serverName", "");
        }
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
        PrefUtil.setPref("serverName", serverName);
    }

    public String getRoleId() {
        // Read fresh from preferences on every call, like the game id.
        String id = PrefUtil.getPref("roleId", "");
        Log.d("sdkdev", "get roleId = " + id);
        return id;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
        Log.d("sdkdev", "save roleId = " + roleId);
        PrefUtil.setPref("roleId", roleId);
    }

    public String getRoleName() {
        if ("".equals(roleName)) {
            roleName = PrefUtil.getPref("roleName", "");
        }
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
        PrefUtil.setPref("roleName", roleName);
    }

    public String getNewUser() {
        if ("".equals(newUser)) {
            newUser = PrefUtil.getPref("newUser", "");
        }
        return newUser;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
        PrefUtil.setPref("newUser", newUser);
    }

    public boolean isLogin() {
        // Login state lives only in preferences with no backing field, so it persists across
        // restarts until setIsLogin(false) is called.
        return PrefUtil.getPref("mIsLogin", false);
    }

    public void setIsLogin(boolean loginFlag) {
        PrefUtil.setPref("mIsLogin", loginFlag);
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getUserPicUrl() {
        // Here the in-memory URL takes priority, the reverse of getNickName. A null field is first
        // turned into "" so the comparison cannot throw, and the stored URL is used only when the
        // field is empty.
        if (userPicUrl == null) {
            userPicUrl = "";
        }
        String userPic = PrefUtil.getPref("userPicUrl", "");
        return userPicUrl.equals("") ? userPic : userPicUrl;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
        PrefUtil.setPref("userPicUrl", userPicUrl);
    }

    public int getAge() {
        // Zero means not loaded, so a stored age of 0 makes every call read the preference again.
        if (this.age == 0) {
            this.age = PrefUtil.getPref("age", 0);
        }
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
        // The type is recomputed before the age is saved, which keeps age and ageType consistent
        // in memory.
        setAgeType(age);
        PrefUtil.setPref("age", age);
    }

    public int getAgeType() {
        // ageType is not persisted, so after a restart it is rebuilt from the stored age on the
        // first call. If getUserTypeByAge gives 0 for that age, the rebuild repeats on every call.
        if (ageType == 0 && getAge() != 0) {
            setAgeType(getAge());
        }
        return ageType;
    }

    public void setAgeType(int age) {
        // The argument is an age, not a type; AntiAddictionKit.getUserTypeByAge turns it into the
        // type.
        this.ageType = AntiAddictionKit.getUserTypeByAge(age);
    }

    public boolean isAccBind() {
        // Goes through the lazy getters, so a phone or email stored in an earlier process still
        // counts. The result is true when either one is non-empty.
        String phone = getPhone();
        String email = getEmail();
        return (phone != null && !phone.equals("")) || (email != null && !email.equals(""));
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        // Only a fixed message is logged, and nothing is written to preferences.
        Log.d(TAG, "save payPassword");
    }

    public String getNickName() {
        String name = PrefUtil.getPref("nickName", "");
        // A stored nickname takes priority over the field; the field is returned only when the
        // preference is empty.
        return name.equals("") ? nickName : name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        PrefUtil.setPref("nickName", nickName);
    }

    public String getSex() {
        if ("".equals(sex)) {
            sex = PrefUtil.getPref("sex", "");
        }
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
        PrefUtil.setPref("sex", sex);
    }

    public String getBirthday() {
        if ("".equals(birthday)) {
            birthday = PrefUtil.getPref("birthday", "");
        }
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        PrefUtil.setPref("birthday", birthday);
        // The age comes from the year part alone: "2000-05-01" gives the current year minus 2000,
        // and "" gives 18. A non-numeric year throws NumberFormatException after the birthday has
        // already been saved, and a null birthday throws NullPointerException inside string2Age.
        setAge(Integer.parseInt(DateUtil.string2Age(birthday)));
    }

    public String getProvince() {
        if ("".equals(province)) {
            province = PrefUtil.getPref("province", "");
        }
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
        PrefUtil.setPref("province", province);
    }

    public String getCity() {
        if ("".equals(city)) {
            city = PrefUtil.getPref("city", "");
        }
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        PrefUtil.setPref("city", city);
    }

    public String getSignature() {
        if ("".equals(signature)) {
            signature = PrefUtil.getPref("signature", "");
        }
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
        PrefUtil.setPref("signature", signature);
    }

    public String getPhone() {
        if ("".equals(phone)) {
            // The preference key here is "user_phone", not the field name.
            phone = PrefUtil.getPref("user_phone", "");
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        PrefUtil.setPref("user_phone", phone);
    }

    public String getEmail() {
        if ("".equals(email)) {
            email = PrefUtil.getPref("email", "");
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        PrefUtil.setPref("email", email);
    }

    public String getLevel() {
        if ("".equals(level)) {
            // Defaults to "1" when no level was stored, so the first call does not return empty.
            level = PrefUtil.getPref("level", "1");
        }
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
        PrefUtil.setPref("level", level);
    }

    public String getGameIconUrl() {
        // Stored under the key "gameIcon". A non-empty stored URL wins; otherwise the field is
        // returned, which may be null.
        String icon = PrefUtil.getPref("gameIcon", "");
        return icon.equals("") ? gameIconUrl : icon;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
        PrefUtil.setPref("gameIcon", gameIconUrl);
    }

    public static BPUserInfo getInstance() {
        // Created on first use; the log line marks that creation.
        if (instance == null) {
            Log.i("sdkdev", "BPUserInfo getInstance: instance == null !");
            instance = new BPUserInfo();
        }
        return instance;
    }

    public static void initGameIds(JSONObject jsonObj) {
        // Each key is read in its own try block, so a missing or invalid "gameId" does not stop
        // "cmsmid" from being applied; org.json getString throws JSONException for a missing key.
        BPUserInfo user = BPUserInfo.getInstance();
        try {
            String gameId = jsonObj.getString("gameId");
            // Empty ids are skipped, so they never overwrite a value already stored.
            if (gameId != null && !"".equals(gameId)) {
                user.setGameId(gameId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String clientId = jsonObj.getString("cmsmid");
            if (clientId != null && !"".equals(clientId)) {
                user.setClientId(clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so values loaded lazily from
        // preferences show as empty until their getter has run. uid is the field set by setUid,
        // not the stored value.
        return "BPUserInfo [username=" + username + ", signature=" + signature
                + ", phone=" + phone + ", createTime=" + createTime
                + ", status=" + status + ", uid=" + uid + ", token=" + token
                + ", registerType=" + registerType + ", isAuth=" + isAuth
                + ", age=" + age + ", loginTime=" + loginTime + "]";
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isHoliday() {
        return mIsHoliday == 1;
    }

    /**
     * Any value other than 1 makes isHoliday false.
     */
    public void setIsHolidy(int isHolidy) {
        this.mIsHoliday = isHolidy;
    }

}
