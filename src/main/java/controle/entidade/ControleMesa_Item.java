/*
 * Reads order items, posted items and pending deliveries from the remote server methods and maps
 * the rows to entity objects. The table and comanda item loaders fill the shared _mesas_Itens list
 * and return it. getItensLancados keeps only items whose waiter name equals the logged-in waiter's
 * name. getItensEntregaCC merges rows of one delivery into a single text. Every method logs a
 * failure and throws a plain Exception with the original message only.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.App_Entregas;
import entidade.App_Lancamentos;
import entidade.Res_Mesas_Itens;

import java.util.ArrayList;
import java.util.Date;

public class ControleMesa_Item {

	/**
	 * getMesa_Itens and getComanda_Itens each start this list anew, so each call returns only its
	 * own rows.
	 */
	private ArrayList<Res_Mesas_Itens> _mesas_Itens = new ArrayList<Res_Mesas_Itens>();

	public ArrayList<Res_Mesas_Itens> getMesa_Itens(int id_Movto)
			throws Exception {
		try {
			_mesas_Itens = new ArrayList<Res_Mesas_Itens>();
			DSRESTConnection conn;
			conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			TDBXReader reader = sm.MovimentoMesa(id_Movto);

			while (reader.next()) {
				int id_Item = reader.getValue("ID").GetAsInt32();
				int id_produto = reader.getValue("ID_PRODUTO").GetAsInt32();
				String nome = reader.getValue("NOME_PRODUTO").GetAsString();
				int id_garcom = reader.getValue("ID_GARCOM").GetAsInt32();
				double qtdade = reader.getValue("QTDADE").GetAsDouble();
				double vlr_unit = reader.getValue("VLR_UNIT").GetAsDouble();
				double vlr_acresc = reader.getValue("VLR_ACRESC").GetAsDouble();
				double vlr_Total = reader.getValue("VLR_TOTAL").GetAsDouble();
				Date dh_emissao = reader.getValue("DH_EMISSAO").GetAsTimeStamp();
				// Table items carry the number of people; unlike comanda items, they get no
				// discount value.
				int qtd_Pessoas = reader.getValue("QTD_PESSOAS").GetAsInt32();
				int id_impressao = reader.getValue("ID_IMPRESSAO").GetAsInt32();

				Res_Mesas_Itens item = new Res_Mesas_Itens();
				item.setId(id_Item);
				item.setId_Produto(id_produto);
				item.setNome_Produto(nome);
				item.setId_Garcom(id_garcom);
				item.setQtdade(qtdade);
				item.setVlr_Unit(vlr_unit);
				item.setVlr_Acresc(vlr_acresc);
				item.setDh_Emissao(dh_emissao);
				item.setQtd_Pessoas(qtd_Pessoas);
				item.setVlr_Total(vlr_Total);
				item.setid_impressao(id_impressao);

				_mesas_Itens.add(item);

			}
		} catch (Exception e) {
			Log.e("getMesa_Itens", String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
		return _mesas_Itens;
	}

	public ArrayList<Res_Mesas_Itens> getComanda_Itens(int id_Movto)
			throws Exception {
		try {
			_mesas_Itens = new ArrayList<Res_Mesas_Itens>();
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			TDBXReader reader = sm.MovimentoComanda(id_Movto);
			while (reader.next()) {
				int id = reader.getValue("ID").GetAsInt32();
				int id_produto = reader.getValue("ID_PRODUTO").GetAsInt32();
				String nome = reader.getValue("NOME_PRODUTO").GetAsString();
				int id_garcom = reader.getValue("ID_GARCOM").GetAsInt32();
				double qtdade = reader.getValue("QTDADE").GetAsDouble();
				double vlr_unit = reader.getValue("VLR_UNIT").GetAsDouble();
				double vlr_acresc = reader.getValue("VLR_ACRESC").GetAsDouble();
				// Comanda items carry a discount; unlike table items, they get no number of
				// people.
				double vlr_Desc = reader.getValue("VLR_DESC").GetAsDouble();
				double vlr_Total = reader.getValue("VLR_TOTAL").GetAsDouble();
				Date dh_emissao = reader.getValue("DH_EMISSAO").GetAsTimeStamp();
				int id_impressao = reader.getValue("ID_IMPRESSAO").GetAsInt32();

				Res_Mesas_Itens item = new Res_Mesas_Itens();
				item.setId(id);
				item.setId_Produto(id_produto);
				item.setNome_Produto(nome);
				item.setId_Garcom(id_garcom);
				item.setQtdade(qtdade);
				item.setVlr_Unit(vlr_unit);
				item.setVlr_Acresc(vlr_acresc);
				item.setVlr_Desc(vlr_Desc);
				item.setVlr_Total(vlr_Total);
				item.setDh_Emissao(dh_emissao);
				item.setid_impressao(id_impressao);

				_mesas_Itens.add(item);
			}

		} catch (Exception e) {
			Log.e("getComanda_Itens", String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
		return _mesas_Itens;
	}

	public ArrayList<App_Lancamentos> getItensLancados() throws Exception {
		ArrayList<App_Lancamentos> _lancamento = new ArrayList<App_Lancamentos>();
		try {
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			TDBXReader reader = sm.ListarItensLancados();
			while (reader.next()) {
				String numero = reader.getValue("NUMERO").GetAsString();
				String garcom = reader.getValue("NOME_GARCOM").GetAsString();
				String cliente = reader.getValue("NOME_CLIENTE").GetAsString();
				String produto = reader.getValue("NOME_PRODUTO").GetAsString();
				Date emissao = reader.getValue("DH_EMISSAO").GetAsTimeStamp();
				double qtdade = reader.getValue("QTDADE").GetAsDouble();
				double vlr_total = reader.getValue("VLR_TOTAL").GetAsDouble();
				App_Lancamentos lancamento = new App_Lancamentos(numero,
						garcom, cliente, produto, emissao, qtdade, vlr_total);
				// The match is by waiter name text against MyApp.getGarcom(), not by id, so two
				// waiters with the same name see each other's items.
				if (garcom.equals(MyApp.getGarcom().getNome())) {
					_lancamento.add(lancamento);
				}
			}
			return _lancamento;
		} catch (Exception e) {
			Log.e("ControleMesa_Item.getItensLancados", String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}

	}

	public ArrayList<App_Entregas> getItensEntregaCC() throws Exception {
		try {
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			TDBXReader reader = sm.ListaItensEntregaCC();

			// idLanc holds the ID_LANC of the previous row and cont the index of its entry in
			// _entrega, so rows with the same ID_LANC can be merged.
			int idLanc = 0;
			int cont = -1;
			String descLanc = "";
			ArrayList<App_Entregas> _entrega = new ArrayList<App_Entregas>();

			while (reader.next()) {
				String produto = reader.getValue("NOME_PRODUTO").GetAsString();
				double qtdade = reader.getValue("QTDADE").GetAsDouble();

				// Only consecutive rows are merged, so the server rows must be grouped by ID_LANC.
				// Rows (7, 2, Suco), (7, 1, Pastel), (9, 1, Agua) give entry 7 "2 x Suco\n1 x
				// Pastel" and entry 9 "1 x Agua".
				if (idLanc == reader.getValue("ID_LANC").GetAsInt32()) {
					descLanc = descLanc + "\n"
							+ String.format("%.0f", qtdade) + " x " + produto;
					_entrega.get(cont).setDescEntrega(descLanc);
				} else {
					idLanc = reader.getValue("ID_LANC").GetAsInt32();
					// "%.0f" rounds the quantity half up, so 1.5 is shown as "2".
					descLanc = String.format("%.0f", qtdade) + " x " + produto;
					_entrega.add(new App_Entregas(idLanc, descLanc));
					cont = cont + 1;
				}
			}
			return _entrega;
		} catch (Exception e) {
			Log.e("ControleMesa_Item.getItensEntregaCC", String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Asks the server to mark delivery idLanc as done; nothing is read back, and a failure reaches
	 * the caller as an exception.
	 */
	public void ConcluirEntrega(int idLanc) throws Exception {
		try {
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			sm.ConcluirEntregaCC(idLanc);
		} catch (Exception e) {
			Log.e("ControleMesa_Item.ConcluirEntrega", String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
	}

}
