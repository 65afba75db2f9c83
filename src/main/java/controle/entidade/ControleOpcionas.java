/*
 * Reads every optional from the server into a new list of Res_Opcionais. Each optional holds its
 * id, name, the two flag strings for quantity handling, its value and its product id. Any failure
 * is logged and rethrown with the class and method name prefixed to the message.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Res_Opcionais;

import java.util.ArrayList;

public class ControleOpcionas {
	/**
	 * Replaced on each getOpcionais call and returned as the result.
	 */
	private ArrayList<Res_Opcionais> opcionais;
	
	public ControleOpcionas() {};
	
	public ArrayList<Res_Opcionais> getOpcionais() throws Exception {
		try {
			opcionais = new ArrayList<Res_Opcionais>();
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);			
			TDBXReader reader = sm.Opcionais();
			
			Res_Opcionais op;
	 		while (reader.next()) {
	 			// The two quantity columns are read as strings and passed through without being
	 			// checked.
	 			op = new Res_Opcionais(
	 					reader.getValue("OPCIONAL_ID").GetAsInt32(),
	 					reader.getValue("OPCIONAL_NOME").GetAsString(), 
	 					reader.getValue("OPCIONAL_REQ_QTDADE").GetAsString(),
	 					reader.getValue("OPCIONAL_MULT_QTD_PROD").GetAsString(),
	 					reader.getValue("OPCIONAL_VALOR").GetAsDouble(),
	 					reader.getValue("PRODUTO_ID").GetAsInt32()
	 			);
	 			opcionais.add(op);
	 		}
	 		return opcionais;
		} catch (Exception e) {
			Log.e("ControleOpcionas.getOpcionais: ",String.valueOf(e.getMessage()));			
			// The rethrown exception carries only the prefixed message text.
			throw new Exception("ControleOpcionas.getOpcionais: "+e.getMessage());
		}
	}
}
