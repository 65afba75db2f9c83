/*
 * Loads production-stage entries from the remote server and sends them on to the next stage.
 * getMesasEtapas calls two server listings and has bindMesaEtapa turn each reader's rows into
 * detail objects, with their optional items, in one list. ProximaEtapa makes the reverse trip,
 * splitting the details by module into two JSON batches for the server. atualizarLista carries
 * checked marks from a previous list onto a freshly loaded one, so a refresh keeps selections.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import controle.componentes.Funcoes;

import entidade.AppMesaEtapaDetalhe;
import entidade.ResOpcionalItem;

import java.util.ArrayList;
import java.util.Date;

public class ResMesaEtapaControll {
    public ArrayList<AppMesaEtapaDetalhe> getMesasEtapas(int idDepto, int seq) throws Exception {
        ArrayList<AppMesaEtapaDetalhe> _mesaEtapa = new ArrayList<AppMesaEtapaDetalhe>();
        DSRESTConnection conn = Funcoes.getConnection();
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
        // Rows from the CC listing are bound first, and MM rows are appended after them in the
        // same list.
        TDBXReader readerCC = sm.ListarProducaoCC(idDepto, seq);
        bindMesaEtapa(readerCC, _mesaEtapa);
        TDBXReader readerMM = sm.ListarProducaoMM(idDepto, seq);
        bindMesaEtapa(readerMM, _mesaEtapa);
        return _mesaEtapa;
    }

    private void bindMesaEtapa(TDBXReader reader, ArrayList<AppMesaEtapaDetalhe> _mesaEtapa) throws Exception {
        // Rows are grouped by consecutive ID, and a row that repeats the previous ID only adds its
        // optional to the last detail, so all rows of one ID must arrive together or that ID
        // becomes several details. The tracker restarts at 0 on each call, so grouping never spans
        // the two readers.
        int id = 0;
        while (reader.next()) {
            try {
                if (id == reader.getValue("ID").GetAsInt32()) {
                        _mesaEtapa.get(_mesaEtapa.size() - 1).get_OpcionalItem().add(new ResOpcionalItem(0, reader.getValue("NOME_OPCIONAL").GetAsString(), reader.getValue("QTDADE_OPCIONAL").GetAsDouble()));
                }else {
                    Log.i("MesaEtapa", "bindMesaEtapa");
                    id = reader.getValue("ID").GetAsInt32();
                    int idItem = reader.getValue("ID_ITEM").GetAsInt32();
                    int idEtapa = reader.getValue("ID_ETAPA").GetAsInt32();
                    String numeroMesa = reader.getValue("NUMERO_MESA").GetAsString();
                    String nomeEtapa = reader.getValue("NOME_ETAPA").GetAsString();
                    int idAtendente = reader.getValue("ID_ATENDENTE").GetAsInt32();
                    String NomeAtendente = reader.getValue("NOME_ATENDENTE").GetAsString();
                    Date dh_emissao = reader.getValue("DH_EMISSAO").GetAsTimeStamp();
                    // Only the exact string "S" counts as concluded; any other value is false.
                    Boolean concluido = reader.getValue("CONCLUIDO").GetAsString().equals("S");
                    int idGarcom = reader.getValue("ID_GARCOM").GetAsInt32();
                    String nomeGarcom = reader.getValue("NOME_GARCOM").GetAsString();
                    int idProduto = reader.getValue("ID_PRODUTO").GetAsInt32();
                    String nomeProduto = reader.getValue("NOME_PRODUTO").GetAsString();

                    MyApp.Modulo modulo;
                    // MODULO "C" gives COMANDA and every other value falls back to MESA, which
                    // decides the batch ProximaEtapa later puts the item in.
                    if(reader.getValue("MODULO").GetAsString().equals("C")){
                        modulo = MyApp.Modulo.COMANDA;
                    }else{
                        modulo = MyApp.Modulo.MESA;
                    }

                    _mesaEtapa.add(new AppMesaEtapaDetalhe(id,
                            idItem,
                            numeroMesa,
                            idEtapa,
                            nomeEtapa,
                            idAtendente,
                            NomeAtendente,
                            concluido,
                            idGarcom,
                            nomeGarcom,
                            idProduto,
                            nomeProduto,
                            dh_emissao,
                            modulo));
                    // An empty NOME_OPCIONAL means the row has no optional, leaving the new
                    // detail's optional list empty.
                    if (!reader.getValue("NOME_OPCIONAL").GetAsString().equals("")) {
                        _mesaEtapa.get(_mesaEtapa.size() - 1).get_OpcionalItem().add(new ResOpcionalItem(0, reader.getValue("NOME_OPCIONAL").GetAsString(),reader.getValue("QTDADE_OPCIONAL").GetAsDouble()));
                    }
                }
            }catch (Exception e){
                // One failing row aborts the whole load: the error is logged and rethrown, so
                // getMesasEtapas returns no partial list.
                Log.e("ResMesaEtapaControll.bindMesaEtapa", String.valueOf(e.getMessage()));
                throw new Exception("ResMesaEtapaControll.ControleParametrosReader " + e.getMessage());
            }
        }
    }

    public void ProximaEtapa(ArrayList<AppMesaEtapaDetalhe> _mesaEtapa, int idAtendente, MyApp.Modulo modulo) throws Exception {
        try {
            DSRESTConnection conn = Funcoes.getConnection();
            DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);

            TJSONArray _itemObjMM = new TJSONArray();
            TJSONArray _itemObjCC = new TJSONArray();

            for(AppMesaEtapaDetalhe mesaEtapa: _mesaEtapa){
                TJSONObject itemObj = new TJSONObject();
                itemObj.addPairs("FID",mesaEtapa.getId());
                itemObj.addPairs("FID_ETAPA",mesaEtapa.getIdEtapa());
                itemObj.addPairs("FID_ITEM",mesaEtapa.getIdItem());

                // A positive idAtendente stamps that attendant on every item, so 5 sends
                // FID_ATENDENTE 5 for all of them, while 0 or less sends each item's stored
                // attendant.
                if (idAtendente > 0){
                    itemObj.addPairs("FID_ATENDENTE",idAtendente);
                }
                else{
                    itemObj.addPairs("FID_ATENDENTE",mesaEtapa.getIdAtendente());
                }
                itemObj.addPairs("FCONCLUIDO","N");
                // Each item goes into the batch for its module, and an item with a null module is
                // sent in neither.
                if(mesaEtapa.getModulo() == MyApp.Modulo.MESA) {
                    _itemObjMM.add(itemObj);
                }
                if(mesaEtapa.getModulo() == MyApp.Modulo.COMANDA) {
                    _itemObjCC.add(itemObj);
                }
            }
            // Empty batches are skipped, so a list holding one module makes a single server call;
            // the MM call runs first, so if the CC call then fails the MM batch has already been
            // sent.
            if (_itemObjMM.size() > 0) {
                sm.NovaEtapaMM(_itemObjMM, idAtendente);
            }
            if (_itemObjCC.size() > 0) {
                sm.NovaEtapaCC(_itemObjCC, idAtendente);
            }
        }
        catch(Exception e){
            Log.e("ResMesaEtapaControll.ProximaEtapa",String.valueOf(e.getMessage()));
            throw new Exception(e.getMessage());
        }
    }

    public void ProximaEtapaList(ArrayList<AppMesaEtapaDetalhe> ListMesaEtapa) {
        TJSONArray _itemObj = new TJSONArray();
        for(AppMesaEtapaDetalhe mesaEtapa: ListMesaEtapa){
            TJSONObject itemObj = new TJSONObject();

            itemObj.addPairs("FID",mesaEtapa.getId());
            itemObj.addPairs("FID_ITEM",mesaEtapa.getIdItem());
            itemObj.addPairs("FID_ETAPA",mesaEtapa.getIdEtapa());
            itemObj.addPairs("FID_ATENDENTE",mesaEtapa.getIdAtendente());
            _itemObj.add(itemObj);
        }

    }

    /**
     * Matches items by id in a nested loop and copies the checked flag onto the new objects in
     * place. New items without a match keep their own flag, and old items missing from the new
     * list are dropped. The returned list is the same instance that was passed in as the new list.
     */
    public ArrayList<AppMesaEtapaDetalhe> atualizarLista(ArrayList<AppMesaEtapaDetalhe> _mesaEtapaOld,ArrayList<AppMesaEtapaDetalhe> _mesaEtapaNew) {
        for(AppMesaEtapaDetalhe mesaEtapaOld: _mesaEtapaOld){
            for(AppMesaEtapaDetalhe mesaEtapaNew: _mesaEtapaNew){
                if(mesaEtapaNew.getId()==mesaEtapaOld.getId()){
                    mesaEtapaNew.setChecked(mesaEtapaOld.getChecked());
                }
            }
        }
        return _mesaEtapaNew;
    }
}
