/*
 * Fetches customers from the remote server method Clientes by phone and CPF and maps each returned
 * row to a Cliente. On any failure it logs the message and returns an empty list.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Cliente;

import java.util.ArrayList;

public class ControleCliente {
	
	
	public ArrayList<Cliente> getCliente(String Telefone, String CPF) {
		ArrayList<Cliente> clientes;
		try {
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			TDBXReader reader = sm.Clientes(Telefone, CPF);

			clientes = new ArrayList<Cliente>();
			while (reader.next()) {
				Cliente cliente = new Cliente();
				cliente.set_ID(reader.getValue("ID").GetAsInt32());
				cliente.set_CPF(reader.getValue("CPF_CNPJ").GetAsString());
				cliente.set_Nome(reader.getValue("NOME_RAZAO").GetAsString());
				// The customer's phone is filled from the server's CELULAR column.
				cliente.set_Telefone(reader.getValue("CELULAR").GetAsString());
				clientes.add(cliente);
			}
		} catch (Exception e) {
			Log.e("getCliente", String.valueOf(e.getMessage()));
			clientes = new ArrayList<Cliente>();
		}
		return clientes;
	}

}
