// Stand-in for Embarcadero's DataSnap Java client proxy (com.embarcadero.javaandroid.DSProxy) of the
// restaurant's server methods class TServerMethods1: one HTTP call per method, named as the method,
// with the arguments in order (TJSONObject and TJSONArray as JSON). The server stand-in is
// stubs/server/servidor/ServidorDataSnap.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every proxy method goes through chamar, which swaps TJSONObject and TJSONArray arguments for
 * their org.json content, sends null as JSONObject.NULL and passes the array to
 * DSRESTConnection.executar. leitor wraps the answer as a TDBXReader, and logico and texto read
 * its "resultado" field. The three Returns methods put that text into Error, so server errors
 * reach the caller as an Exception while these refusals arrive as text, and the void methods drop
 * whatever the server answers.
 */
public class DSProxy {

	public static class TServerMethods1 {
		private final DSRESTConnection conn;

		public TServerMethods1(DSRESTConnection conn) {
			this.conn = conn;
		}

		/** Server errors that are answers, not failures: "" on success. */
		public static class TransferirItemMesaReturns {
			public String Error = "";
		}

		public static class TransferirItemComandaReturns {
			public String Error = "";
		}

		public static class Alterar_CC_Numero_MesaReturns {
			public String Error = "";
		}

		private JSONObject chamar(String metodo, Object... argumentos) throws Exception {
			JSONArray args = new JSONArray();
			for (Object arg : argumentos) {
				if (arg instanceof TJSONObject)
					arg = ((TJSONObject) arg).json;
				else if (arg instanceof TJSONArray)
					arg = ((TJSONArray) arg).json;
				args.put(arg == null ? JSONObject.NULL : arg);
			}
			return conn.executar(metodo, args);
		}

		private TDBXReader leitor(String metodo, Object... argumentos) throws Exception {
			return new TDBXReader(chamar(metodo, argumentos));
		}

		private boolean logico(String metodo, Object... argumentos) throws Exception {
			return chamar(metodo, argumentos).getBoolean("resultado");
		}

		private String texto(String metodo, Object... argumentos) throws Exception {
			return chamar(metodo, argumentos).getString("resultado");
		}

