/*
 * Loads the printers the remote Impressoras method returns, with id, name, path and type, into a
 * fresh list on each call.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Res_Impressora;

import java.util.ArrayList;

public class ControleImpressora {
	
	/**
	 * Each getImpressoras call starts this list anew.
	 */
	private ArrayList<Res_Impressora> ListImpressora = new ArrayList<Res_Impressora>();
	
	public ArrayList<Res_Impressora> getImpressoras() throws Exception{
		try {
			ListImpressora = new ArrayList<Res_Impressora>();
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			TDBXReader reader = sm.Impressoras();
			while (reader.next()) {
				int id = reader.getValue("ID").GetAsInt32();
				String nome = reader.getValue("NOME").GetAsString();
				String caminho = reader.getValue("CAMINHO").GetAsString();
				String tipo = reader.getValue("TIPO").GetAsString();
				ListImpressora.add(new Res_Impressora(id, nome, caminho,tipo));
			}
		} catch (Exception e) {
			Log.e("ControleImpressora", String.valueOf(e.getMessage()));
			// Unlike the customer and waiter lookups, failures are not turned into an empty list;
			// the caller gets a new Exception carrying this method's name and the original
			// message.
			throw new Exception("ControleImpressora.getImpressoras: " + e.getMessage());
		}
		return ListImpressora;
	}

}
