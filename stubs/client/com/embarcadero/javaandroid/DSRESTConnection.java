// Stand-in for Embarcadero's DataSnap Java client (com.embarcadero.javaandroid.DSRESTConnection),
// which no registry serves. It speaks our own wire to the server stand-in (stubs/server):
// POST http://host:port/<Method> with a JSON array of the arguments, answered by a JSON object.
package com.embarcadero.javaandroid;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSRESTConnection {
	private String host;
	private int porta;
	private int connectionTimeout;
	private int communicationTimeout;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int porta) {
		this.porta = porta;
	}

	public void setConnectionTimeout(int tempo) {
		this.connectionTimeout = tempo;
	}

	public void setCommunicationTimeout(int tempo) {
		this.communicationTimeout = tempo;
	}

	/**
	 * Network failures keep the JDK's message ("Connection refused", "connect timed out", "Read
	 * timed out"); an answer {"erro": text} is thrown as an Exception with the server's text.
	 */
	JSONObject executar(String metodo, JSONArray argumentos) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http", host, porta, "/" + metodo).openConnection();
		try {
			http.setConnectTimeout(connectionTimeout);
			http.setReadTimeout(communicationTimeout);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream saida = http.getOutputStream()) {
				saida.write(argumentos.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream corpo = new ByteArrayOutputStream();
			try (InputStream entrada = http.getInputStream()) {
				entrada.transferTo(corpo);
			}
			JSONObject resposta = new JSONObject(corpo.toString("UTF-8"));
			if (resposta.has("erro"))
				throw new Exception(resposta.getString("erro"));
			return resposta;
		} finally {
			http.disconnect();
		}
	}
}
