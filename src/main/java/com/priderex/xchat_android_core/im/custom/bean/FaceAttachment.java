/*
 * Carries a list of FaceReceiveInfo entries plus a uid and three integer counts as a custom
 * attachment whose two type codes come from the caller. packData writes these under the keys data,
 * uid, firstNum, secondNum and thirdNum, and parseData reads the same keys back, so both methods
 * must change together.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.ArrayList;
import java.util.List;

public class FaceAttachment extends CustomAttachment {
	private List<FaceReceiveInfo> faceReceiveInfos;
	private long uid;
	private int firstNum;
	private int secondNum;
	private int thirdNum;

	public FaceAttachment(int first, int second) {
		super(first, second);
	}

	public List<FaceReceiveInfo> getFaceReceiveInfos() {
		return faceReceiveInfos;
	}

	public int getFirstNum() {
		return firstNum;
	}

	public int getSecondNum() {
		return secondNum;
	}

	public int getThirdNum() {
		return thirdNum;
	}

	public long getUid() {
		return uid;
	}

	@Override
	protected JSONObject packData() {

		// Serialising the list to text and parsing it back gives a fastjson array that can be
		// stored in the outgoing object.
		JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(faceReceiveInfos));


		JSONObject jdata = new JSONObject();
		jdata.put("data", jsonArray);
		jdata.put("uid", uid);

		jdata.put("firstNum", firstNum);
		jdata.put("secondNum", secondNum);
		jdata.put("thirdNum", thirdNum);

		Log.e("hehe", jdata.toJSONString());

		return jdata;
	}

	@Override
	protected void parseData(JSONObject jsonObject) {
		// A numeric field is set only when its key is present, so a missing key keeps the field's
		// current value, which is zero on a new instance.
		if (jsonObject.getLong("uid") != null)
			this.uid = jsonObject.getLong("uid");
		if (jsonObject.getInteger("firstNum") != null)
			this.firstNum = jsonObject.getInteger("firstNum");
		if (jsonObject.getInteger("secondNum") != null)
			this.secondNum = jsonObject.getInteger("secondNum");
		if (jsonObject.getInteger("thirdNum") != null)
			this.thirdNum = jsonObject.getInteger("thirdNum");

		// The list is reset first, so a payload without a data array yields an empty list rather
		// than the previous list or null.
		faceReceiveInfos = new ArrayList<>();
		if (jsonObject.getJSONArray("data") != null){
			faceReceiveInfos = JSON.parseObject(jsonObject.getJSONArray("data").toJSONString(), new TypeReference<List<FaceReceiveInfo>>(){});
		}
	}

	public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
		this.faceReceiveInfos = faceReceiveInfos;
	}

	public void setFirstNum(int firstNum) {
		this.firstNum = firstNum;
	}


	public void setSecondNum(int secondNum) {
		this.secondNum = secondNum;
	}

	public void setThirdNum(int thirdNum) {
		this.thirdNum = thirdNum;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Only the list and uid appear here, and the three counts are left out.
		return "FaceAttachment{" +
				"faceReceiveInfos=" + faceReceiveInfos +
				", uid=" + uid +
				'}';
	}
}
