/*
 * Fetches product units from the server, either all of them or only those of one product, as
 * Res_Unidades lists. Both queries share the same columns and the same row mapping through
 * setUnidade. Each call opens its own connection and proxy.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Res_Unidades;

import java.util.ArrayList;

public class ControleUnidade {

    /**
     * Returns every unit row. On any error during the query or while reading rows, nothing partial
     * is returned; the error is logged and rethrown with only its message.
     */
    public ArrayList<Res_Unidades> getUnidades() throws Exception {
        // The connection and proxy are created outside the try, so failures there propagate
        // without being logged.
        DSRESTConnection conn = Funcoes.getConnection();
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
        TDBXReader reader;
        ArrayList<Res_Unidades> _unidades = new ArrayList<Res_Unidades>();

        try {
            reader = sm.Unidades();


            while ((reader.next())) {
                _unidades.add(setUnidade(reader.getValue("PRODUTO_ID").GetAsInt32(),
                        reader.getValue("PRODUTO_GRUPO_ESTOQUE").GetAsString(),
                        reader.getValue("UNIDADE_ID").GetAsInt32(),
                        reader.getValue("UNIDADE_NOME").GetAsString(),
                        reader.getValue("UNIDADE_QTDADE").GetAsDouble(),
                        reader.getValue("EXIGIR_1_UN").GetAsString()));
            }

            return _unidades;
        } catch (Exception ex) {
            Log.e("getUnidades", String.valueOf(ex.getMessage()));
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Works like getUnidades() but is limited to the units the server returns for ID_Produto; an
     * empty list means no rows came back.
     */
    public ArrayList<Res_Unidades> getUnidades(int ID_Produto) throws Exception {
        DSRESTConnection conn = Funcoes.getConnection();
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
        TDBXReader reader;
        ArrayList<Res_Unidades> _unidades = new ArrayList<Res_Unidades>();

        try {
            reader = sm.UnidadesPorProduto(ID_Produto);


            while ((reader.next())) {
                _unidades.add(setUnidade(reader.getValue("PRODUTO_ID").GetAsInt32(),
                        reader.getValue("PRODUTO_GRUPO_ESTOQUE").GetAsString(),
                        reader.getValue("UNIDADE_ID").GetAsInt32(),
                        reader.getValue("UNIDADE_NOME").GetAsString(),
                        reader.getValue("UNIDADE_QTDADE").GetAsDouble(),
                        reader.getValue("EXIGIR_1_UN").GetAsString()));
            }

            return _unidades;
        } catch (Exception ex) {
            Log.e("getUnidades", String.valueOf(ex.getMessage()));
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Builds the unit from its id, name, quantity and EXIGIR_1_UN value.
     */
    private Res_Unidades setUnidade(int id_produto, String grupo_nome, int id_unidade, String nome, double qtdade, String exigir_1_un) {
        return new entidade.Res_Unidades(id_unidade, nome, qtdade, exigir_1_un);
    }
}
