/*
 * Holds one advertisement as a set of values fixed by the constructor: a mode type, publisher,
 * advertisement type, title, push time, content text and two lists of image URLs. Only the
 * click-image list has a setter, so the other fields can't be replaced after construction. The
 * lists themselves can still change, because the getters return the stored references rather than
 * copies.
 */
package com.bean;

import java.util.List;

public class AdverInfo {

	private int m_s32ModelType;      // 模式类型
	private String m_strPublisher;   // 发布者
	private String m_strAdvertype;   // 广告类型
	private String m_strTitle;       // 标题
	private String m_strPushTime;    // 推送时间
	private String m_strAdverCon;    // 广告内容
	private List<String> m_alPicUrl; // 广告图片的url
    /**
     * Unlike the other list, this one can be replaced later through setAlClickPicUrl.
     */
    private List<String> alClickPicUrl;  // 点击图片的Url

	public int getModelType() {
		return m_s32ModelType;
	}

	/** 发布者 */
	public String getPublisher() {
		return m_strPublisher;
	}

	/** 广告类型 */
	public String getAdvertype() {
		return m_strAdvertype;
	}

	/** 标题 */
	public String getTitle() {
		return m_strTitle;
	}

	/** 推送时间 */
	public String getPushTime() {
		return m_strPushTime;
	}

	/** 广告内容 */
	public String getAdverCon() {
		return m_strAdverCon;
	}

	/** 图片的URL */
	public List<String> getPicUrlList() {
		return m_alPicUrl;
	}

	public List<String> getAlClickPicUrl() {
		return alClickPicUrl;
	}

	public void setAlClickPicUrl(List<String> alClickPicUrl) {
		this.alClickPicUrl = alClickPicUrl;
	}

	/**
	 * Stores each argument as given, with no checks. A null string or list stays null, and its
	 * getter then returns null.
	 */
	public AdverInfo(int modeType, String publisher, String Advertype, String title,
					 String pushTime, String adverCon, List<String> alPicUrl, List<String> alClickPicUrl) {
		m_s32ModelType = modeType;
		m_strPublisher = publisher;
		m_strAdvertype = Advertype;
		m_strTitle     = title;
		m_strPushTime  = pushTime;
		m_strAdverCon  = adverCon;
		m_alPicUrl = alPicUrl;
		this.alClickPicUrl = alClickPicUrl;
	}

}