		public TDBXReader Garcons() throws Exception { return leitor("Garcons"); }
		public boolean Logar(String login, String senha, int idGarcom) throws Exception { return logico("Logar", login, senha, idGarcom); }
		public TDBXReader Parametros() throws Exception { return leitor("Parametros"); }
		public boolean ValidaVersaoAPK(String versao) throws Exception { return logico("ValidaVersaoAPK", versao); }
		public String VersaoServer() throws Exception { return texto("VersaoServer"); }
		public TDBXReader GerarIMEI(String imei) throws Exception { return leitor("GerarIMEI", imei); }
		public TDBXReader Areas() throws Exception { return leitor("Areas"); }
		public TDBXReader MapaMesas(int idArea) throws Exception { return leitor("MapaMesas", idArea); }
		public TDBXReader Mesas() throws Exception { return leitor("Mesas"); }
		public TDBXReader Mesa(int idMesa) throws Exception { return leitor("Mesa", idMesa); }
		public TDBXReader Comandas() throws Exception { return leitor("Comandas"); }
		public TDBXReader ComandasLista() throws Exception { return leitor("ComandasLista"); }
		public TDBXReader Comanda(int idComanda) throws Exception { return leitor("Comanda", idComanda); }
		public boolean isComandaAberta(int idComanda) throws Exception { return logico("isComandaAberta", idComanda); }
		public boolean MesaLivre(int idMesa) throws Exception { return logico("MesaLivre", idMesa); }
		public TDBXReader MovimentoMesa(int idMovto) throws Exception { return leitor("MovimentoMesa", idMovto); }
		public TDBXReader MovimentoComanda(int idMovto) throws Exception { return leitor("MovimentoComanda", idMovto); }
		public TDBXReader MovimentoPagtosMM(int idMovto) throws Exception { return leitor("MovimentoPagtosMM", idMovto); }
		public TDBXReader MovimentoPagtosCC(int idMovto) throws Exception { return leitor("MovimentoPagtosCC", idMovto); }
		public TDBXReader ListarItensLancados() throws Exception { return leitor("ListarItensLancados"); }
		public TDBXReader ListaItensEntregaCC() throws Exception { return leitor("ListaItensEntregaCC"); }
		public void ConcluirEntregaCC(int idLanc) throws Exception { chamar("ConcluirEntregaCC", idLanc); }
		public TDBXReader ListarProducaoMM(int idDepto, int seqEtapa) throws Exception { return leitor("ListarProducaoMM", idDepto, seqEtapa); }
		public TDBXReader ListarProducaoCC(int idDepto, int seqEtapa) throws Exception { return leitor("ListarProducaoCC", idDepto, seqEtapa); }
		public void NovaEtapaMM(TJSONArray itens, int idAtendente) throws Exception { chamar("NovaEtapaMM", itens, idAtendente); }
		public void NovaEtapaCC(TJSONArray itens, int idAtendente) throws Exception { chamar("NovaEtapaCC", itens, idAtendente); }
		public boolean GravarMM_Json(TJSONObject cabecalho, TJSONArray itens) throws Exception { return logico("GravarMM_Json", cabecalho, itens); }
		public boolean GravarCC_Json(TJSONObject cabecalho, TJSONArray itens) throws Exception { return logico("GravarCC_Json", cabecalho, itens); }
		public boolean GravarPDAErros(TJSONArray erros) throws Exception { return logico("GravarPDAErros", erros); }
		public void Alterar_Qtd_Pessoas(int idMovto, int qtdPessoas) throws Exception { chamar("Alterar_Qtd_Pessoas", idMovto, qtdPessoas); }
		public boolean ImprimirConferenciaMesa(int idMovto, int idImpressora, String nomeGarcom) throws Exception { return logico("ImprimirConferenciaMesa", idMovto, idImpressora, nomeGarcom); }
		public boolean ImprimirConferenciaComanda(int idMovto, int idImpressora, String nomeGarcom) throws Exception { return logico("ImprimirConferenciaComanda", idMovto, idImpressora, nomeGarcom); }
		public TDBXReader Grupos() throws Exception { return leitor("Grupos"); }
		public TDBXReader Produtos() throws Exception { return leitor("Produtos"); }
		public TDBXReader Unidades() throws Exception { return leitor("Unidades"); }
		public TDBXReader UnidadesPorProduto(int idProduto) throws Exception { return leitor("UnidadesPorProduto", idProduto); }
		public TDBXReader Opcionais() throws Exception { return leitor("Opcionais"); }
		public TDBXReader Impressoras() throws Exception { return leitor("Impressoras"); }
		public TDBXReader Clientes(String telefone, String cpf) throws Exception { return leitor("Clientes", telefone, cpf); }

		public TransferirItemMesaReturns TransferirItemMesa(int idItem, String numero, String login) throws Exception {
			TransferirItemMesaReturns retorno = new TransferirItemMesaReturns();
			retorno.Error = texto("TransferirItemMesa", idItem, numero, login);
			return retorno;
		}

		public TransferirItemComandaReturns TransferirItemComanda(int idItem, String numero, String login) throws Exception {
			TransferirItemComandaReturns retorno = new TransferirItemComandaReturns();
			retorno.Error = texto("TransferirItemComanda", idItem, numero, login);
			return retorno;
		}

		public Alterar_CC_Numero_MesaReturns Alterar_CC_Numero_Mesa(int idComanda, String nroMesa) throws Exception {
			Alterar_CC_Numero_MesaReturns retorno = new Alterar_CC_Numero_MesaReturns();
			retorno.Error = texto("Alterar_CC_Numero_Mesa", idComanda, nroMesa);
			return retorno;
		}
	}
}
