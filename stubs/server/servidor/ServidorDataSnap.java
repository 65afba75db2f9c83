// Stand-in for the restaurant's DataSnap server (its TServerMethods1 methods), which cannot be had.
// Speaks our own wire with the client stand-in (stubs/client/com/embarcadero/javaandroid): POST
// http://127.0.0.1:port/<Method> with a JSON array of the arguments; the answer is a reader
// {"colunas": [...], "linhas": [[...]]} (timestamps as milliseconds), {"resultado": value} or
// {"erro": text}. Its data lives in a fresh in-memory H2 database made from schema.sql and dados.sql.
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.h2.tools.RunScript;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves each POST on one shared H2 connection: atender takes the method from the path and the
 * JSON argument array, then, under a lock, runs executar in one transaction, committing on success
 * and rolling back on an exception, which is answered as {"erro": message}, still with status 200.
 * executar first looks the method up in CONSULTAS and returns its rows through consulta, binding
 * JSON nulls as SQL nulls and sending java.util.Date values as milliseconds; the rest go through
 * its switch to valor, contar, atualizar and inserir. getConexao gives a second connection to the
 * same in-memory database, which DB_CLOSE_DELAY=-1 keeps alive until parar issues SHUTDOWN.
 */
public class ServidorDataSnap {
	private static final AtomicInteger BANCOS = new AtomicInteger();

	private static final String MESA = "SELECT ME.ID MESA_ID, ME.NUMERO MESA_NRO, ME.ID_AREA AREA_ID, COALESCE(CT.ID, 0) MOVTO_ID,"
			+ " COALESCE(CT.VLR_TOTAL, 0) MOVTO_VLR_TOTAL, COALESCE(CT.QTD_PESSOAS, 0) QTD_PESSOAS, COALESCE(CT.QTD_COUVERT, 0) QTD_COUVERT"
			+ " FROM MESAS ME LEFT JOIN CONTAS CT ON CT.MODULO = 'M' AND CT.ID_CONTA = ME.ID AND CT.ABERTO = 'S' ";
	private static final String COMANDA = "SELECT C.ID COMANDA_ID, C.NUMERO COMANDA_NRO, COALESCE(CT.ID, 0) MOVTO_ID,"
			+ " COALESCE(CT.NUMERO_MESA, '') NUMERO, COALESCE(CT.VLR_TOTAL, 0) MOVTO_VLR_TOTAL"
			+ " FROM COMANDAS C LEFT JOIN CONTAS CT ON CT.MODULO = 'C' AND CT.ID_CONTA = C.ID AND CT.ABERTO = 'S' ";
	private static final String ITENS = "SELECT I.ID, I.ID_PRODUTO, P.NOME NOME_PRODUTO, I.ID_GARCOM, I.QTDADE, I.VLR_UNIT, I.VLR_ACRESC,"
			+ " I.VLR_DESC, I.VLR_TOTAL, I.DH_EMISSAO, MV.QTD_PESSOAS, I.ID_IMPRESSAO FROM ITENS I JOIN PRODUTOS P ON P.ID = I.ID_PRODUTO"
			+ " JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO WHERE MV.ID = ?1 AND MV.MODULO = '#' ORDER BY I.ID";
	private static final String PAGTOS = "SELECT F.NOME NOME_FORMA_PAGTO, PG.VALOR, PG.NOME_PESSOA, PG.DH_EMISSAO FROM PAGTOS PG"
			+ " JOIN FORMAS_PAGTO F ON F.ID = PG.ID_FORMA JOIN MOVTOS MV ON MV.ID = PG.ID_MOVTO WHERE MV.ID = ?1 AND MV.MODULO = '#' ORDER BY PG.ID";
	/** Items of open accounts at production step SEQ ?2, of department ?1 (0 = all), one row per optional. */
	private static final String PRODUCAO = "SELECT I.ID, I.ID ID_ITEM, I.ID_ETAPA, CT.NUMERO NUMERO_MESA, E.NOME NOME_ETAPA,"
			+ " COALESCE(I.ID_ATENDENTE, 0) ID_ATENDENTE, COALESCE(A.NOME, '') NOME_ATENDENTE, I.DH_EMISSAO, I.CONCLUIDO, I.ID_GARCOM,"
			+ " G.NOME NOME_GARCOM, I.ID_PRODUTO, P.NOME NOME_PRODUTO, CT.MODULO, COALESCE(O.NOME, '') NOME_OPCIONAL,"
			+ " COALESCE(IO.QTDADE, 0) QTDADE_OPCIONAL FROM ITENS I JOIN CONTAS CT ON CT.ID = I.ID_MOVTO JOIN ETAPAS E ON E.ID = I.ID_ETAPA"
			+ " JOIN GARCONS G ON G.ID = I.ID_GARCOM JOIN PRODUTOS P ON P.ID = I.ID_PRODUTO LEFT JOIN GARCONS A ON A.ID = I.ID_ATENDENTE"
			+ " LEFT JOIN ITENS_OPC IO ON IO.ID_ITEM = I.ID LEFT JOIN OPCIONAIS O ON O.ID = IO.ID_OPCIONAL WHERE CT.MODULO = '#'"
			+ " AND CT.ABERTO = 'S' AND I.CONCLUIDO = 'N' AND E.SEQ = ?2 AND (?1 = 0 OR P.ID_DEPTO = ?1) ORDER BY I.ID, IO.ID";
	private static final String UNIDADES = "SELECT U.ID_PRODUTO PRODUTO_ID, G.NOME PRODUTO_GRUPO_ESTOQUE, U.ID UNIDADE_ID, U.NOME UNIDADE_NOME,"
			+ " U.QTDADE UNIDADE_QTDADE, U.EXIGIR_1_UN FROM UNIDADES U JOIN PRODUTOS P ON P.ID = U.ID_PRODUTO JOIN GRUPOS G ON G.ID = P.ID_GRUPO ";

