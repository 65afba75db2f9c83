// Stand-in for Embarcadero's DataSnap Java client class com.embarcadero.javaandroid.TJSONArray.
package com.embarcadero.javaandroid;

import org.json.JSONArray;

public class TJSONArray {
	final JSONArray json = new JSONArray();

	public TJSONArray add(TJSONObject objeto) {
		json.put(objeto.json);
		return this;
	}

	public int size() {
		return json.length();
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
