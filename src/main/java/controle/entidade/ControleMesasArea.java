/*
 * Reads the table areas, each with its count of open tables, into a list of Res_Mesas_Areas. On
 * any failure it logs and returns an empty list, so a caller cannot tell a failure from having no
 * areas.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Res_Mesas_Areas;

import java.util.ArrayList;

/**
 * Each getMesasArea call starts the area list anew, so repeated calls on one instance return each
 * area once.
 */
public class ControleMesasArea {
	/**
	 * Rebuilt on each getMesasArea call and returned as the result.
	 */
	private ArrayList<Res_Mesas_Areas> area =  new ArrayList<Res_Mesas_Areas>();
	
	public ControleMesasArea() {}
	
	public ArrayList<Res_Mesas_Areas> getMesasArea(){
		try {
			area = new ArrayList<Res_Mesas_Areas>();
			DSRESTConnection conn = Funcoes.getConnection();
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);			
			TDBXReader reader = sm.Areas();		
			while (reader.next()) {
				// One entry per reader row, in the order the server returns them.
				setAreaMesa(reader.getValue("ID").GetAsInt32(), reader.getValue("NOME").GetAsString(),reader.getValue("MESAS_ABERTAS").GetAsInt32());
			}
			return area;
			
		} catch (Exception e) {
			Log.e("getMesasArea",String.valueOf(e.getMessage()));	
			return new ArrayList<Res_Mesas_Areas>();
		}
	}

	private void setAreaMesa(int id, String nome, int qtd_MesasAbertas) {		
		area.add(new Res_Mesas_Areas(id, nome, qtd_MesasAbertas));
	}	
}
