// Stand-in for the value of one column of a row in Embarcadero's DataSnap Java client (what
// TDBXReader.getValue gives). Timestamps travel as milliseconds since 1970.
package com.embarcadero.javaandroid;

import java.util.Date;

import org.json.JSONObject;

public class DBXValue {
	/** The type a null value reports. */
	public static final int NULO = 1;
	private final Object valor;

	DBXValue(Object valor) {
		this.valor = (valor == JSONObject.NULL) ? null : valor;
	}

	public boolean isNull() {
		return valor == null;
	}

	public int getDBXType() {
		return isNull() ? NULO : 0;
	}

	public int GetAsInt32() {
		return isNull() ? 0 : ((Number) valor).intValue();
	}

	public double GetAsDouble() {
		return isNull() ? 0 : ((Number) valor).doubleValue();
	}

	public String GetAsString() {
		return isNull() ? null : valor.toString();
	}

	public Date GetAsTimeStamp() {
		return isNull() ? null : new Date(((Number) valor).longValue());
	}
}
