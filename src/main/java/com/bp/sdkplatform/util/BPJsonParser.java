/*
 * Turns login-response JSON strings from the server into login result objects, with one static
 * method per login route. Each method reads the top-level "result" code and returns null unless it
 * is 0. Otherwise it copies fields from the nested "userInfo" object into a BPLoginResultInfo,
 * decrypting a non-empty phone with DES. The normal route returns that info directly. The other
 * routes wrap it in a BPLoginResult and also read creation time, the auth flag, age and the
 * isjiari number. Any parse error is printed and becomes a null return, so callers must
 * null-check.
 */
package com.bp.sdkplatform.util;

import com.bp.sdkplatform.login.BPLoginResult;
import com.bp.sdkplatform.login.BPLoginResultInfo;
import com.sdk.util.DES;

import org.json.JSONObject;

public class BPJsonParser {
	/***
	 * 解析结果
	 */
	public static BPLoginResultInfo parseNormalLoginResuult(String resultStr){
		try{
			JSONObject jsonObj=new JSONObject(resultStr);
			BPLoginResultInfo loginResultInfo=new BPLoginResultInfo();
			// getInt throws when the key is missing; the outer catch then makes the method return
			// null.
			int result=jsonObj.getInt("result");
			if(result!=0){
				return null;
			}
			// Every userInfo key below is required. getString throws on a missing key, so one
			// absent field makes the whole parse return null rather than a partly filled object.
			JSONObject userInfoObj=jsonObj.getJSONObject("userInfo");
			String uid=userInfoObj.getString("uid");
			String username=userInfoObj.getString("username");
			String registerType=userInfoObj.getString("registerType");
			String nickname=userInfoObj.getString("nickname");
			String image=userInfoObj.getString("image");
			String sex=userInfoObj.getString("sex");
			String birthday=userInfoObj.getString("birthday");
			String token=userInfoObj.getString("token");
			String email=userInfoObj.getString("email");
			String phone=userInfoObj.getString("phone");
			String status=userInfoObj.getString("status");
			String constellation=userInfoObj.getString("constellation");
			String time=userInfoObj.getString("time");
			
			
			loginResultInfo.setResult(result);
			loginResultInfo.setUid(uid);
			loginResultInfo.setUsername(username);
			loginResultInfo.setNickname(nickname);
			loginResultInfo.setImage(image);
			loginResultInfo.setSex(sex);
			loginResultInfo.setBirthday(birthday);
			loginResultInfo.setToken(token);
			loginResultInfo.setRegisterType(registerType);
			loginResultInfo.setStatus(status);
			// An empty phone is stored as-is. A non-empty one is DES-decrypted; if decryption
			// throws, the phone is left unset and the rest of the object is still returned.
			if(!phone.equals("")){
				try {
					phone = DES.decryptDES(phone);
					loginResultInfo.setPhone(phone);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			}else{
				loginResultInfo.setPhone(phone);
			}
			
			loginResultInfo.setConstellation(constellation);
			loginResultInfo.setEmail(email);
			loginResultInfo.setTime(time);
			return loginResultInfo;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Follows the same flow as the other wrapped routes and also reads the password field. The
	 * result code is set on the wrapper before the check, but a non-zero code still returns null
	 * rather than the wrapper.
	 */
	public static BPLoginResult parseSinaLoginResult(String json) {
		try {
			BPLoginResult bf = new BPLoginResult();
			BPLoginResultInfo u = new BPLoginResultInfo();
			JSONObject j = new JSONObject(json);
			int result = j.getInt("result");
			bf.setResult(result);
			if(result!=0){
				return null;
			}
			JSONObject ji = j.getJSONObject("userInfo");
			String uid = ji.getString("uid");
			String username = ji.getString("username");
			String password = ji.getString("password");
			String registerType = ji.getString("registerType");
			String token = ji.getString("token");
			String phone = ji.getString("phone");
			String status = ji.getString("status");
			String time = ji.getString("time");
			String createTime = ji.getString("createTime");
			String if_auth = ji.getString("is_auth");
			int age = ji.getInt("age");
			String day = ji.getString("isjiari");
			
			u.setResult(result);
			u.setUid(uid);
			u.setUsername(username);
			u.setPassword(password);
			u.setToken(token);
			u.setRegisterType(registerType);
			u.setStatus(status);
			if(!phone.equals("")){
				try {
					phone = DES.decryptDES(phone);
					u.setPhone(phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				u.setPhone(phone);
			}
			u.setTime(time);
			u.setCreateTime(createTime);
			// Only the exact string "1" counts as authenticated; "0", "true" or an empty string
			// all give false.
			u.setAuth("1".equals(if_auth));
			u.setAge(age);
			// isjiari must hold a decimal integer. A value such as "" or "yes" throws
			// NumberFormatException, and the outer catch turns that into a null result for the
			// whole login.
			u.setIsHoliday(Integer.parseInt(day));
			bf.setResultInfo(u);
			return bf;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same fields and steps as the Sina parser, except that no password is read.
	 */
	public static BPLoginResult parseQQLoginResult(String json){
		try{
			BPLoginResult bf = new BPLoginResult();
			BPLoginResultInfo u = new BPLoginResultInfo();
			JSONObject j = new JSONObject(json);
			int result = j.getInt("result");
			bf.setResult(result);
			if(result != 0){
				return null;
			}
			JSONObject ji = j.getJSONObject("userInfo");
			String uid = ji.getString("uid");
			String username = ji.getString("username");
			String registerType = ji.getString("registerType");
			String token = ji.getString("token");
			String phone = ji.getString("phone");
			String status = ji.getString("status");
			String time = ji.getString("time");
			String createTime = ji.getString("createTime");
			String if_auth = ji.getString("is_auth");
			int age = ji.getInt("age");
			String day = ji.getString("isjiari");
			
			u.setResult(result);
			u.setUid(uid);
			u.setUsername(username);
			u.setToken(token);
			u.setRegisterType(registerType);
			u.setStatus(status);
			if(!phone.equals("")){
				try {
					phone = DES.decryptDES(phone);
					u.setPhone(phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				u.setPhone(phone);
			}
			u.setTime(time);
			u.setCreateTime(createTime);
			u.setAuth("1".equals(if_auth));
			u.setAge(age);
			u.setIsHoliday(Integer.parseInt(day));
			bf.setResultInfo(u);
			return bf;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Identical in fields and steps to the QQ parser, including the null return on a non-zero code
	 * and the strict "1" auth check.
	 */
	public static BPLoginResult parseWXLoginResult(String json) {
		try {
			BPLoginResult bf = new BPLoginResult();
			BPLoginResultInfo u = new BPLoginResultInfo();
			JSONObject j = new JSONObject(json);
			int result = j.getInt("result");
			bf.setResult(result);
			if(result!=0){
				return null;
			}
			JSONObject ji = j.getJSONObject("userInfo");
			String uid = ji.getString("uid");
			String username = ji.getString("username");
			String registerType = ji.getString("registerType");
			String token = ji.getString("token");
			String phone = ji.getString("phone");
			String status = ji.getString("status");
			String time = ji.getString("time");
			String createTime = ji.getString("createTime");
			String if_auth = ji.getString("is_auth");
			int age = ji.getInt("age");
			String day = ji.getString("isjiari");
			
			u.setResult(result);
			u.setUid(uid);
			u.setUsername(username);
			u.setToken(token);
			u.setRegisterType(registerType);
			u.setStatus(status);
			if(!phone.equals("")){
				try {
					phone = DES.decryptDES(phone);
					u.setPhone(phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				u.setPhone(phone);
			}
			u.setTime(time);
			u.setCreateTime(createTime);
			u.setAuth("1".equals(if_auth));
			u.setAge(age);
			u.setIsHoliday(Integer.parseInt(day));
			bf.setResultInfo(u);
			return bf;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Identical in fields and steps to the QQ and WX parsers; only the parameter name differs.
	 */
	public static BPLoginResult parseTapLoginResult(String resultStr) {
		try {
			BPLoginResult bf = new BPLoginResult();
			BPLoginResultInfo u = new BPLoginResultInfo();
			JSONObject j = new JSONObject(resultStr);
			int result = j.getInt("result");
			bf.setResult(result);
			if(result!=0){
				return null;
			}
			JSONObject ji = j.getJSONObject("userInfo");
			String uid = ji.getString("uid");
			String username = ji.getString("username");
			String registerType = ji.getString("registerType");
			String token = ji.getString("token");
			String phone = ji.getString("phone");
			String status = ji.getString("status");
			String time = ji.getString("time");
			String createTime = ji.getString("createTime");
			String if_auth = ji.getString("is_auth");
			int age = ji.getInt("age");
			String day = ji.getString("isjiari");

			u.setResult(result);
			u.setUid(uid);
			u.setUsername(username);
			u.setToken(token);
			u.setRegisterType(registerType);
			u.setStatus(status);
			if(!phone.equals("")){
				try {
					phone = DES.decryptDES(phone);
					u.setPhone(phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				u.setPhone(phone);
			}
			u.setTime(time);
			u.setCreateTime(createTime);
			u.setAuth("1".equals(if_auth));
			u.setAge(age);
			u.setIsHoliday(Integer.parseInt(day));
			bf.setResultInfo(u);
			return bf;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
