/*
 * Describes one item category with a local id, an ItemTypeId, a display name and the parent name
 * in Type, each with a getter and setter. The id and ItemTypeId fields are separate and set
 * independently. The class implements Serializable, so Java serialization can write whole
 * instances.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

/** 物品分类（也存于FinalDb） */
public class QiBaoShop implements Serializable {
	private int id;
	private int ItemTypeId;
	private String TypeName;
	/** 上级分类名，顶级分类为"" */
	private String Type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getItemTypeId() {
		return ItemTypeId;
	}

	public void setItemTypeId(int itemTypeId) {
		ItemTypeId = itemTypeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}
}
