package entidade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Res_Mesas_Movtos implements Serializable {
	private static final long serialVersionUID = 1L;
	// Cabecalho
	private int id;			
	private double qtd_Couvert;			
	private double vlr_Total;			
	/**
	 * Separate from qtd_Pessoas. The four-argument constructor sets qtd_Pessoas and leaves this
	 * field at 0.
	 */
	private int qtPessoas;			
	// Requisicao
	private int id_Mesa;
	private String numero_Mesa_CC;
	private int qtd_Pessoas;
	// Venda
	private Date dt_Emissao;		
	private double vlr_Itens;
	private double vlr_Desconto;
	private double vlr_Pago;
	private double vlr_Troco;
	private char fechado; 
	private char cancelado; 
	/**
	 * LimpaItens replaces this list instead of clearing it, so a list obtained earlier from
	 * getMesas_Itens keeps the old items and is no longer linked to this object.
	 */
	private ArrayList<Res_Mesas_Itens> mesas_Itens = new ArrayList<Res_Mesas_Itens>();
	
	private String msgErro;
	private String IdCliente;
	private String NomeCliente;
	private String TelefoneCliente;
	private String CpfCliente;
	
	private boolean Salvo;
	private boolean Erro;
	private boolean Sincronizar;
	private String idLancPDA;

	public Res_Mesas_Movtos(int id,double vlr_Total, int qtd_Pessoas,double qtd_Couvert){
		this.id = id;
		this.vlr_Total = vlr_Total;	
		this.qtd_Pessoas = qtd_Pessoas;	
		this.qtd_Couvert = qtd_Couvert;
	}
	
	public Res_Mesas_Movtos(int id, int id_Mesa){
 		this.id = id;
		this.id_Mesa = id_Mesa;	
	}

	public int getQtd_Pessoas() {
		return qtd_Pessoas;
	}

	public void setQtd_Pessoas(int qtd_Pessoas) {
		this.qtd_Pessoas = qtd_Pessoas;
	}

	public Res_Mesas_Movtos(int id, String numero_Mesa_CC, double vlr_Total) {
		this.id = id;
		this.numero_Mesa_CC = numero_Mesa_CC;
		this.vlr_Total = vlr_Total;
	}
	
	public String getNumero_Mesa_CC() {
		return numero_Mesa_CC;
	}

	public void setNumero_Mesa_CC(String numero_Mesa_CC) {
		this.numero_Mesa_CC = numero_Mesa_CC;
	}
	
	/**
	 * Builds a new list of names in item order; each item needs a non-null getProduto(), otherwise
	 * the loop throws NullPointerException, and an empty item list gives an empty result.
	 */
	public ArrayList<String> getProdutos() {
		 ArrayList<String> _produtos  = new ArrayList<String>();
		 for (Res_Mesas_Itens item : this.getMesas_Itens()) {
			 Est_Produtos itemPrd =  item.getProduto();
			 _produtos.add(itemPrd.getNome());
		 }
		 return  _produtos;
 	} 
	
	public String getIdCliente() {
		return IdCliente;
	}

	public void setIdCliente(String idcliente) {
		this.IdCliente = idcliente;
	}

	public String getNomeCliente() {
		return NomeCliente;
	}

	public void setNomeCliente(String nomecliente) {
		this.NomeCliente = nomecliente;
	}

	public String getTelefoneCliente() {
		return TelefoneCliente;
	}

	public void setTelefoneCliente(String telefone) {
		this.TelefoneCliente = telefone;
	}

	public String getCpfCliente() {
		return CpfCliente;
	}

	public void setCpfCliente(String cpf) {
		this.CpfCliente = cpf;
	}

	public double getQtd_Couvert() {
		return qtd_Couvert;
	}

	public int getId() { 
		return id;
	}
 
	public int getId_Mesa() {
		return id_Mesa;
	}

	public Date getDt_Emissao() {
		return dt_Emissao;
	}

	public double getVlr_Itens() {
		return vlr_Itens;
	}

	public double getVlr_Desconto() {
		return vlr_Desconto;
	}

	public double getVlr_Pago() {
		return vlr_Pago;
	}

	public double getVlr_Troco() {
		return vlr_Troco;
	}

	public double getVlr_Total() {
		return vlr_Total;
	}
	
	public Boolean getFechado() {
		return fechado=='S'; 
	}

	public char getFechadoChar() {
		return fechado;
	}
	
	public Boolean getCancelado() {
		return cancelado=='S';
	}

	public char getCanceladoChar() {
		return cancelado;
	}

	public String getMsgErro() {
		return msgErro;
	}

	public ArrayList<Res_Mesas_Itens> getMesas_Itens() {
		return mesas_Itens;
	}

	public void setId_Mesa(int id_Mesa) {
		this.id_Mesa = id_Mesa;
	}

	public void setDt_Emissao(Date dt_Emissao) {
		this.dt_Emissao = dt_Emissao;
	}

	public void setVlr_Itens(double vlr_Itens) {
		this.vlr_Itens = vlr_Itens;
	}

	public void setVlr_Desconto(double vlr_Desconto) {
		this.vlr_Desconto = vlr_Desconto;
	}

	public void setVlr_Pago(double vlr_Pago) {
		this.vlr_Pago = vlr_Pago;
	}

	public void setVlr_Troco(double vlr_Troco) {
		this.vlr_Troco = vlr_Troco;
	}

	/**
	 * A null argument throws NullPointerException on unboxing; false stores 'N'.
	 */
	public void setFechado(Boolean fechado) {
		if(fechado) this.fechado = 'S'; else this.fechado = 'N';
	}
	
	public void setCancelado(Boolean cancelado) {
		if(cancelado) this.cancelado = 'S'; else this.cancelado = 'N';
	}

	public void setFechadoChar(char fechado) {
		this.fechado = fechado;
	}
	
	public void setCanceladoChar(char cancelado) {
		this.cancelado = cancelado;
	}

	public void setMsgErro(String msgErro) {
		this.msgErro = msgErro;
	}

	public void addItens(Res_Mesas_Itens mesas_Itens) {
		this.mesas_Itens.add(mesas_Itens);
	}
	
	/**
	 * vlr_Total keeps its old value after this until CalculaVrl_Total runs again.
	 */
	public void LimpaItens(){
		this.mesas_Itens = new ArrayList<Res_Mesas_Itens>();
	}

	/**
	 * Sums vlr_Acresc + vlr_Unit * qtdade - vlr_Desc over every item and overwrites vlr_Total
	 * without reading item vlr_Total values. Example: vlr_Unit 10, qtdade 2, vlr_Acresc 1,
	 * vlr_Desc 3 gives 18; an empty list gives 0.
	 */
	public void CalculaVrl_Total() {
		double vlr_Total = 0;
		if(this.mesas_Itens.size() > 0){
			for (Res_Mesas_Itens item : this.mesas_Itens) {
				vlr_Total += (item.getVlr_Acresc() + (item.getVlr_Unit() * item.getQtdade()) - item.getVlr_Desc());
			}
		}
		this.vlr_Total = vlr_Total;
	}

	/**
	 * Returns the highest agrup_UN among items whose unit has isExigir_1_un() true, or 0 when none
	 * qualifies; getUnidades() is only called on items whose agrup_UN exceeds the current maximum,
	 * and it must be non-null there.
	 */
	public int getIdAgrup() {
		int maior = 0;
		for (Res_Mesas_Itens item : this.mesas_Itens) {
			if(item.getAgrup_UN() > maior){
				if(item.getUnidades().isExigir_1_un()){
					maior = item.getAgrup_UN();
				}
			}
		}
		return maior;
	}
	
	
	public boolean getAgrupAberto(double qt) {

		// Resolves to the private double overload, which adds every item with any agrup_UN above 0
		// rather than one group.
		double qt_Agrup = this.getQtAgrup(qt);
		
	    // Rounds to three decimals in the default locale, which may write a comma, so the comma is
	    // swapped for a point before Double.valueOf parses it.
	    String qtdadeTxt = String.format(Locale.getDefault(), "%.3f", qt_Agrup);
	    qtdadeTxt = qtdadeTxt.replace(",", ".");
    	// True when a fractional part remains after rounding. Example: grouped qtdades 0.5 and
    	// 0.25 with qt 0.25 give "1.000", so false; with qt 0 they give "0.750", so true; 0.9999
    	// rounds to "1.000", so false. Negative totals give false because % keeps the sign.
    	return (Double.valueOf(qtdadeTxt) % 1) > 0;   
	}  

	private double getQtAgrup(double qt) {
		double qtAgrup_UN = 0; 
		for (Res_Mesas_Itens item : this.mesas_Itens) {
			if(item.getAgrup_UN() > 0){
				qtAgrup_UN += item.getQtdade();
			}
		}
		return qtAgrup_UN + qt;
	} 

	/**
	 * Sums qtdade for items in group agrup_UN whose unit has isExigir_1_un() true; an agrup_UN of
	 * 0 or less returns 0 without reading any item.
	 */
	public double getQtAgrup(int agrup_UN) {
		double qtAgrup_UN = 0; 
		if(agrup_UN > 0){
			for (Res_Mesas_Itens item : this.mesas_Itens) {
				if((item.getAgrup_UN() == agrup_UN) && item.getUnidades().isExigir_1_un()){
					qtAgrup_UN += item.getQtdade();
				}
			}
		}
		return qtAgrup_UN;
	} 

	/**
	 * Looks only at the last item, so the list must be non-empty or get(-1) throws
	 * IndexOutOfBoundsException; returns its qtdade when it is in group agrup_UN with
	 * isExigir_1_un() true, else 0.
	 */
	public double getUltQtd(int agrup_UN) { 
		double qt = 0d;
		Res_Mesas_Itens it = this.mesas_Itens.get(this.mesas_Itens.size()-1);
		if((it.getAgrup_UN() == agrup_UN) && it.getUnidades().isExigir_1_un()){
			qt = it.getQtdade();
		}
		return qt; 
	}

	/**
	 * Highest vlr_Unit in group agrup_UN, starting from 0, so 0 when agrup_UN is 0 or less or
	 * nothing matches.
	 */
	public double getVlrMaior(int agrup_UN) {
		double maior = 0;
		if(agrup_UN > 0){
			for (Res_Mesas_Itens item :  getMesas_Itens()) {
				if( (item.getAgrup_UN() == agrup_UN) && (maior < item.getVlr_Unit()) ){
					maior = item.getVlr_Unit();
				}
			}
		}
		return maior;
	}

	public boolean isSalvo() {
		return Salvo;
	}

	public void setSalvo(boolean salvo) {
		Salvo = salvo;
	}

	public boolean isErro() {
		return Erro;
	}

	public void setErro(boolean erro) {
		Erro = erro;
	}

	public boolean isSincronizar() {
		return Sincronizar;
	}

	public void setSincronizar(boolean sincronizar) {
		Sincronizar = sincronizar;
	}

	public String getIdLancPDA() {
		return idLancPDA;
	}

	public void setIdLancPDA(String idLancPDA) {
		this.idLancPDA = idLancPDA;
	}

	public int getQtPessoas() {
		return qtPessoas;
	}

	public void setQtPessoas(int qtPessoas) {
		this.qtPessoas = qtPessoas;
	}

}
