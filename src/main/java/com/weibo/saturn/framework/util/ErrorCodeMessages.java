/*
 * Maps a numeric error code string to a Chinese user-facing message, or returns null for codes not
 * listed.
 */
package com.weibo.saturn.framework.util;

public class ErrorCodeMessages {
	public static String getErrorMessage(String code) {
		// The value stays -1 when parsing fails, for example on null, blank or non-numeric input.
		// No case matches -1, so the result is null.
		int codeData = -1;
		try {
			codeData = Integer.parseInt(code);
		} catch (Exception e) {
		}
		String message = null;
		switch (codeData) {
		// Code 1000 yields an empty string, which differs from the null returned for unknown
		// codes.
		case 1000:
			message = "";
			break;
		case 1001:
			message = "用户信息失效，请重新登录";
			break;
		case 1002:
			message = "用户信息失效，请重新登录";
			break;
		case 1003:
			message = "用户信息失效，请重新登录";
			break;
		case 1004:
			message = "用户信息失效，请重新登录";
			break;
		case 1008:
			message = "用户信息不存在，请重新登录";
			break;
		case 1009:
			message = "重复绑定";
			break;
		case 1010:
			message = "登录失败，请重新登录";
			break;
		case 1023:
			message = "验证码无效，请重新输入";
			break;
		case 1024:
			message = "验证码失效，请重新输入";
			break;
		case 1025:
			message = "验证码获取失败，请重新获取";
			break;
		case 1026:
			message = "用户信息失效，请重试";
			break;
		case 1027:
			message = "用户信息不存在，请重试";
			break;
		case 1028:
			message = "重复操作，请稍后";
			break;
		case 1030:
			message = "验证码已发送";
			break;
		}
		return message;
	}
}