	/** The read methods: their query, with the call's arguments as ?1, ?2... */
	private static final Map<String, String> CONSULTAS = new HashMap<String, String>();
	static {
		CONSULTAS.put("Garcons", "SELECT ID, NOME, LOGIN FROM GARCONS ORDER BY ID");
		CONSULTAS.put("Parametros", "SELECT * FROM PARAMETROS");
		CONSULTAS.put("Areas", "SELECT A.ID, A.NOME, (SELECT COUNT(*) FROM MESAS ME JOIN MOVTOS MV ON MV.MODULO = 'M' AND MV.ID_CONTA = ME.ID"
				+ " AND MV.ABERTO = 'S' WHERE ME.ID_AREA = A.ID) MESAS_ABERTAS FROM AREAS A ORDER BY A.ID");
		CONSULTAS.put("MapaMesas", MESA + "WHERE ME.ID_AREA = ?1 ORDER BY ME.ID");
		CONSULTAS.put("Mesas", MESA + "ORDER BY ME.ID");
		CONSULTAS.put("Mesa", MESA + "WHERE ME.ID = ?1");
		CONSULTAS.put("Comandas", COMANDA + "ORDER BY C.ID");
		CONSULTAS.put("ComandasLista", COMANDA + "ORDER BY C.ID");
		CONSULTAS.put("Comanda", COMANDA + "WHERE C.ID = ?1");
		CONSULTAS.put("MovimentoMesa", ITENS.replace("#", "M"));
		CONSULTAS.put("MovimentoComanda", ITENS.replace("#", "C"));
		CONSULTAS.put("MovimentoPagtosMM", PAGTOS.replace("#", "M"));
		CONSULTAS.put("MovimentoPagtosCC", PAGTOS.replace("#", "C"));
		CONSULTAS.put("ListarItensLancados", "SELECT CT.NUMERO, G.NOME NOME_GARCOM, CT.NOME_CLIENTE, P.NOME NOME_PRODUTO, I.DH_EMISSAO, I.QTDADE,"
				+ " I.VLR_TOTAL FROM ITENS I JOIN CONTAS CT ON CT.ID = I.ID_MOVTO JOIN GARCONS G ON G.ID = I.ID_GARCOM"
				+ " JOIN PRODUTOS P ON P.ID = I.ID_PRODUTO WHERE CT.ABERTO = 'S' ORDER BY I.DH_EMISSAO DESC, I.ID DESC");
		CONSULTAS.put("ListaItensEntregaCC", "SELECT I.ID_LANC, P.NOME NOME_PRODUTO, I.QTDADE FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO"
				+ " JOIN PRODUTOS P ON P.ID = I.ID_PRODUTO WHERE MV.MODULO = 'C' AND MV.ABERTO = 'S' AND I.ENTREGUE = 'N' ORDER BY I.ID_LANC, I.ID");
		CONSULTAS.put("ListarProducaoMM", PRODUCAO.replace("#", "M"));
		CONSULTAS.put("ListarProducaoCC", PRODUCAO.replace("#", "C"));
		CONSULTAS.put("Grupos", "SELECT ID, ID_PAI, NOME FROM GRUPOS ORDER BY ID_PAI, ID");
		CONSULTAS.put("Produtos", "SELECT P.ID, P.GTIN, P.NOME, P.PRC_VENDA, P.ID_GRUPO, G.NOME NOME_GRUPO, D.ID DEPTO_ID, D.NOME DEPTO_NOME,"
				+ " D.SINCRONIZAR DEPTO_SINCRONIZAR, P.ID_TAMANHO FROM PRODUTOS P JOIN GRUPOS G ON G.ID = P.ID_GRUPO"
				+ " LEFT JOIN DEPARTAMENTOS D ON D.ID = P.ID_DEPTO ORDER BY P.ID");
		CONSULTAS.put("Unidades", UNIDADES + "ORDER BY U.ID_PRODUTO, U.ID");
		CONSULTAS.put("UnidadesPorProduto", UNIDADES + "WHERE U.ID_PRODUTO = ?1 ORDER BY U.ID");
		CONSULTAS.put("Opcionais", "SELECT ID OPCIONAL_ID, NOME OPCIONAL_NOME, REQ_QTDADE OPCIONAL_REQ_QTDADE, MULT_QTD_PROD OPCIONAL_MULT_QTD_PROD,"
				+ " VALOR OPCIONAL_VALOR, ID_PRODUTO PRODUTO_ID FROM OPCIONAIS ORDER BY ID_PRODUTO, ID");
		CONSULTAS.put("Impressoras", "SELECT ID, NOME, CAMINHO, TIPO FROM IMPRESSORAS ORDER BY ID");
		CONSULTAS.put("Clientes", "SELECT ID, CPF_CNPJ, NOME_RAZAO, CELULAR FROM CLIENTES WHERE CELULAR = ?1 OR CPF_CNPJ = ?2 ORDER BY ID");
	}

