/*
 * Holds a game role's id, name, level, rebirth level, religion, image number and login status, all
 * as strings, plus a selection flag. It is Parcelable: writeToParcel writes the seven string
 * fields in order, and CREATOR reads them back in the same order into a new instance.
 */
package cn.mividor.android.qibao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RoleInfo implements Parcelable {
	private String RoleId;
	private String RoleName;
	private String Level;
	private String RebirthLevel;
	private String Religion;
	private String ImageNumber;
	/** "1"：三个月未登录 */
	private String LoginStatus;
	/**
	 * checked is not parceled, and because it is transient, reflection-based serializers that
	 * honour the modifier skip it too, so a role received through a Parcel is always unchecked.
	 */
	private transient boolean checked;

	public String getRoleId() {
		return RoleId;
	}

	public String getRoleName() {
		return RoleName;
	}

	public String getLevel() {
		return Level;
	}

	public String getRebirthLevel() {
		return RebirthLevel;
	}

	public String getReligion() {
		return Religion;
	}

	public String getImageNumber() {
		return ImageNumber;
	}

	public String getLoginStatus() {
		return LoginStatus;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These seven writes and the seven reads in createFromParcel must stay in the same order,
		// because a Parcel is read back by position and not by name.
		dest.writeString(RoleId);
		dest.writeString(RoleName);
		dest.writeString(Level);
		dest.writeString(RebirthLevel);
		dest.writeString(Religion);
		dest.writeString(ImageNumber);
		dest.writeString(LoginStatus);
	}

	public static final Parcelable.Creator<RoleInfo> CREATOR = new Parcelable.Creator<RoleInfo>() {
		@Override
		public RoleInfo createFromParcel(Parcel in) {
			// new RoleInfo() uses the implicit no-argument constructor; the parceled fields have
			// no setters, so they are assigned directly here.
			RoleInfo r = new RoleInfo();
			r.RoleId = in.readString();
			r.RoleName = in.readString();
			r.Level = in.readString();
			r.RebirthLevel = in.readString();
			r.Religion = in.readString();
			r.ImageNumber = in.readString();
			r.LoginStatus = in.readString();
			return r;
		}

		@Override
		public RoleInfo[] newArray(int size) {
			return new RoleInfo[size];
		}
	};
}
