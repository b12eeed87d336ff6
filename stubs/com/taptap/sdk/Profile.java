// Stand-in for the TapTap login SDK's user profile (TapSDK v3 com.taptap.sdk.Profile): the union id
// of the user the stand-in TapLoginHelper signed in.
package com.taptap.sdk;

public class Profile {
	private final String unionid;

	Profile(String unionid) {
		this.unionid = unionid;
	}

	public String getUnionid() {
		return unionid;
	}
}
