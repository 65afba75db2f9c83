/*
 * Keeps the web service address in a local SQLite table of ip, port and a thread counter, which
 * insert keeps to a single row. The constructor opens a writable database, and insert, update and
 * read close it when done, so the same instance needs openBanco before another call.
 */
package controle.entidade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class WebServiceTransaction {

    private SQLiteDatabase banco;
    private Context context;

    public WebServiceTransaction(Context context) {
        this.context = context;
        BancoHelper dados = new BancoHelper(context);
        //Abre o banco de dados para escrita
        this.banco = dados.getWritableDatabase();
    }


    public void openBanco() throws Exception {
        BancoHelper dados = new BancoHelper(context);
        this.banco = dados.getWritableDatabase();
    }

    public long insereWebServiceConnection(String ip, int porta) {
        // Clearing the table first leaves at most one row; idThread starts at 0, and the new row
        // id is returned.
        deleteWebServiceConnection();
        String sql = "INSERT INTO WebServiceConnection (ip, porta, idThread) VALUES (?, ?, 0)";

        SQLiteStatement sqls = banco.compileStatement(sql);
        sqls.bindString(1, ip);
        sqls.bindLong(2, porta);

        long ret = sqls.executeInsert();
        sqls.close();
        banco.close();
        return ret;

    }

    public long UpdateContadorThread(int idThread) {
        // With no WHERE clause every row is updated, and the count of affected rows is returned.
        String sql = "Update WebServiceConnection SET idThread = ?";

        SQLiteStatement sqls = banco.compileStatement(sql);
        sqls.bindLong(1, idThread);

        long ret = sqls.executeUpdateDelete();
        sqls.close();
        banco.close();
        return ret;

    }

    public void deleteWebServiceConnection() {
        banco.delete("WebServiceConnection", null, null);
    }

    public WebService retornaWebServiceConnection() {
        WebService web = new WebService();
        Cursor c = banco.query("WebServiceConnection", new String[]{"ip", "porta", "idThread"}, null, null, null, null, null);
        // An empty table returns a default object, and with several rows the last one read wins.
        if (c.moveToFirst()) {
            web = new WebService();
            do {
                web.setIp(c.getString(0));
                web.setPorta(c.getInt(1));
                web.setIdThread(c.getInt(2));
            } while (c.moveToNext());
        }
        c.close();
        banco.close();
        return web;
    }

}
