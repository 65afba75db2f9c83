/*
 * Keeps the current waiter in the local SQLite table Garcom, which holds at most one row after an
 * insert. The database is opened writable in the constructor and closed at the end of insereGarcom
 * and retornaGarcom, so each instance serves one of those calls.
 */
package controle.entidade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import entidade.Res_Garcom;

public class GarcomTransaction {

    private SQLiteDatabase banco;

    public GarcomTransaction(Context context) {
        BancoHelper dados = new BancoHelper(context);
        banco = dados.getWritableDatabase();
    }

    public long insereGarcom(int id, String nome, String login) {
        // Clearing the table first keeps a single waiter row; the insert returns the new row id,
        // or -1 on failure.
        deleteGarcom();
        SQLiteStatement sqls = banco.compileStatement(
                "INSERT INTO Garcom (id, nome) VALUES (?, ?)");
        sqls.bindLong(1, id);
        sqls.bindString(2, nome);
        long ret = sqls.executeInsert();
        banco.close();
        return ret;
    }

    public void deleteGarcom() {
        banco.delete("Garcom", null, null);
    }

    public Res_Garcom retornaGarcom() {
        Res_Garcom garcom = new Res_Garcom();
        Cursor c = banco.query("Garcom", new String[]{"id",
                "nome"}, null, null, null, null, null);
        if (c.moveToFirst()) {
            garcom = new Res_Garcom();
            // With several rows, the last one read wins; an empty table returns a blank
            // Res_Garcom.
            do {
                garcom.setId(c.getInt(0));
                garcom.setNome(c.getString(1));
            } while (c.moveToNext());
        }
        c.close();
        banco.close();
        return garcom;
    }
}
