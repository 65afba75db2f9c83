/*
 * Static helpers that send movement operations to the server: printing a check, changing the
 * people count, moving an item, changing a comanda's table number and sending an order. Most
 * choose the table or the comanda variant of the server method from MyApp.getModulo(). Where the
 * server replies with an Error string, a non-empty string is raised as an exception.
 * dispararComanda builds a JSON header and a flat item array, records both in the error log
 * object, and then sends them.
 */
package controle.entidade;

import android.content.Context;
import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import controle.componentes.Funcoes;

import entidade.Res_Mesas;
import entidade.Res_Mesas_Itens;
import entidade.Res_Mesas_Itens_Opcionais;
import entidade.Res_PdaErro;

import java.util.ArrayList;

public class ControleMovto {

	/**
	 * Returns the server's boolean. The current waiter's name from MyApp.getGarcom() is sent with
	 * the request.
	 */
	public static boolean ImprimirConferencia(int id_Movto, int id_Impressora) throws Exception {
		try {
			DSRESTConnection conn = Funcoes.getConnection();											
			DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			if (MyApp.getModulo() == MyApp.Modulo.COMANDA)
				return sm.ImprimirConferenciaComanda(id_Movto, id_Impressora,MyApp.getGarcom().getNome());
			else
				return sm.ImprimirConferenciaMesa(id_Movto, id_Impressora,MyApp.getGarcom().getNome());
		} catch (Exception e) {
			Log.e("ControleMovto.ImprimirConferencia",String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
		
	}
	
	/**
	 * Only the server call is inside the try, so a failure there is only logged and the caller
	 * gets no signal.
	 */
	public static void setQtd_Pessoas(int ID_Movto, int QTD_Pessoas) {
		final DSRESTConnection conn = Funcoes.getConnection();  												 									
		final DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
		try {
			sm.Alterar_Qtd_Pessoas(ID_Movto, QTD_Pessoas);			
		} catch (Exception e) {
			Log.e("setQtd_Pessoas", String.valueOf(e.getMessage()));
		}
	}
	
	public static void transferirItem(int id_ItemTransf, String numero) throws Exception {
		// Both holders are created, but only the one matching the module is filled. Each is read
		// only under the same module test further down.
		DSProxy.TServerMethods1.TransferirItemMesaReturns resultMesa = new DSProxy.TServerMethods1.TransferirItemMesaReturns();
		DSProxy.TServerMethods1.TransferirItemComandaReturns resultComanda = new DSProxy.TServerMethods1.TransferirItemComandaReturns();
		final DSRESTConnection conn = Funcoes.getConnection();  													
		final DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);	
		try {
			Log.i("Login",MyApp.getGarcom().getLogin());
			if (MyApp.getModulo() == MyApp.Modulo.MESA) 
				resultMesa = sm.TransferirItemMesa(id_ItemTransf, numero, MyApp.getGarcom().getLogin());
			else	
				resultComanda = sm.TransferirItemComanda(id_ItemTransf, numero, MyApp.getGarcom().getLogin());
			
			if (MyApp.getModulo() == MyApp.Modulo.MESA) {				
				// An empty Error means success. Any text becomes the exception message, which the
				// catch logs and rethrows.
				if (!resultMesa.Error.equals("")) {
					throw new Exception(resultMesa.Error);
				}
			} else {						
				if (!resultComanda.Error.equals("")) {
					throw new Exception(resultComanda.Error);
				}
			}			
		} catch (Exception e) {
			Log.e("transferirItem", String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Returns true on success. Every failure, including a server Error text, comes back as an
	 * exception.
	 */
	public static boolean Alterar_CC_Numero_Mesa(int id_Comanda,String nro_Mesa) throws Exception {
		final DSRESTConnection conn = Funcoes.getConnection();  												 									
		final DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);		
		DSProxy.TServerMethods1.Alterar_CC_Numero_MesaReturns retorno = new DSProxy.TServerMethods1.Alterar_CC_Numero_MesaReturns();
		try {
			retorno = sm.Alterar_CC_Numero_Mesa(id_Comanda, nro_Mesa);
			
			if (!retorno.Error.equals("")) {
				throw new Exception(retorno.Error);
			}
			
			return true;
		} catch (Exception e) {
			Log.e("Alterar_CC_Numero_Mesa", String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * In the MESA module, with isMod_mm_conf_bloq set, this first asks the server whether the
	 * table is free. If it is not free, or the check fails, it stores a message on the movement
	 * and returns false without sending. Otherwise it sends the order and returns the server's
	 * result.
	 */
	public static Boolean dispararComanda(Res_Mesas mesa, Context context, Res_PdaErro logErro) throws Exception{		
		TJSONObject identificacaoObj;
		TJSONArray itensObj;
		TJSONObject itemObj;
		TJSONObject opcionalObj;
		
		Boolean mesaLivre = true;	
		
		if ((MyApp.getModulo() == MyApp.Modulo.MESA) && (MyApp.getParametros().isMod_mm_conf_bloq())){							
			try {
				mesaLivre = new ControleMesas().mesaLivre(mesa.getId());
				if (!mesaLivre){
					mesa.getMesas_Movtos().setMsgErro("Mesa bloqueada para lançamento!");
				}
					
			} catch (Exception e) {
				// Messages containing "timed out", "refused" or "unreachable" are replaced by a
				// generic network message. Any other message is stored as it is.
				mesaLivre = false;		
				if ((String.valueOf(e.getMessage()).indexOf("timed out") > -1) || 
					(String.valueOf(e.getMessage()).indexOf("refused") > -1) || 
					(String.valueOf(e.getMessage()).indexOf("unreachable") > -1))
						mesa.getMesas_Movtos().setMsgErro("Falha na conexão com a rede...");
				else
					mesa.getMesas_Movtos().setMsgErro(e.getMessage());
			} 
		}
		
		if (mesaLivre){
			ArrayList<Res_Mesas_Itens> _item = mesa.getMesas_Movtos().getMesas_Itens();
			identificacaoObj = new TJSONObject();		
			itensObj = new TJSONArray();
			final DSRESTConnection conn = Funcoes.getConnection();  													
			final DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
			
			// A table header carries table id, area and people count. A comanda header carries the
			// comanda id, the comanda's table number under ID_MESA, and the client details.
			if (MyApp.getModulo() == MyApp.Modulo.MESA) {
				identificacaoObj.addPairs("ID_MESA",mesa.getId());
				identificacaoObj.addPairs("AREA", mesa.getArea());
				identificacaoObj.addPairs("QTD_PESSOAS", mesa.getMesas_Movtos().getQtPessoas());
			} else {
				identificacaoObj.addPairs("ID_COMANDA",mesa.getId());
				identificacaoObj.addPairs("ID_MESA",mesa.getMesas_Movtos().getNumero_Mesa_CC());
				identificacaoObj.addPairs("ID_CLIENTE",mesa.getMesas_Movtos().getIdCliente());
				identificacaoObj.addPairs("NOME_CLIENTE",mesa.getMesas_Movtos().getNomeCliente());
				identificacaoObj.addPairs("CPF_CNPJ",mesa.getMesas_Movtos().getCpfCliente());
				identificacaoObj.addPairs("TELEFONE",mesa.getMesas_Movtos().getTelefoneCliente());
			}			
			identificacaoObj.addPairs("NUMERO",mesa.getNumero());
			// ID_MOVTO is always sent as 0 from here.
			identificacaoObj.addPairs("ID_MOVTO",0);	
			identificacaoObj.addPairs("SINCRONIZAR", (mesa.getMesas_Movtos().isSincronizar() ? "S" : "N"));
														
			for (Res_Mesas_Itens item : _item) {
				itemObj =  new TJSONObject();
				itemObj.addPairs("ID",item.getId());
				itemObj.addPairs("ID_GARCOM",item.getId_Garcom());
				itemObj.addPairs("ID_PRODUTO",item.getId_Produto());
				itemObj.addPairs("QTDADE",item.getQtdade());
				itemObj.addPairs("VLR_UNIT",item.getVlr_Unit());
				// VLR_ACRESC is sent only when it is not 0, and OBS only when it is not empty.
				// Newlines in OBS become "##", so "sem gelo\nbem passado" is sent as "sem
				// gelo##bem passado".
				if (item.getVlr_Acresc() != 0)
					itemObj.addPairs("VLR_ACRESC", item.getVlr_Acresc());
				if (!item.getObservacao().equals(""))
					itemObj.addPairs("OBS",item.getObservacao().replace("\n", "##")); 
				
				itemObj.addPairs("ID_AGRUP_FRAC",item.getAgrup_UN());
				itemObj.addPairs("ID_PDA",MyApp.getPda().getId());
				itemObj.addPairs("VERSAO_PDA",MyApp.getPda().getVersaoAPK());				
				itemObj.addPairs("ID_PDA_LANC",mesa.getMesas_Movtos().getIdLancPDA());
				
				itensObj.add(itemObj);
												
				// Optionals go into the same flat array right after their item, with no item ID of
				// their own. An item A with two optionals and an item B with none gives [A, opt1,
				// opt2, B]. QTDADE is sent only when greater than 0, and VALOR only when it is not
				// 0.
				for (Res_Mesas_Itens_Opcionais opcional : item.getOpcionais()){
					opcionalObj = new TJSONObject();
					opcionalObj.addPairs("ID_OPCIONAL", opcional.getOpcionais_Id());
					if (opcional.getQtdade() > 0) opcionalObj.addPairs("QTDADE", opcional.getQtdade());
					if (opcional.getValor() != 0) opcionalObj.addPairs("VALOR", opcional.getValor());					
					itensObj.add(opcionalObj);
				}				
			}									
			
			// The JSON is stored before sending, so it is kept even when the send throws.
			// Exceptions from the send are not caught in this method.
			logErro.setJsonCabecalho(identificacaoObj.toString());
			logErro.setJsonItem(itensObj.toString());
			
			Boolean result = false;
			if (MyApp.getModulo() == MyApp.Modulo.MESA) {				
				result = sm.GravarMM_Json(identificacaoObj, itensObj);				
			} else {						
				result = sm.GravarCC_Json(identificacaoObj, itensObj);				
			}		
			return result;
			
		}
		else
			return false;		
	}
}
