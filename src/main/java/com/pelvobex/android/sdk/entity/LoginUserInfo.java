/*
 * Holds one account's login record, both as the server returns it and as it is kept in local
 * storage, on top of the result code and desc of ResultEntity. parseJson lets the superclass read
 * result and desc first, then fills every field with optString, optLong or optInt, so a missing
 * key yields "" or 0 rather than an error. toJson writes the same keys back onto the superclass
 * object, and toString returns that JSON, so a record can be saved as text and parsed again.
 * PelvoBexData relies on this round trip to persist accounts, and it uses the setters to change
 * records in place.
 */
package com.pelvobex.android.sdk.entity;

import com.pelvobex.android.sdk.util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginUserInfo extends ResultEntity {
    private String uid;
    private String userCode;
    private String userDesc;
    private String token;
    private String nickname;
    private String avatarUrl;
    private String loginKey;
    private String loginType;
    private String clearPasswordFlg;
    private String verify;
    private long updateTime;
    private String isDelete;
    private String isAutoAssign;
    private String password;
    private String flagUpdatePassword;
    private String flagUpdateEmail;
    private String facebookId;
    private int type;

    public LoginUserInfo() {
    }

    /**
     * When ObjectUtils.isNotEmpty rejects the object, parseJson here and in the superclass reads
     * nothing, and all fields keep their defaults.
     */
    public LoginUserInfo(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    /**
     * Text that is not valid JSON only prints the error. The entity then keeps null strings, 0
     * numbers and a result of 0.
     */
    public LoginUserInfo(String s) {
        try {
            parseJson(new JSONObject(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final String getClearPasswordFlg() {
        return this.clearPasswordFlg;
    }

    public final String getFacebookId() {
        return this.facebookId;
    }

    public final String getFlagUpdateEmail() {
        return this.flagUpdateEmail;
    }

    public final String getFlagUpdatePassword() {
        return this.flagUpdatePassword;
    }

    public final String getIsAutoAssign() {
        return this.isAutoAssign;
    }

    public final String getIsDelete() {
        return this.isDelete;
    }

    public final String getLoginKey() {
        return this.loginKey;
    }

    public final String getLoginType() {
        return this.loginType;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getUserCode() {
        return this.userCode;
    }

    public final String getUserDesc() {
        return this.userDesc;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Result code 1 means success. A reply without "result" reads as 0 and so counts as a failure.
     */
    public final boolean isSuccess() {
        return super.getResult() == 1;
    }

    /**
     * The superclass runs first so that result and desc come from the same object. optString falls
     * back to "" and never returns null, so after a parse these string fields are non-null. That
     * is why callers such as getLocalUserInfo can call getUid().equals without a null check.
     */
    public final void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (ObjectUtils.isNotEmpty(jsonObject)) {
            this.uid = jsonObject.optString("uid");
            this.userCode = jsonObject.optString("usercode");
            this.userDesc = jsonObject.optString("userdesc");
            this.token = jsonObject.optString("token");
            this.nickname = jsonObject.optString("nickname");
            this.avatarUrl = jsonObject.optString("avatarurl");
            this.loginKey = jsonObject.optString("loginkey");
            this.loginType = jsonObject.optString("logintype");
            this.clearPasswordFlg = jsonObject.optString("clearPasswordFlg");
            this.verify = jsonObject.optString("verify");
            this.updateTime = jsonObject.optLong("updatetime");
            this.isDelete = jsonObject.optString("isdelete");
            this.isAutoAssign = jsonObject.optString("isAutoAssign");
            this.password = jsonObject.optString("password");
            this.flagUpdatePassword = jsonObject.optString("flag_updatepassword");
            this.flagUpdateEmail = jsonObject.optString("flag_updateemail");
            this.type = jsonObject.optInt("type");
            // The key is spelled "fabebook_id" both here and in toJson. The two must stay
            // identical or stored records lose the Facebook id on reload.
            this.facebookId = jsonObject.optString("fabebook_id");
        }
    }

    public final void setAvatarUrl(String value) {
        this.avatarUrl = value;
    }

    public final void setClearPasswordFlg(String value) {
        this.clearPasswordFlg = value;
    }

    public final void setFacebookId(String value) {
        this.facebookId = value;
    }

    public final void setFlagUpdateEmail(String value) {
        this.flagUpdateEmail = value;
    }

    public final void setFlagUpdatePassword(String value) {
        this.flagUpdatePassword = value;
    }

    public final void setIsAutoAssign(String value) {
        this.isAutoAssign = value;
    }

    public final void setIsDelete(String value) {
        this.isDelete = value;
    }

    public final void setLoginType(String value) {
        this.loginType = value;
    }

    public final void setNickname(String value) {
        this.nickname = value;
    }

    public final void setPassword(String value) {
        this.password = value;
    }

    public final void setToken(String value) {
        this.token = value;
    }

    public final void setUpdateTime(long value) {
        this.updateTime = value;
    }

    public final void setUserCode(String value) {
        this.userCode = value;
    }

    public final void setUserDesc(String value) {
        this.userDesc = value;
    }

    /**
     * The keys mirror parseJson, so the output parses back into the same fields. A null field is
     * left out, because org.json removes a key put with null, and it reloads as "". Any
     * JSONException is only printed, and the object built so far is returned.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.put("uid", this.uid);
            jsonObject.put("usercode", this.userCode);
            jsonObject.put("userdesc", this.userDesc);
            jsonObject.put("token", this.token);
            jsonObject.put("nickname", this.nickname);
            jsonObject.put("avatarurl", this.avatarUrl);
            jsonObject.put("loginkey", this.loginKey);
            jsonObject.put("logintype", this.loginType);
            jsonObject.put("clearPasswordFlg", this.clearPasswordFlg);
            jsonObject.put("verify", this.verify);
            jsonObject.put("updatetime", this.updateTime);
            jsonObject.put("isdelete", this.isDelete);
            jsonObject.put("isAutoAssign", this.isAutoAssign);
            jsonObject.put("password", this.password);
            jsonObject.put("flag_updatepassword", this.flagUpdatePassword);
            jsonObject.put("flag_updateemail", this.flagUpdateEmail);
            jsonObject.put("type", this.type);
            jsonObject.put("fabebook_id", this.facebookId);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject;
        }
    }

    /**
     * This JSON text is what PelvoBexData encodes into preferences and joins into the account
     * file.
     */
    public final String toString() {
        return toJson().toString();
    }
}
