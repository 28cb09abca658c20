/*
 * Holds video settings for 32 channels and converts them to and from a flat binary record.
 * readObject fills the 32 ChannelPara records in array order, then reads four ints, a 12-wide
 * reserved string and two change-info ints. getByteArrayOutputStream writes the same fields in the
 * same order through a ReverseDataOutput. Each ChannelPara reads and writes its own fields, so the
 * outer methods only fix the sequence; adding, removing or reordering a field means changing both
 * directions and getSize together.
 */
package com.tech.struct;

import com.tech.io.ReverseDataOutput;
import com.tech.util.LogUtil;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructCameraPara extends StructBase {
	/**
	 * Channel count for the constructor and for every read and write loop; all of them assume the
	 * array holds this many entries.
	 */
	private int STR_SIZE = 32;
	ChannelPara[] stChannelPara;
	int channelValid;    // 通道有效性
	int audioValid;        //通道音频使能
	int liveVideo;
	int liveAudio;
	/**
	 * Width passed to the reserved string helpers; these 12 bytes are part of the 2980-byte total.
	 */
	private int STR_SIZE_RESERVED = 12;
	String reserved;
	int changeinfo1;
	int changeinfo2;


	/**
	 * Fills every slot up front because read and write index all 32 entries without null checks;
	 * ChannelPara is an inner class, so it can only be created from a StructCameraPara instance
	 * like this one.
	 */
	public StructCameraPara() {
		stChannelPara = new ChannelPara[STR_SIZE];

		for (int i = 0; i <STR_SIZE ; i++) {
			stChannelPara[i] = new ChannelPara();
		}
	}

	public ChannelPara[] getChannelPara() {
		return stChannelPara;
	}

	/**
	 * A replacement array needs at least 32 non-null entries, or the next read or write fails with
	 * an index or null pointer exception.
	 */
	public void setChannelPara(ChannelPara[] stChannelPara) {
		this.stChannelPara = stChannelPara;
	}

	public int getChangeInfo1() {
		return changeinfo1;
	}

	public void setChangeInfo1(int changeinfo1) {
		this.changeinfo1 = changeinfo1;
	}

	public void setChangeInfo2(int changeinfo2) {
		this.changeinfo2 = changeinfo2;
	}

	@Override
	public void readObject (DataInput dataInput) throws IOException {
		for (int i = 0; i < STR_SIZE; i++) {
			stChannelPara[i].readObject(dataInput);
		}
		channelValid = dataInput.readInt();
		audioValid = dataInput.readInt();
		liveVideo = dataInput.readInt();
		liveAudio = dataInput.readInt();
		reserved = StreamUtil.readString8859(dataInput, STR_SIZE_RESERVED);
		changeinfo1 = dataInput.readInt();
		changeinfo2 = dataInput.readInt();
	}

	@Override
	public void readObject(byte[] data) throws IOException {
		readObject(getDataInput(data));
	}

	@Override
	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Numbers pass through ReverseDataOutput before reaching the DataOutputStream; the field
		// order below must match readObject exactly.
		DataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(byteArrayOutputStream));
		for (int i = 0; i < STR_SIZE; i++) {
			stChannelPara[i].writeObject(dataOutput);
		}
		dataOutput.writeInt(channelValid);
		dataOutput.writeInt(audioValid);
		dataOutput.writeInt(liveVideo);
		dataOutput.writeInt(liveAudio);
		StreamUtil.writeString8859(dataOutput, reserved, STR_SIZE_RESERVED);
		dataOutput.writeInt(changeinfo1);
		dataOutput.writeInt(changeinfo2);
		LogUtil.d("changeinfo1:" + changeinfo1);
		return byteArrayOutputStream;
	}

	/**
	 * One channel's settings on the wire: a 63-wide title, 19 one-byte fields and 5 two-byte
	 * fields, which is 92 bytes; 32 × 92 = 2944 of the outer 2980.
	 */
	public class ChannelPara {
		/**
		 * The title width read and written also comes from this value, so a change through
		 * setSTR_SIZE_TITLE moves every later field and breaks the 92-byte record that getSize
		 * counts on.
		 */
		private int STR_SIZE_TITLE = 63;
		String title = "";        // 通道标题
		int mirror;            // 镜像

		int frameRate;        // 帧率
		int resolution;        // 分辨率
		int quality;            // 画质

		int encType;  //编码类型
		int subEncSwitch;        // 方式二编码开关

		int subFrameRate;        // 方式二帧率
		int subRes;            // 方式二分辨率
		int subQuality;        // 方式二画质
		int subEncType;        // 方式2编码类型

		int titleSwitch;        // 标题显示
		short titleX;            // 标题X坐标
		short titleY;            // 标题Y坐标
		int titleColor;        // 标题颜色
		// 时间叠加信息
		int timeSwitch;        // 时间显示
		short timeX;            // 时间X坐标
		short timeY;            // 时间Y坐标
		int timeColor;        // 时间颜色
		// 录像
		int preRecTime;        // 预录时间
		short recDelay;        // 延迟录像时间
		int profile;
		int subProfile;
		int gop;
		int subGop;


		public int getSTR_SIZE_TITLE() {
			return STR_SIZE_TITLE;
		}

		public void setSTR_SIZE_TITLE(int STR_SIZE_TITLE) {
			this.STR_SIZE_TITLE = STR_SIZE_TITLE;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getMirror() {
			return mirror;
		}

		public void setMirror(int mirror) {
			this.mirror = mirror;
		}

		public int getFrameRate() {
			return frameRate;
		}

		public void setFrameRate(int frameRate) {
			this.frameRate = frameRate;
		}

		public int getResolution() {
			return resolution;
		}

		public void setResolution(int resolution) {
			this.resolution = resolution;
		}

		public int getQuality() {
			return quality;
		}

		public void setQuality(int quality) {
			this.quality = quality;
		}

		public int getEncType() {
			return encType;
		}

		public void setEncType(int encType) {
			this.encType = encType;
		}

		public int getSubEncSwitch() {
			return subEncSwitch;
		}

		public void setSubEncSwitch(int subEncSwitch) {
			this.subEncSwitch = subEncSwitch;
		}

		public int getSubFrameRate() {
			return subFrameRate;
		}

		public void setSubFrameRate(int subFrameRate) {
			this.subFrameRate = subFrameRate;
		}

		public int getSubRes() {
			return subRes;
		}

		public void setSubRes(int subRes) {
			this.subRes = subRes;
		}

		public int getSubQuality() {
			return subQuality;
		}

		public void setSubQuality(int subQuality) {
			this.subQuality = subQuality;
		}

		public int getSubEncType() {
			return subEncType;
		}

		public void setSubEncType(int subEncType) {
			this.subEncType = subEncType;
		}

		public int getTitleSwitch() {
			return titleSwitch;
		}

		public void setTitleSwitch(int titleSwitch) {
			this.titleSwitch = titleSwitch;
		}

		public short getTitleX() {
			return titleX;
		}

		public void setTitleX(short titleX) {
			this.titleX = titleX;
		}

		public short getTitleY() {
			return titleY;
		}

		public void setTitleY(short titleY) {
			this.titleY = titleY;
		}

		public int getTitleColor() {
			return titleColor;
		}

		public void setTitleColor(int titleColor) {
			this.titleColor = titleColor;
		}

		public int getTimeSwitch() {
			return timeSwitch;
		}

		public void setTimeSwitch(int timeSwitch) {
			this.timeSwitch = timeSwitch;
		}

		public short getTimeX() {
			return timeX;
		}

		public void setTimeX(short timeX) {
			this.timeX = timeX;
		}

		public short getTimeY() {
			return timeY;
		}

		public void setTimeY(short timeY) {
			this.timeY = timeY;
		}

		public int getTimeColor() {
			return timeColor;
		}

		public void setTimeColor(int timeColor) {
			this.timeColor = timeColor;
		}

		public int getPreRecTime() {
			return preRecTime;
		}

		public void setPreRecTime(int preRecTime) {
			this.preRecTime = preRecTime;
		}

		public short getRecDelay() {
			return recDelay;
		}

		public void setRecDelay(short recDelay) {
			this.recDelay = recDelay;
		}

		public int getProfile() {
			return profile;
		}

		public void setProfile(int profile) {
			this.profile = profile;
		}

		public int getSubProfile() {
			return subProfile;
		}

		public void setSubProfile(int subProfile) {
			this.subProfile = subProfile;
		}

		public int getGop() {
			return gop;
		}

		public void setGop(int gop) {
			this.gop = gop;
		}

		public int getSubGop() {
			return subGop;
		}

		public void setSubGop(int subGop) {
			this.subGop = subGop;
		}

		/**
		 * The read order here is the wire layout and must stay in step with writeObject line by
		 * line.
		 */
		public void readObject(DataInput dataInput) throws IOException {
			title = StreamUtil.readString8859(dataInput, STR_SIZE_TITLE);
			// Most fields are ints in memory but one byte on the wire; readByte sign-extends, so a
			// stored 200 (0xC8) comes back as -56, and writeByte keeps only the low 8 bits, so -56
			// goes out again as 0xC8.
			mirror = dataInput.readByte();
			frameRate = dataInput.readByte();
			resolution = dataInput.readByte();
			quality = dataInput.readByte();
			encType = dataInput.readByte();
			subEncSwitch = dataInput.readByte();
			subFrameRate = dataInput.readByte();
			subRes = dataInput.readByte();
			subQuality = dataInput.readByte();
			subEncType = dataInput.readByte();
			titleSwitch = dataInput.readByte();
			// Coordinates and recDelay are the only two-byte fields; they are read as signed
			// shorts, so values above 32767 appear negative.
			titleX = dataInput.readShort();
			titleY = dataInput.readShort();
			titleColor = dataInput.readByte();
			timeSwitch = dataInput.readByte();
			timeX = dataInput.readShort();
			timeY = dataInput.readShort();
			timeColor = dataInput.readByte();
			preRecTime = dataInput.readByte();
			recDelay = dataInput.readShort();
			profile = dataInput.readByte();
			subProfile = dataInput.readByte();
			gop = dataInput.readByte();
			subGop = dataInput.readByte();
		}

		/**
		 * Mirrors readObject field for field; an int beyond one byte is cut to its low 8 bits,
		 * e.g. a frameRate of 300 goes out as 44.
		 */
		public void writeObject(DataOutput dataOutput) throws IOException {
			StreamUtil.writeString8859(dataOutput, title, STR_SIZE_TITLE);
			dataOutput.writeByte(mirror);
			dataOutput.writeByte(frameRate);
			dataOutput.writeByte(resolution);
			dataOutput.writeByte(quality);
			dataOutput.writeByte(encType);
			dataOutput.writeByte(subEncSwitch);
			dataOutput.writeByte(subFrameRate);
			dataOutput.writeByte(subRes);
			dataOutput.writeByte(subQuality);
			dataOutput.writeByte(subEncType);
			dataOutput.writeByte(titleSwitch);
			dataOutput.writeShort(titleX);
			dataOutput.writeShort(titleY);
			dataOutput.writeByte(titleColor);
			dataOutput.writeByte(timeSwitch);
			dataOutput.writeShort(timeX);
			dataOutput.writeShort(timeY);
			dataOutput.writeByte(timeColor);
			dataOutput.writeByte(preRecTime);
			dataOutput.writeShort(recDelay);
			dataOutput.writeByte(profile);
			dataOutput.writeByte(subProfile);
			dataOutput.writeByte(gop);
			dataOutput.writeByte(subGop);
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + '{' + "title = '" + title + '\'' + ", mirror = " + mirror + ", frameRate = " + frameRate
					+ ", resolution = " + resolution + ", quality = " + quality + ", encType = " + encType + ", subEncSwitch = " + subEncSwitch
					+ ", subFrameRate = " + subFrameRate + ", subRes = " + subRes + ", subQuality = " + subQuality + ", subEncType = " + subEncType
					+ ", titleSwitch = " + titleSwitch + ", titleX = " + titleX + ", titleY = " + titleY + ", titleColor = " + titleColor + ", timeSwitch = "
					+ timeSwitch + ", timeX = " + timeX + ", timeY = " + timeY + ", timeColor = " + timeColor + ", preRecTime = " + preRecTime
					+ ", recDelay = " + recDelay + ", profile = " + profile + ", subProfile = " + subProfile + ", gop = " + gop + ", subGop = " + subGop + '}' + ", ";
		}
	}

	/**
	 * 32 channels × 92 bytes = 2944, plus four ints (16), the 12 reserved bytes and two
	 * change-info ints (8), gives 2980; the value is fixed rather than computed, so it must be
	 * edited by hand when the layout changes.
	 */
	public static int getSize(){
		return 2980;
	}
}
