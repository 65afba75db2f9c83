/*
 * Background thread that tracks one pending order save for a table or card until a flag says the
 * save finished or failed. run polls every 1.5 seconds and stops once setIsSalvo or setIsErro has
 * raised its flag. If the sleep throws, the exception message decides the outcome. Messages
 * accepted by validaMsg are stored on the table's movement record and polling goes on. Any other
 * message marks the thread as failed and schedules a dialog, through Funcoes, that names the table
 * or card and lists the product names returned by get_produtos.
 */
package entidade;

import android.content.Context;
import android.util.Log;

import br.com.alnolix.R;

import controle.componentes.Funcoes;
import controle.entidade.MyApp;

import java.util.ArrayList;

public class App_Gravar extends Thread {

    private int id_Thread; //Utilizado para identificar a Thread que está vinculado.
    private Res_Mesas mesaGravar; //Classe que contém os itens ainda não processados.
    private Funcoes funcoes;
	/**
	 * Both flags are volatile so values written from another thread through the setters are seen
	 * by the checks in run.
	 */
	private volatile boolean isSalvo;
	private volatile boolean isErro;
	private int sincronizar;
	private String idLancPda;
	private String nrMesaCC; //Mesa ou cartão.
    private int qtPessoas;


    public App_Gravar(int id_Thread, Res_Mesas mesaGravar, String _nrMesaCC, int _qtPessoas, int sincronizar, String idLancPda, Funcoes funcoes, Context context) {
        this.id_Thread = id_Thread;
        this.mesaGravar = mesaGravar;
		this.sincronizar = sincronizar;
		this.idLancPda = idLancPda;
        this.qtPessoas = _qtPessoas;
        this.nrMesaCC = _nrMesaCC;
        this.funcoes = funcoes;
        this.isSalvo = false;
		this.isErro = false;
    }

    public int getId_Thread() {
        return id_Thread;
    }

    public void setId_Thread(int id_Thread) {
        this.id_Thread = id_Thread;
    }

    public Res_Mesas getMesaGravar() {
        return mesaGravar;
    }

    public void setMesaGravar(Res_Mesas mesaGravar) {
        this.mesaGravar = mesaGravar;
    }

    public Boolean isSalvo() {
        return isSalvo;
    }

    public void setIsSalvo(Boolean isSalvo) {
        this.isSalvo = isSalvo;
    }

	public Boolean isErro() {
		return isErro;
	}

	public void setIsErro(Boolean isErro) {
		this.isErro = isErro;
	}

	public int getSincronizar() {
		return sincronizar;
	}

	public void setSincronizar(int sincronizar) {
		this.sincronizar = sincronizar;
	}

	/**
	 * Builds a new list with one name per item of the table's movement, in item order, keeping
	 * duplicates.
	 */
	public ArrayList<String> get_produtos() {
		ArrayList<String> _produtos = new ArrayList<String>();
		for (Res_Mesas_Itens item : this.mesaGravar.getMesas_Movtos().getMesas_Itens()) {
			_produtos.add(item.getProduto().getNome());
		}
		return _produtos;
	}

	public String getIdLancPda() {
		return idLancPda;
	}

	public void setIdLancPda(String idLancPda) {
		this.idLancPda = idLancPda;
	}

	public String getNrMesaCC() {
		return nrMesaCC;
	}

	public void setNrMesaCC(String nrMesaCC) {
		this.nrMesaCC = nrMesaCC;
	}

    public int getQtPessoas() {
        return qtPessoas;
    }

    public void setQtPessoas(int qtPessoas) {
        this.qtPessoas = qtPessoas;
    }

	public Funcoes getFuncoes() {
		return funcoes;
	}

	public void setFuncoes(Funcoes funcoes) {
		this.funcoes = funcoes;
	}

	/**
	 * Each pass sleeps 1500 ms and then checks the flags. A save flagged as done or failed is
	 * noticed on the next pass, up to about 1.5 seconds later.
	 */
	@Override
	public void run() {
		do {
			try {
				sleep(1500);
			} catch (Exception ex) {
				Log.e("MenuPrincipalActivity.ThreadGravar", String.valueOf(ex.getMessage()));
				Log.e("Erro mesmo", "Eu nem devia passar por aqui.");
				// Intuito de não retornar o erro para o usuário referente ao RES_MESAS_MOVTOS_IDX2.
				if (validaMsg(ex.getMessage())) {
					this.getMesaGravar().getMesas_Movtos().setMsgErro(ex.getMessage());
				} else {
					// Setting isErro here makes the finally block below break out of the loop
					// right after this branch.
					this.setIsErro(true);
					// Copied into a final local so the dialog Runnable can still read the message
					// after run has moved on.
					final String msgErroGeral = ex.getMessage();
					//Apresentar os itens do pedido que não foi salvo.
					this.getFuncoes().dialogAtualizarActivity(new Runnable() {
						@Override
						public void run() {
							try {
								String msgErro = "";
								msgErro = msgErro + funcoes.getContext().getResources().getString(R.string.erro_salvar_pedido);
								// The label depends on the module. In COMANDA mode the text reads
								// as the save error, then the comanda label and the number, then a
								// colon. Otherwise the table label is used.
								if (MyApp.getModulo() == MyApp.Modulo.COMANDA){
									msgErro = msgErro + " " + funcoes.getContext().getResources().getString(R.string.da_comanda) + " " + getMesaGravar().getNumero() + ":";
								} else {
									msgErro = msgErro + " " + funcoes.getContext().getResources().getString(R.string.da_mesa) + " " + getMesaGravar().getNumero() + ":";
								}
								// Each product is added on its own line with a leading dash. Two
								// items A and B give the header, then "\n-A\n-B".
								for (String produto : get_produtos()) {
									msgErro = msgErro + "\n" + "-" + produto;
								}
								funcoes.msgErroDetalhes(msgErro,msgErroGeral,"",null);
							} catch (Exception ix) {
								Log.i("Erro ao gravar","Não foi possível apresentar o erro");
							}
						}
					});
				}
			} finally {
				// The flags are checked in finally, so both the normal path and the exception path
				// leave as soon as either flag is true.
				if (isSalvo() || isErro()) {
					break;
				} //Forçar a saída da Thread
			}
		} while(!isSalvo() && !isErro());
		Log.i("Depurar","Vou decrementar a qtdade de pedidos!");
	}

	//Caso ocorra erro de timed out, refused, índice duplicado ou bloqueio, removar da listagem sem o alerta de erro.
	private boolean validaMsg (String msg){
		// Each test is a case-sensitive substring match. "Connection timed out" returns true, but
		// "Timed Out" returns false.
		return (msg.indexOf("timed out") > -1)||(msg.indexOf("refused") > -1)||(msg.indexOf("RES_MESAS_MOVTOS_IDX2") > -1)||(msg.indexOf("RES_COMANDAS_MOVTOS_IDX2") > -1)||(msg.indexOf("bloqueada") > -1);
	}
}