	private final Connection conexao;
	private final Connection conexaoTestes;
	private final HttpServer http;

	private ServidorDataSnap(int porta) throws Exception {
		String url = "jdbc:h2:mem:datasnap" + BANCOS.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
		conexao = new org.h2.Driver().connect(url, new Properties());
		conexaoTestes = new org.h2.Driver().connect(url, new Properties());
		for (String script : new String[] { "schema.sql", "dados.sql" }) {
			try (Reader leitor = new InputStreamReader(ServidorDataSnap.class.getResourceAsStream(script), StandardCharsets.UTF_8)) {
				RunScript.execute(conexao, leitor);
			}
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		http.createContext("/", this::atender);
		http.start();
	}

	/** Starts a server with its own fresh data on 127.0.0.1; port 0 takes a free port. */
	public static ServidorDataSnap iniciar(int porta) {
		try {
			return new ServidorDataSnap(porta);
		} catch (Exception e) {
			throw new IllegalStateException("ServidorDataSnap: " + e.getMessage(), e);
		}
	}

	public int getPorta() {
		return http.getAddress().getPort();
	}

	/** A connection of its own to the server's data, for the tests to read and change it. */
	public Connection getConexao() {
		return conexaoTestes;
	}

	public void parar() {
		http.stop(0);
		try (Statement st = conexao.createStatement()) {
			st.execute("SHUTDOWN");
		} catch (Exception e) {
			System.err.println("ServidorDataSnap.parar: " + e.getMessage());
		}
	}

	public static void main(String[] args) {
		ServidorDataSnap servidor = iniciar(Integer.parseInt(args[0]));
		System.out.println("ServidorDataSnap em http://127.0.0.1:" + servidor.getPorta());
	}

	private void atender(HttpExchange troca) throws java.io.IOException {
		String resposta;
		try {
			String metodo = troca.getRequestURI().getPath().substring(1);
			JSONArray args = new JSONArray(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Object resultado;
			synchronized (this) {
				conexao.setAutoCommit(false);
				try {
					resultado = executar(metodo, args);
					conexao.commit();
				} catch (Exception e) {
					conexao.rollback();
					throw e;
				} finally {
					conexao.setAutoCommit(true);
				}
			}
			resposta = (resultado instanceof JSONObject) ? resultado.toString() : new JSONObject().put("resultado", resultado).toString();
		} catch (Exception e) {
			resposta = "{\"erro\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
		byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		troca.sendResponseHeaders(200, corpo.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(corpo);
		}
	}

	private Object executar(String metodo, JSONArray a) throws Exception {
		String sql = CONSULTAS.get(metodo);
		if (sql != null) {
			Object[] valores = new Object[a.length()];
			for (int i = 0; i < valores.length; i++)
				valores[i] = a.opt(i);
			return consulta(sql, valores);
		}
		switch (metodo) {
		case "Logar":
			return contar("SELECT COUNT(*) FROM GARCONS WHERE LOGIN = ?1 AND SENHA = ?2", a.optString(0), a.optString(1)) > 0;
		case "ValidaVersaoAPK":
			return contar("SELECT COUNT(*) FROM PARAMETROS WHERE VERSAO_APK = ?1", a.optString(0)) > 0;
		case "VersaoServer":
			return valor("SELECT VERSAO_APK FROM PARAMETROS");
		case "GerarIMEI":
			atualizar("MERGE INTO PDAS (IMEI) KEY (IMEI) VALUES (?1)", a.optString(0));
			return consulta("SELECT ID, IMEI FROM PDAS WHERE IMEI = ?1", a.optString(0));
		case "isComandaAberta":
			return contar("SELECT COUNT(*) FROM MOVTOS WHERE MODULO = 'C' AND ID_CONTA = ?1 AND ABERTO = 'S'", a.optInt(0)) > 0;
		case "MesaLivre":
			return contar("SELECT COUNT(*) FROM MOVTOS MV JOIN IMPRESSOES IP ON IP.ID_MOVTO = MV.ID"
					+ " WHERE MV.MODULO = 'M' AND MV.ID_CONTA = ?1 AND MV.ABERTO = 'S'", a.optInt(0)) == 0;
		case "ConcluirEntregaCC":
			return atualizar("UPDATE ITENS SET ENTREGUE = 'S' WHERE ID_LANC = ?1", a.optInt(0)) > 0;
		case "NovaEtapaMM":
			return novaEtapa("M", a.optJSONArray(0));
		case "NovaEtapaCC":
			return novaEtapa("C", a.optJSONArray(0));
		case "GravarMM_Json":
			return gravar("M", a.optJSONObject(0), a.optJSONArray(1));
		case "GravarCC_Json":
			return gravar("C", a.optJSONObject(0), a.optJSONArray(1));
		case "GravarPDAErros":
			JSONArray erros = a.optJSONArray(0);
			for (int i = 0; i < erros.length(); i++) {
				JSONObject e = erros.getJSONObject(i);
				atualizar("INSERT INTO PDA_ERROS (ID_ORIGEM, ID_PDA, JSON_CABECALHO, JSON_ITEM, DETALHE, DH_EMISSAO) VALUES (?1, ?2, ?3, ?4, ?5, ?6)",
						e.optInt("ID_ORIGEM"), e.optInt("ID_PDA"), e.optString("JSON_CABECALHO"), e.optString("JSON_ITEM"),
						e.optString("DETALHE"), e.optString("DH_EMISSAO"));
			}
			return true;
		case "TransferirItemMesa":
			return transferir("M", a.optInt(0), a.optString(1));
		case "TransferirItemComanda":
			return transferir("C", a.optInt(0), a.optString(1));
		case "Alterar_CC_Numero_Mesa":
			return atualizar("UPDATE MOVTOS SET NUMERO_MESA = ?2 WHERE MODULO = 'C' AND ID_CONTA = ?1 AND ABERTO = 'S'",
					a.optInt(0), a.optString(1)) > 0 ? "" : "A comanda " + a.optInt(0) + " não tem conta aberta";
		case "Alterar_Qtd_Pessoas":
			return atualizar("UPDATE MOVTOS SET QTD_PESSOAS = ?2 WHERE ID = ?1", a.optInt(0), a.optInt(1)) > 0;
		case "ImprimirConferenciaMesa":
			return imprimir("M", a.optInt(0), a.optInt(1), a.optString(2));
		case "ImprimirConferenciaComanda":
			return imprimir("C", a.optInt(0), a.optInt(1), a.optString(2));
		default:
			throw new Exception("Método " + metodo + " não existe no servidor");
		}
	}

	/** The open account of a table or tab, opened with the header's data when there is none. */
	private int movtoAberto(String modulo, int idConta, JSONObject cab) throws Exception {
		Object id = valor("SELECT ID FROM MOVTOS WHERE MODULO = ?1 AND ID_CONTA = ?2 AND ABERTO = 'S'", modulo, idConta);
		if (id != null)
			return ((Number) id).intValue();
		boolean mesa = modulo.equals("M");
		return inserir("INSERT INTO MOVTOS (MODULO, ID_CONTA, QTD_PESSOAS, NUMERO_MESA, ID_CLIENTE, NOME_CLIENTE, CPF_CNPJ, TELEFONE)"
				+ " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8)", modulo, idConta, cab.optInt("QTD_PESSOAS", 1),
				mesa ? "" : cab.optString("ID_MESA"), cab.optString("ID_CLIENTE", null), cab.optString("NOME_CLIENTE"),
				cab.optString("CPF_CNPJ", null), cab.optString("TELEFONE", null));
	}

	/** Stores an order: the items, each followed in the array by its optionals (ID_OPCIONAL). */
	private boolean gravar(String modulo, JSONObject cab, JSONArray itens) throws Exception {
		String lancPda = itens.length() > 0 ? itens.getJSONObject(0).optString("ID_PDA_LANC") : "";
		if (!lancPda.isEmpty() && contar("SELECT COUNT(*) FROM ITENS WHERE ID_PDA_LANC = ?1", lancPda) > 0)
			throw new Exception("Duplicidade: o lançamento " + lancPda + " já foi gravado");
		int idConta = cab.getInt(modulo.equals("M") ? "ID_MESA" : "ID_COMANDA");
		if (contar("SELECT COUNT(*) FROM " + (modulo.equals("M") ? "MESAS" : "COMANDAS") + " WHERE ID = ?1", idConta) == 0)
			throw new Exception((modulo.equals("M") ? "Mesa " : "Comanda ") + cab.optString("NUMERO") + " não cadastrada");
		int idMovto = movtoAberto(modulo, idConta, cab);
		int idLanc = ((Number) valor("SELECT NEXT VALUE FOR SEQ_LANC")).intValue();
		int idItem = 0;
		for (int i = 0; i < itens.length(); i++) {
			JSONObject o = itens.getJSONObject(i);
			if (o.has("ID_OPCIONAL")) {
				atualizar("INSERT INTO ITENS_OPC (ID_ITEM, ID_OPCIONAL, QTDADE, VALOR) VALUES (?1, ?2, ?3, ?4)",
						idItem, o.getInt("ID_OPCIONAL"), o.optDouble("QTDADE", 1), o.optDouble("VALOR", 0));
			} else {
				idItem = inserir("INSERT INTO ITENS (ID_MOVTO, ID_LANC, ID_PRODUTO, ID_GARCOM, QTDADE, VLR_UNIT, VLR_ACRESC, OBS, ID_AGRUP_FRAC,"
						+ " ID_PDA, VERSAO_PDA, ID_PDA_LANC, ID_ETAPA) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, (SELECT E.ID"
						+ " FROM ETAPAS E JOIN PRODUTOS P ON P.ID = ?3 AND P.ID_DEPTO IS NOT NULL ORDER BY E.SEQ LIMIT 1))",
						idMovto, idLanc, o.getInt("ID_PRODUTO"), o.getInt("ID_GARCOM"), o.getDouble("QTDADE"), o.getDouble("VLR_UNIT"),
						o.optDouble("VLR_ACRESC", 0), o.optString("OBS", null), o.optInt("ID_AGRUP_FRAC"), o.optInt("ID_PDA"),
						o.optString("VERSAO_PDA", null), o.optString("ID_PDA_LANC", null));
			}
		}
		return true;
	}

	/** Moves an item of an open account to the account of the table or tab with that number. */
	private String transferir(String modulo, int idItem, String numero) throws Exception {
		boolean mesa = modulo.equals("M");
		Object idConta = valor("SELECT ID FROM " + (mesa ? "MESAS" : "COMANDAS") + " WHERE NUMERO = ?1", numero);
		if (idConta == null)
			return (mesa ? "A mesa " : "A comanda ") + numero + " não existe";
		if (contar("SELECT COUNT(*) FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO WHERE I.ID = ?1 AND MV.MODULO = ?2 AND MV.ABERTO = 'S'",
				idItem, modulo) == 0)
			return "O item " + idItem + " não está em uma conta aberta";
		atualizar("UPDATE ITENS SET ID_MOVTO = ?1 WHERE ID = ?2", movtoAberto(modulo, ((Number) idConta).intValue(), new JSONObject()), idItem);
		return "";
	}

	/** Each item (FID) goes to the step after its own, by SEQ; after the last one it is concluded. */
	private boolean novaEtapa(String modulo, JSONArray itens) throws Exception {
		String proxima = "(SELECT E2.ID FROM ETAPAS E2 WHERE E2.SEQ > (SELECT E.SEQ FROM ETAPAS E WHERE E.ID = ITENS.ID_ETAPA) ORDER BY E2.SEQ LIMIT 1)";
		for (int i = 0; i < itens.length(); i++) {
			JSONObject o = itens.getJSONObject(i);
			atualizar("UPDATE ITENS SET ID_ATENDENTE = ?1, CONCLUIDO = CASE WHEN " + proxima + " IS NULL THEN 'S' ELSE 'N' END,"
					+ " ID_ETAPA = COALESCE(" + proxima + ", ID_ETAPA) WHERE ID = ?2 AND ID_ETAPA IS NOT NULL"
					+ " AND ID_MOVTO IN (SELECT ID FROM MOVTOS WHERE MODULO = ?3)", o.optInt("FID_ATENDENTE"), o.getInt("FID"), modulo);
		}
		return true;
	}

	/** The printer is a device: the print of the account's check is recorded instead. */
	private boolean imprimir(String modulo, int idMovto, int idImpressora, String garcom) throws Exception {
		if (contar("SELECT COUNT(*) FROM IMPRESSORAS WHERE ID = ?1", idImpressora) == 0)
			throw new Exception("Impressora " + idImpressora + " não cadastrada");
		if (contar("SELECT COUNT(*) FROM MOVTOS WHERE ID = ?1 AND MODULO = ?2 AND ABERTO = 'S'", idMovto, modulo) == 0)
			throw new Exception("Conta " + idMovto + " não encontrada ou fechada");
		int idImpressao = inserir("INSERT INTO IMPRESSOES (ID_MOVTO, ID_IMPRESSORA, NOME_GARCOM) VALUES (?1, ?2, ?3)", idMovto, idImpressora, garcom);
		atualizar("UPDATE ITENS SET ID_IMPRESSAO = ?1 WHERE ID_MOVTO = ?2 AND ID_IMPRESSAO = 0", idImpressao, idMovto);
		return true;
	}

	private PreparedStatement preparar(String sql, Object... valores) throws Exception {
		PreparedStatement ps = conexao.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < valores.length; i++)
			ps.setObject(i + 1, valores[i] == JSONObject.NULL ? null : valores[i]);
		return ps;
	}

	private JSONObject consulta(String sql, Object... valores) throws Exception {
		try (PreparedStatement ps = preparar(sql, valores); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			JSONArray colunas = new JSONArray();
			for (int c = 1; c <= md.getColumnCount(); c++)
				colunas.put(md.getColumnLabel(c));
			JSONArray linhas = new JSONArray();
			while (rs.next()) {
				JSONArray linha = new JSONArray();
				for (int c = 1; c <= md.getColumnCount(); c++) {
					Object v = rs.getObject(c);
					linha.put(v == null ? JSONObject.NULL : v instanceof java.util.Date ? ((java.util.Date) v).getTime() : v);
				}
				linhas.put(linha);
			}
			return new JSONObject().put("colunas", colunas).put("linhas", linhas);
		}
	}

	private Object valor(String sql, Object... valores) throws Exception {
		try (PreparedStatement ps = preparar(sql, valores); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	private int contar(String sql, Object... valores) throws Exception {
		return ((Number) valor(sql, valores)).intValue();
	}

	private int atualizar(String sql, Object... valores) throws Exception {
		try (PreparedStatement ps = preparar(sql, valores)) {
			return ps.executeUpdate();
		}
	}

	private int inserir(String sql, Object... valores) throws Exception {
		try (PreparedStatement ps = preparar(sql, valores)) {
			ps.executeUpdate();
			try (ResultSet chave = ps.getGeneratedKeys()) {
				chave.next();
				return chave.getInt(1);
			}
		}
	}
}
