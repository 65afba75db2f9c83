/*
 * Creates and upgrades the app's local SQLite database with the tables WebServiceConnection,
 * Garcom and LOG_ERRO. SQLiteOpenHelper calls onCreate when the database is first made and
 * onUpgrade when the stored version is below VERSAO; onUpgrade drops two tables and runs onCreate
 * again.
 */
package controle.entidade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BancoHelper extends SQLiteOpenHelper {
	private static final String NOME_BANCO = "DBGormet";
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on an existing database the next
	 * time it is opened.
	 */
	private static final int VERSAO = 5;

	public BancoHelper(Context context) {
		super(context, NOME_BANCO, null, VERSAO);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		WebServiceConnectionCreate(db);
		GarcomCreate(db);
		LogErroCreate(db);
	}

	/**
	 * Rows stored in WebServiceConnection and Garcom are lost on every upgrade, because those
	 * tables are dropped and recreated empty. LOG_ERRO and its rows are kept.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		WebServiceConnectionDROP(db);
		GarcomDrop(db);
		onCreate(db);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	private void WebServiceConnectionCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE WebServiceConnection (ip TEXT PRIMARY KEY, porta INTEGER, idThread INTEGER)";
		db.execSQL(sql);
	}

	private void GarcomCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE Garcom (id INTEGER PRIMARY KEY, nome TEXT)";
		db.execSQL(sql);
	}

	private void LogErroCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onCreate run again from onUpgrade, where LOG_ERRO has not been
		// dropped; without it that second CREATE would fail.
		String sql = "CREATE TABLE IF NOT EXISTS LOG_ERRO (ID INTEGER PRIMARY KEY AUTOINCREMENT, JSON_CABECALHO TEXT , JSON_ITEM TEXT, DETALHE TEXT, DH_EMISSAO TEXT)";
		db.execSQL(sql);
	}

	private void WebServiceConnectionDROP(SQLiteDatabase db) {
		String sql = "DROP TABLE WebServiceConnection";
		db.execSQL(sql);
	}

	private void GarcomDrop(SQLiteDatabase db) {
		String sql = "DROP TABLE Garcom";
		db.execSQL(sql);
	}

}
