/*
 * Lists the payments of one movement, choosing the table or the comanda server query from the
 * current module in MyApp. Each row becomes a Res_MesasPagtos holding the payment form, value,
 * person name and issue time.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Res_MesasPagtos;

import java.util.ArrayList;
import java.util.Date;

public class ControleMesasPagtos {
	
	public ControleMesasPagtos(){}
	
	public ArrayList<Res_MesasPagtos> getPagtos(int idMovto){
		ArrayList<Res_MesasPagtos> _pagto = new ArrayList<Res_MesasPagtos>();
		try {			
			DSRESTConnection conn = Funcoes.getConnection(); 												
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			TDBXReader reader;
			// The MESA module uses MovimentoPagtosMM. Any other module uses MovimentoPagtosCC.
			if (MyApp.getModulo() == MyApp.Modulo.MESA)
				reader = sm.MovimentoPagtosMM(idMovto);
			else
				reader = sm.MovimentoPagtosCC(idMovto);
			
			while (reader.next()) { 
				String formaPagto = reader.getValue("NOME_FORMA_PAGTO").GetAsString();
				Double valor = reader.getValue("VALOR").GetAsDouble();
				String nomePessoa = reader.getValue("NOME_PESSOA").GetAsString();
				Date dhEmissao = reader.getValue("DH_EMISSAO").GetAsTimeStamp();
							
				_pagto.add(new Res_MesasPagtos(formaPagto, valor, nomePessoa, dhEmissao));
			}			
		} catch (Exception e) {
			Log.e("ControleMesasPagtos.getPagtos",String.valueOf(e.getMessage()));
			// On any failure, rows already read are dropped and an empty list is returned, never
			// an exception.
			_pagto = new ArrayList<Res_MesasPagtos>();					
		}
	return _pagto;
	}
}
