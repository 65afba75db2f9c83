// Stand-in for Embarcadero's DataSnap Java client class com.embarcadero.javaandroid.TJSONObject:
// only the pairs the app sends (int, double, String), kept in insertion order.
package com.embarcadero.javaandroid;

import org.json.JSONException;
import org.json.JSONObject;

public class TJSONObject {
	final JSONObject json = new JSONObject();

	public TJSONObject addPairs(String nome, int valor) {
		return par(nome, valor);
	}

	public TJSONObject addPairs(String nome, double valor) {
		return par(nome, valor);
	}

	public TJSONObject addPairs(String nome, String valor) {
		return par(nome, valor);
	}

	private TJSONObject par(String nome, Object valor) {
		try {
			json.put(nome, valor);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
