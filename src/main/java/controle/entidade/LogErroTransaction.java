/*
 * Stores failed transmission details in the local SQLite table LOG_ERRO, reads them back as
 * Res_PdaErro records and clears them. Each method closes the database opened in the constructor,
 * so an instance is good for one call.
 */
package controle.entidade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import entidade.Res_PdaErro;

import java.util.ArrayList;

public class LogErroTransaction {
    private SQLiteDatabase banco;

    public LogErroTransaction(Context context) {
        BancoHelper dados = new BancoHelper(context);
        banco = dados.getWritableDatabase();
    }

    public long insereLogErro(int id, String JsonCab, String JsonItem, String Detalhe,
                              String dhEmissao) throws Exception {
        try {
            Log.e("insereLogErro;", "Inicio do metodo.");

            ContentValues values = new ContentValues();
            values.put("JSON_CABECALHO", JsonCab);
            values.put("JSON_ITEM", JsonItem);
            values.put("DETALHE", Detalhe);
            values.put("DH_EMISSAO", dhEmissao);

            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, rather
            // than throwing.
            long ret = banco.insert("LOG_ERRO", "", values);
            banco.close();

            return ret;
        } catch (Exception ex) {
            Log.e("insereLogErro. Exception", String.valueOf(ex.getMessage()));
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Returns one record per row in no guaranteed order; an empty table gives an empty list.
     */
    public ArrayList<Res_PdaErro> retornaLogErro() {
        ArrayList<Res_PdaErro> _logErro = new ArrayList<Res_PdaErro>();

        Cursor c = banco.query("LOG_ERRO",
                new String[]{"ID", "JSON_CABECALHO", "JSON_ITEM", "DETALHE", "DH_EMISSAO"},
                null, null, null, null, null);

        if (c.moveToFirst()) {
            do {
                Res_PdaErro logErro = new Res_PdaErro();
                logErro.setId(c.getInt(0));
                logErro.setJsonCabecalho(c.getString(1));
                logErro.setJsonItem(c.getString(2));
                logErro.setDetalhe(c.getString(3));
                logErro.setDhEmissao(c.getString(4));
                // The PDA id is not stored in the table. It comes from MyApp.getPda() at read
                // time, so that device record must be set before this runs.
                logErro.setIdPda(MyApp.getPda().getId());

                _logErro.add(logErro);
            } while (c.moveToNext());
        }
        c.close();
        banco.close();
        return _logErro;
    }

    public void deletePdaErros() {
        String[] whereArgs = {};
        // An empty where clause removes every row of LOG_ERRO.
        banco.delete("LOG_ERRO", "", whereArgs);
        banco.close();
    }
}
