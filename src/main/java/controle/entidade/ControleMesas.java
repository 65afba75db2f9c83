/*
 * Loads tables, and comandas stored in the same Res_Mesas type, from the server proxy into the
 * mesas list, attaching movement data to rows that have one. Each query resets the list and
 * indiceMesaCorrente, then for each row calls the private getMesa, which builds the entry and
 * advances the index. setMovto_Mesa or setMovto_Comanda then attaches the movement to the entry at
 * that index. Single-item lookups return element 0. Two more methods pass a server boolean
 * straight back.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Res_Mesas;
import entidade.Res_Mesas_Movtos;

import java.util.ArrayList;

/**
 * Every query starts a new mesas list, so a second call on one instance returns only its own rows.
 */
public class ControleMesas {
	/**
	 * Filled by the latest query. A new list is assigned on each query, so a list already handed
	 * to a caller is not changed by later queries.
	 */
	private ArrayList<Res_Mesas> mesas = new ArrayList<Res_Mesas>();
	
	/**
	 * Index of the last entry added. It is -1 before any row is added, so the first getMesa call
	 * makes it 0.
	 */
	private int indiceMesaCorrente = -1;
	
	public ControleMesas(){
		
	}
	
	/**
	 * With mesasAbertas true, only rows with MOVTO_ID > 0 are kept. Otherwise every row is kept,
	 * and a movement is attached only when MOVTO_ID > 0. For rows with MOVTO_ID 0 and 7, true
	 * returns one table and false returns two, the first without a movement.
	 */
	public ArrayList<Res_Mesas> getMapaMesa(boolean mesasAbertas, int id_area) throws Exception {
		try {
			mesas = new ArrayList<Res_Mesas>();
			indiceMesaCorrente = -1;
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);			
			TDBXReader reader = sm.MapaMesas(id_area);
			
			while (reader.next()) {
				if (mesasAbertas){
					// Rows skipped here never reach getMesa, so the index still matches the last
					// element of mesas.
					if (reader.getValue("MOVTO_ID").GetAsInt32()>0){
						mesas.add(getMesa(reader.getValue("MESA_ID").GetAsInt32(), reader.getValue("MESA_NRO").GetAsString(), reader.getValue("AREA_ID").GetAsInt32()));
						// setMovto_Mesa attaches to mesas.get(indiceMesaCorrente), so it has to run
						// right after the add for the same row.
						setMovto_Mesa(reader.getValue("MOVTO_ID").GetAsInt32(), reader.getValue("MOVTO_VLR_TOTAL").GetAsDouble(), reader.getValue("QTD_PESSOAS").GetAsInt32(), reader.getValue("QTD_COUVERT").GetAsDouble());
					}
				} else {
					mesas.add(getMesa(reader.getValue("MESA_ID").GetAsInt32(), reader.getValue("MESA_NRO").GetAsString(), reader.getValue("AREA_ID").GetAsInt32()));
					if (reader.getValue("MOVTO_ID").GetAsInt32()>0)	{
						setMovto_Mesa(reader.getValue("MOVTO_ID").GetAsInt32(), reader.getValue("MOVTO_VLR_TOTAL").GetAsDouble(), reader.getValue("QTD_PESSOAS").GetAsInt32(), reader.getValue("QTD_COUVERT").GetAsDouble());
					}
				}				
			}
			return mesas;
		} catch (Exception e) {
			// String.valueOf turns a null message into the text "null" for the log. The rethrown
			// exception carries only the message.
			Log.e("ControleMesas.getMapaMesa",String.valueOf(e.getMessage()));			
			throw new Exception(e.getMessage());
		}		
	}
	
	/**
	 * Returns element 0 of this query's list, the table read. If the list is empty, get(0)
	 * throws and the exception is rethrown here.
	 */
	public Res_Mesas getMesa(int id_mesa) throws Exception{
		try {
			mesas = new ArrayList<Res_Mesas>();
			indiceMesaCorrente = -1;
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);			
			TDBXReader reader = sm.Mesa(id_mesa);
			while (reader.next()) {
				mesas.add(getMesa(reader.getValue("MESA_ID").GetAsInt32(), reader.getValue("MESA_NRO").GetAsString(), reader.getValue("AREA_ID").GetAsInt32()));
				if (reader.getValue("MOVTO_ID").GetAsInt32()>0) {
					setMovto_Mesa(reader.getValue("MOVTO_ID").GetAsInt32(), reader.getValue("MOVTO_VLR_TOTAL").GetAsDouble(), reader.getValue("QTD_PESSOAS").GetAsInt32(), reader.getValue("QTD_COUVERT").GetAsDouble());
				}				
			}			
			return mesas.get(0);
		} catch (Exception e) {
			Log.e("ControleMesas.getMesa",String.valueOf(e.getMessage()));			
			throw new Exception(e.getMessage());
		}		
	}
	
	/**
	 * Returns every table without movement data. The index still advances, but nothing reads it
	 * here.
	 */
	public ArrayList<Res_Mesas> getMesas() throws Exception{
		try {
			mesas = new ArrayList<Res_Mesas>();
			indiceMesaCorrente = -1;
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);			
			TDBXReader reader = sm.Mesas();
			while (reader.next()) {
				mesas.add(getMesa(reader.getValue("MESA_ID").GetAsInt32(), reader.getValue("MESA_NRO").GetAsString(), reader.getValue("AREA_ID").GetAsInt32()));
			}			
			return mesas;
		} catch (Exception e) {
			Log.e("ControleMesas.getMapaMesa",String.valueOf(e.getMessage()));			
			throw new Exception(e.getMessage());
		}		
	}
	
	public ArrayList<String> getInfoAberturaComanda() throws Exception{
		ArrayList<String> info; 
		try {
			DSRESTConnection conn = Funcoes.getConnection();
			new DSProxy.TServerMethods1(conn);			
			info = null;
		} catch (Exception e) {
			Log.e("getInfoAberturaComanda",String.valueOf(e.getMessage()));			
			info = new ArrayList<String>();
		}
		return info;		
	}
	
	/**
	 * Comandas are read into Res_Mesas with area 0 and no movement. On any failure this logs and
	 * returns an empty list instead of throwing.
	 */
	public ArrayList<Res_Mesas> getComandasLista() throws Exception {
		try {
			mesas = new ArrayList<Res_Mesas>();
			indiceMesaCorrente = -1;
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);			
			TDBXReader reader = sm.ComandasLista();
			while (reader.next()) {
				mesas.add(getMesa(reader.getValue("COMANDA_ID").GetAsInt32(), reader.getValue("COMANDA_NRO").GetAsString(),0));
			}
			return mesas;
		} catch (Exception e) {
			Log.e("getComandas",String.valueOf(e.getMessage()));			
			return new ArrayList<Res_Mesas>();
		}
	}
	
	public ArrayList<Res_Mesas> getComandas(boolean comandasAbertas) throws Exception {
		try {
			mesas = new ArrayList<Res_Mesas>();
			indiceMesaCorrente = -1;
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);			
			TDBXReader reader = sm.Comandas();
			while (reader.next()) {
				// Closed comandas are skipped before getMesa, so the index does not advance for
				// them.
				if (comandasAbertas && reader.getValue("MOVTO_ID").GetAsInt32()<=0)
					continue;
				mesas.add(getMesa(reader.getValue("COMANDA_ID").GetAsInt32(), reader.getValue("COMANDA_NRO").GetAsString(),0));
				if (reader.getValue("MOVTO_ID").GetAsInt32()>0)	{
					// The NUMERO column is passed as the numero_mesa argument, in place of the
					// people and couvert values that tables carry.
					setMovto_Comanda(reader.getValue("MOVTO_ID").GetAsInt32(), reader.getValue("NUMERO").GetAsString(),reader.getValue("MOVTO_VLR_TOTAL").GetAsDouble());
				}				
			}
			return mesas;
		} catch (Exception e) {
			Log.e("getComandas",String.valueOf(e.getMessage()));			
			return new ArrayList<Res_Mesas>();
		}
	}
	
	/**
	 * Comanda counterpart of getMesa(int). If no row comes back, get(0) throws, and the exception
	 * is rethrown with the class and method name prefixed.
	 */
	public Res_Mesas getComanda(int id_Comanda) throws Exception{
		try {			
			mesas = new ArrayList<Res_Mesas>();
			indiceMesaCorrente = -1;
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);			
			TDBXReader reader = sm.Comanda(id_Comanda);	
			while (reader.next()) {
				mesas.add(getMesa(reader.getValue("COMANDA_ID").GetAsInt32(), reader.getValue("COMANDA_NRO").GetAsString(),0));
				if (reader.getValue("MOVTO_ID").GetAsInt32()>0)	{
					setMovto_Comanda(reader.getValue("MOVTO_ID").GetAsInt32(), reader.getValue("NUMERO").GetAsString(),reader.getValue("MOVTO_VLR_TOTAL").GetAsDouble());
				}				
			}			
			return mesas.get(0);
		} catch (Exception e) {
			Log.e("ControleMesas.getComanda: ",String.valueOf(e.getMessage()));			
			throw new Exception("ControleMesas.getComanda: "+e.getMessage());
		}		
	}	
	
	/**
	 * The increment must happen for every row, because setMovto_Mesa and setMovto_Comanda find
	 * their target through indiceMesaCorrente.
	 */
	private Res_Mesas getMesa(int id, String nro, int id_Area) {
		Res_Mesas mesa = new Res_Mesas(id,nro);
		indiceMesaCorrente++;
		mesa.setArea(id_Area);
		return mesa;
	}
	
	/**
	 * Attaches to the entry just added by getMesa, so it must follow that call for the same row.
	 * With the index at -1, get throws.
	 */
	private void setMovto_Mesa(int id, double vlr_Total,int qtPessoas, double qtCouvert) {		
		mesas.get(indiceMesaCorrente).setMovtos(new Res_Mesas_Movtos(id, vlr_Total, qtPessoas, qtCouvert));
	}
	
	private void setMovto_Comanda(int id,String numero_mesa, double vlr_Total) {
		mesas.get(indiceMesaCorrente).setMovtos(new Res_Mesas_Movtos(id, numero_mesa, vlr_Total));
	}
	
	/**
	 * No try block here, so exceptions from the connection or the server call reach the caller
	 * unchanged.
	 */
	public Boolean isComandaIniciada(int idComanda) throws Exception{		
		DSRESTConnection conn = Funcoes.getConnection(); 												
		DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
		return sm.isComandaAberta(idComanda);
	}
	
	public Boolean mesaLivre(int idMesa) throws Exception{		
		// Uses the int-argument overload of Funcoes.getConnection, unlike the other queries in
		// this class.
		DSRESTConnection conn = Funcoes.getConnection(500); 												
		DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
		return sm.MesaLivre(idMesa);
	}
}
