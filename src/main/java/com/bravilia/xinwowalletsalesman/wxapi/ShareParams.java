/*
 * Holds the share fields that WXEntryActivity copies from the extras of its launching intent, with
 * one setter for each extra. Only the content text, image URL, content URL and group flag have
 * getters. WXEntryActivity reads those four back and passes them to ShareTask, which builds the
 * WeChat webpage message from them.
 */
package com.bravilia.xinwowalletsalesman.wxapi;

/**
 * 微信分享参数
 */
public final class ShareParams {
	/**
	 * ShareTask uses this as the message description, and also as the title when sharing to the
	 * timeline.
	 */
	private String content = null;
	/**
	 * The remote image fetched for the thumbnail; if it is null or cannot be fetched, ShareTask
	 * uses the bundled icon instead.
	 */
	private String imgUrl = null;
	private String music = null;
	/**
	 * Becomes the webpage URL of the shared message.
	 */
	private String contentUrl = null;
	private String videoUrl = null;
	/**
	 * True selects the timeline scene and false a one-to-one chat; the default false applies when
	 * the intent has no isSendToGroup extra.
	 */
	private boolean sendToGroup = false;
	private String sendImage = null;
	private String sendLocalImageAndText = null;
	private String sendRemoteImageAndText = null;
	private String sendMusicAndText = null;
	private String sendVideo = null;
	private String sendText = null;
	private String filePath = null;
	private byte[] imageBytes = null;
	private String titleOfGroup = null;
	private String shareSourceId = null;
	private String jsonShareRead = null;

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getImgUrl() {
		return imgUrl;
	}

	public final void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public final void setMusic(String music) {
		this.music = music;
	}

	public final void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public final String getContentUrl() {
		return contentUrl;
	}

	public final void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public final void setSendImage(String sendImage) {
		this.sendImage = sendImage;
	}

	public final void setSendLocalImageAndText(String sendLocalImageAndText) {
		this.sendLocalImageAndText = sendLocalImageAndText;
	}

	public final void setSendRemoteImageAndText(String sendRemoteImageAndText) {
		this.sendRemoteImageAndText = sendRemoteImageAndText;
	}

	public final void setSendMusicAndText(String sendMusicAndText) {
		this.sendMusicAndText = sendMusicAndText;
	}

	public final void setSendVideo(String sendVideo) {
		this.sendVideo = sendVideo;
	}

	public final void setSendText(String sendText) {
		this.sendText = sendText;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final void setTitleOfGroup(String titleOfGroup) {
		this.titleOfGroup = titleOfGroup;
	}

	/**
	 * Stores the caller's array itself rather than a copy, so later changes to that array show
	 * through here.
	 */
	public final void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}

	public final boolean isSendToGroup() {
		return sendToGroup;
	}

	public final void setSendToGroup(boolean sendToGroup) {
		this.sendToGroup = sendToGroup;
	}
	
	public final void setJsonShareRead(String jsonShareRead) {
		this.jsonShareRead = jsonShareRead;
	}
	

	public final void setShareSourceId(String shareSourceId) {
		this.shareSourceId = shareSourceId;
	}

}
