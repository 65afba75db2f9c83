/*
 * Loads waiters from the remote Garcons method, checks a waiter's login with the remote Logar
 * method and turns a waiter list into a list of names. getGarcons returns an empty list on
 * failure, while validaGarcom lets any exception reach its caller.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Res_Garcom;

import java.util.ArrayList;

public class ControleGarcom {

	/**
	 * Each getGarcons call starts this list anew, so a second call on the same instance does not
	 * repeat earlier entries.
	 */
	private ArrayList<Res_Garcom> _garcom = new ArrayList<Res_Garcom>();

	public ArrayList<Res_Garcom> getGarcons() {
		ArrayList<Res_Garcom> listdados;
		try {
			_garcom = new ArrayList<Res_Garcom>();
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			TDBXReader reader = sm.Garcons();

			while (reader.next()) {
				int id = reader.getValue("ID").GetAsInt32();
				String nome = reader.getValue("NOME").GetAsString();
				String login = reader.getValue("LOGIN").GetAsString();
				_garcom.add(new Res_Garcom(id, nome, login));
				
			}
			// The returned list is the same object held in _garcom.
			listdados = _garcom;
		} catch (Exception e) {
			Log.e("getGarcons", String.valueOf(e.getMessage()));
			listdados = new ArrayList<>();
		}

		return listdados;
	}

	/**
	 * Returns whatever the server's Logar answers for this login, password and waiter id;
	 * connection errors are thrown to the caller.
	 */
	public static Boolean validaGarcom(String login, String password,
			int id_GarcomLogin) throws Exception {
		DSRESTConnection conn = Funcoes.getConnection();
		DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
		return sm.Logar(login, password, id_GarcomLogin);
	}

	/**
	 * Keeps the input order, so index i of the names matches index i of the waiter list.
	 */
	public static ArrayList<String> getNomes(ArrayList<Res_Garcom> _garcom) {
		ArrayList<String> _nome = new ArrayList<String>();
		for (Res_Garcom g : _garcom) {
			_nome.add(g.getNome());
		}
		return _nome;
	}

}
