/*
 * Describes a server by its code and name and its area by code and name, and also carries
 * spellName and a checked flag. Parcelable support writes the five persistent fields in a fixed
 * order, and CREATOR reads them back in that same order into a fresh instance.
 */
package cn.mividor.android.qibao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QibaoServer implements Parcelable {
	private int ServerCode;
	private String ServerName;
	private int AreaCode;
	private String AreaName;
	/** 服务器名拼音，用于搜索 */
	private String spellName;
	/**
	 * The transient modifier makes reflection-based serializers that honour it skip checked, and
	 * writeToParcel also leaves it out, so an instance rebuilt by CREATOR starts with checked set
	 * to false.
	 */
	private transient boolean checked;

	public QibaoServer() {
	}

	public int getServerCode() {
		return ServerCode;
	}

	public void setServerCode(int serverCode) {
		ServerCode = serverCode;
	}

	/**
	 * getName and setName read and write the ServerName field.
	 */
	public String getName() {
		return ServerName;
	}

	public void setName(String name) {
		ServerName = name;
	}

	public int getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(int areaCode) {
		AreaCode = areaCode;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getSpellName() {
		return spellName;
	}

	public void setSpellName(String spellName) {
		this.spellName = spellName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "QibaoServer[" + ServerCode + "," + ServerName + "," + AreaCode + "," + AreaName + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order ServerCode, ServerName, AreaCode, AreaName, spellName must match the
		// reads in createFromParcel exactly; adding or reordering a field on only one side shifts
		// every later value.
		dest.writeInt(ServerCode);
		dest.writeString(ServerName);
		dest.writeInt(AreaCode);
		dest.writeString(AreaName);
		dest.writeString(spellName);
	}

	public static final Parcelable.Creator<QibaoServer> CREATOR = new Parcelable.Creator<QibaoServer>() {
		@Override
		public QibaoServer createFromParcel(Parcel in) {
			// The no-argument constructor leaves the fields at their defaults, and each read then
			// assigns straight to a private field without going through the setters.
			QibaoServer s = new QibaoServer();
			s.ServerCode = in.readInt();
			s.ServerName = in.readString();
			s.AreaCode = in.readInt();
			s.AreaName = in.readString();
			s.spellName = in.readString();
			return s;
		}

		@Override
		public QibaoServer[] newArray(int size) {
			return new QibaoServer[size];
		}
	};
}
