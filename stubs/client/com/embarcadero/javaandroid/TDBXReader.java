// Stand-in for Embarcadero's DataSnap Java client class com.embarcadero.javaandroid.TDBXReader:
// the rows of a server answer {"colunas": [...], "linhas": [[...], ...]}, read forward only.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

public class TDBXReader {
	private final JSONArray colunas;
	private final JSONArray linhas;
	private int linha = -1;

	TDBXReader(JSONObject resposta) {
		colunas = resposta.optJSONArray("colunas");
		linhas = resposta.optJSONArray("linhas");
	}

	public boolean next() {
		return ++linha < linhas.length();
	}

	public DBXValue getValue(String coluna) {
		for (int i = 0; i < colunas.length(); i++)
			if (colunas.optString(i).equalsIgnoreCase(coluna))
				return new DBXValue(linhas.optJSONArray(linha).opt(i));
		throw new IllegalArgumentException("Coluna " + coluna + " não existe no resultado");
	}
}
