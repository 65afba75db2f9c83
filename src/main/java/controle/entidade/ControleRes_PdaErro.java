/*
 * Sends locally stored error records to the server as a JSON array and clears the local error
 * table through LogErroTransaction.
 */
package controle.entidade;

import android.content.Context;
import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import controle.componentes.Funcoes;

import entidade.Res_PdaErro;

import java.util.ArrayList;

public class ControleRes_PdaErro {

    public Boolean disparaResPdaErro(ArrayList<Res_PdaErro> _ResPdaErro) throws Exception {

        TJSONObject jsonPdaErro;
        TJSONArray _jsonPdaErro = new TJSONArray();
        try {
            // Builds one object per record with six keys; an empty list still sends an empty
            // array.
            for (Res_PdaErro item : _ResPdaErro) {
                jsonPdaErro = new TJSONObject();
                jsonPdaErro.addPairs("ID_ORIGEM", item.getId());
                jsonPdaErro.addPairs("ID_PDA", item.getIdPda());
                jsonPdaErro.addPairs("JSON_CABECALHO", item.getJsonCabecalho());
                jsonPdaErro.addPairs("JSON_ITEM", item.getJsonItem());
                jsonPdaErro.addPairs("DETALHE", item.getDetalhe());
                jsonPdaErro.addPairs("DH_EMISSAO", item.getDhEmissao());
                _jsonPdaErro.add(jsonPdaErro);
            }
            Log.i("JsonPDAErro", _jsonPdaErro.toString());
            DSRESTConnection conn = Funcoes.getConnection();
            DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);

            // Returns the server's boolean result as is. Any failure while building or sending the
            // array is logged and rethrown with only its message.
            return sm.GravarPDAErros(_jsonPdaErro);
        } catch (Exception ex) {
            Log.e("ControleRes_PdaErro.disparaResPdaErro", String.valueOf(ex.getMessage()));
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Deletes every row of the local LOG_ERRO table and does not contact the server.
     */
    public void deletePdaErros(Context context) {
        LogErroTransaction trans = new LogErroTransaction(context);
        trans.deletePdaErros();
    }
}
