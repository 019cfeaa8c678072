package com.evletix.lwc;

import java.io.Serializable;

/**
 * One app of the house-ads list. Serializable, since the list is cached through ObjectSerializer.
 */
public class GetterSetter implements Serializable {
	/**
	 * Keep this value fixed. If it changes, lists already cached through ObjectSerializer no
	 * longer deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All fields are Strings, so serializing a record needs no other Serializable types.
	 */
	private String id, first_name, pack_name, image;

	public void setId(String id) {
		this.id = id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getPack_name() {
		return pack_name;
	}

	public void setPack_name(String pack_name) {
		this.pack_name = pack_name;
	}

	/** The icon as Util.BitMapToString made it, or null when it failed to load. */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
