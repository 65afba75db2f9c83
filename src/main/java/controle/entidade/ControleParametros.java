/*
 * Loads the server's configuration rows into Res_Parametros objects and asks the server about app
 * version compatibility. Each public method gets a connection from Funcoes.getConnection, wraps it
 * in a fresh TServerMethods1 proxy and makes one remote call. Nothing is kept between calls except
 * the list field. getParametros reads every row of the Parametros result. Its core columns must be
 * present and readable, while newer module columns fall back to defaults when they cannot be read.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Res_Parametros;

import java.util.ArrayList;

public class ControleParametros {
    /**
     * This list is a field; each call to getParametros starts it anew, so a second call on the same
     * instance returns only the new rows.
     */
    private ArrayList<Res_Parametros> _parametros = new ArrayList<Res_Parametros>();

    /**
     * Returns the freshly built list, which is empty when the server sends no rows. Exceptions
     * from the connection or the proxy call propagate unchanged. Errors inside a row are logged
     * and rethrown as a plain Exception that carries only the message.
     */
    public ArrayList<Res_Parametros> getParametros() throws Exception {
        _parametros = new ArrayList<Res_Parametros>();
        DSRESTConnection conn = Funcoes.getConnection();

        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
        TDBXReader reader = sm.Parametros();
        while ((reader.next())) {
            try {
                double percCC = reader.getValue("PERC_CC_SERVICO").GetAsDouble();
                double percMM = reader.getValue("PERC_MM_SERVICO").GetAsDouble();
                // A flag column counts as true only for the exact string "S"; "s", "N" or an empty
                // value all give false.
                boolean maior_valor = reader.getValue("MAIOR_VALOR").GetAsString().equals("S");
                String modMesa = reader.getValue("MOVTOMESA").GetAsString();
                String modComanda = reader.getValue("CONTACLIENTE").GetAsString();
                String ca_ativo = reader.getValue("CA_ATIVO").GetAsString();
                String ca_modalidade = reader.getValue("CA_MODALIDADE").GetAsString();
                double ca_valor = reader.getValue("CA_VALOR").GetAsDouble();
                boolean transfItem = reader.getValue("PDA_TRANSFERIR_ITEM").GetAsString().equals("S");
                boolean transfTodos = reader.getValue("PDA_TRANSFERIR_TODOS").GetAsString().equals("S");
                boolean mod_mm_conf_bloq = reader.getValue("MOD_MM_CONF_BLOQ").GetAsString().equals("S");
                boolean mod_evento = reader.getValue("MOD_EVENTOS").GetAsString().equals("S");
                boolean mod_producao = reader.getValue("MOD_PRODUCAO").GetAsString().equals("S");
                boolean mod_producao_entrega_pda = reader.getValue("MOD_PRODUCAO_ENTREGA_PDA").GetAsString().equals("S");
                boolean mod_pda_mapa_valor = reader.getValue("MOD_PDA_MAPA_VALOR").GetAsString().equals("S");
                // These defaults are used when the columns below cannot be read: every flag is
                // false except consumo_valor, which starts true, and the DDD is an empty string.
                boolean mod_pda_cc_ident_cli = false,
                        mod_pda_cc_req_cpf = false,
                        mod_pda_consumo_valor = true,
                        mod_servicos = false,
                        mod_pda_confirmacao = false;
                String mod_pda_ddd = "";
                // Each optional column has its own try, so a missing column keeps its default
                // without skipping the others or failing the row.
                try {
                    mod_pda_cc_ident_cli = reader.getValue("MOD_PDA_CC_IDENT_CLI").GetAsString().equals("S");
                } catch (Exception ex) {
                }
                try {
                    mod_pda_cc_req_cpf = reader.getValue("MOD_PDA_CC_REQ_CPF").GetAsString().equals("S");
                } catch (Exception ex) {
                }
                try {
                    mod_pda_consumo_valor = reader.getValue("MOD_PDA_CONSUMO_VALOR").GetAsString().equals("S");
                } catch (Exception ex) {
                }
                try {
                    mod_servicos = reader.getValue("MOD_SERVICOS").GetAsString().equals("S");
                } catch (Exception ex) {
                }
                try {
                    mod_pda_confirmacao = reader.getValue("MOD_PDA_CONFIRMACAO").GetAsString().equals("S");
                } catch (Exception ex) {
                }
                try {
                    mod_pda_ddd = reader.getValue("MOD_PDA_DDD").GetAsString();
                } catch (Exception ex) {
                }

                // The first constructor argument is always 1, whatever the row holds.
                _parametros.add(new Res_Parametros(1, maior_valor, percCC, percMM, modMesa, modComanda, ca_ativo, ca_modalidade, ca_valor,
                        transfItem, transfTodos, mod_mm_conf_bloq, mod_evento, mod_producao, mod_producao_entrega_pda, mod_pda_mapa_valor,
                        mod_pda_cc_ident_cli, mod_pda_cc_req_cpf, mod_pda_consumo_valor, mod_servicos, mod_pda_confirmacao,
                        mod_pda_ddd));
            } catch (Exception ex) {
                Log.e("ControleParametrader", String.valueOf(ex.getMessage()));
                throw new Exception(ex.getMessage());
            }
        }

        return _parametros;
    }

    /**
     * Sends the given version string to the server and returns its verdict unchanged; errors from
     * the connection or the call propagate to the caller.
     */
    public boolean validaVersao(String versao) throws Exception {
        DSRESTConnection conn = Funcoes.getConnection();
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);

        boolean ret = sm.ValidaVersaoAPK(versao);
        return ret;
    }

    /**
     * Returns whatever version text the server reports, with no local parsing.
     */
    public String VersaoServer() throws Exception
    {
        DSRESTConnection conn = Funcoes.getConnection();
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);

        String ret = sm.VersaoServer();
        return ret;
    }
}
