/*
 * Holds one item row with its identifiers, timestamps, quantity and monetary values, plus linked
 * Res_Unidades and Est_Produtos objects and a growing list of Res_Mesas_Itens_Opcionais. Almost
 * every member is a plain getter/setter pair with no validation, so callers decide which values
 * are consistent. Res_Mesas_Movtos reads qtdade, vlr_Unit, vlr_Acresc, vlr_Desc, agrup_UN and
 * getUnidades() from these objects to compute its totals and group queries, and its getProdutos
 * reads getProduto(). The shared byNome_Produto comparator orders items by nome_Produto.
 */
package entidade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * Serializing an item also serializes unidades, produto and opcionais, so each object they
 * reference must itself be Serializable or writeObject fails with NotSerializableException.
 */
public class Res_Mesas_Itens implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * One shared instance is enough because the comparator holds no state.
	 */
	public static final Comparator<Res_Mesas_Itens> byNome_Produto = new byNome_Produto();
	private int id;			
	private int id_Agrup;		
	private int id_Agrup_UN;	
	private int id_Movto_Origem;	
	private int id_Movto;	
	private int id_Transf_De;	
	private int id_Transf_Para; 
	private int id_Garcom;	
	private Date dh_Emissao;		
	private int id_Produto;			
	private String nome_Produto;			
	private int id_Unidade;			
	private int qtd_Pessoas;	
	private int id_impressao;
	private String id_Lanc_Pda;	
	private String sigla_Un;		
	private double qtdade;
	private double vlr_Unit;
	private double vlr_Acresc;
	private double vlr_Desc;
	private double vlr_Total;
	private char cancelado;
	private Date cancelado_Dh;	
	private Res_Unidades unidades; 
	private int agrup_UN; 	
	private Date dh_Chegada;		
	/**
	 * Starts non-null, unlike the other String fields, so it can be read without a null check
	 * until setObservacao(null) is called.
	 */
	private String observacao = "";	 
	/**
	 * Created with each instance and never replaced, so addOpcionais and getOpcionais always work
	 * on this same list.
	 */
	private ArrayList<Res_Mesas_Itens_Opcionais> opcionais  = new ArrayList<Res_Mesas_Itens_Opcionais>();
	private Est_Produtos produto;			


	public Res_Mesas_Itens(){
		
	}

	/**
	 * Fills only the listed fields; vlr_Desc, vlr_Total and agrup_UN stay 0 and the references
	 * stay null, so Res_Mesas_Movtos.CalculaVrl_Total counts no discount for this item until
	 * setVlr_Desc is called.
	 */
	public Res_Mesas_Itens(int id, Date dh_Emissao, int id_Produto, String nome_Produto, double qtdade, double vlr_Unit, double vlr_Acresc, int id_impressao){
		this.id = id;
		this.dh_Emissao = dh_Emissao;
		this.id_Produto = id_Produto;
		this.nome_Produto = nome_Produto;
		this.qtdade = qtdade;
		this.vlr_Unit = vlr_Unit;
		this.vlr_Acresc = vlr_Acresc;
		this.id_impressao = id_impressao;
	}
	
	public Res_Unidades getUnidades() {
		return unidades;
	}

	public void setUnidades(Res_Unidades unidades) {
		this.unidades = unidades;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId_Agrup() {
		return id_Agrup;
	}

	public void setId_Agrup(int id_Agrup) {
		this.id_Agrup = id_Agrup;
	} 

	public int getId_Agrup_UN() {
		return id_Agrup_UN;
	}

	public void setId_Agrup_UN(int id_Agrup_UN) {
		this.id_Agrup_UN = id_Agrup_UN;
	}

	public int getId_Movto() {
		return id_Movto;
	}

	public void setId_Movto(int id_Movto) {
		this.id_Movto = id_Movto;
	} 

	public int getId_Movto_Origem() {
		return id_Movto_Origem;
	}

	public void setId_Movto_Origem(int id_Movto_Origem) {
		this.id_Movto_Origem = id_Movto_Origem;
	}    

	public int getId_Transf_De() {
		return id_Transf_De;
	}

	public void setId_Transf_De(int id_Transf_De) {
		this.id_Transf_De = id_Transf_De;
	} 

	public int getId_Transf_Para() {
		return id_Transf_Para;
	}

	public void setId_Transf_Para(int id_Transf_Para) {
		this.id_Transf_Para = id_Transf_Para;
	}

	public int getId_Garcom() {
		return id_Garcom;
	}

	public void setId_Garcom(int id_Garcom) {
		this.id_Garcom = id_Garcom;
	}

	public Date getDh_Emissao() {
		return dh_Emissao;
	}

	public void setDh_Emissao(Date dh_Emissao) {
		this.dh_Emissao = dh_Emissao;
	}

	public int getId_Produto() {
		return id_Produto;
	}

	public void setId_Produto(int id_Produto) {
		this.id_Produto = id_Produto;
	} 

	public String getNome_Produto() {
		return nome_Produto;
	}
	public void setNome_Produto(String nome_Produto) {
		this.nome_Produto = nome_Produto;
	}

	public int getId_Unidade() {
		return id_Unidade;
	}

	public void setId_Unidade(int id_Unidade) {
		this.id_Unidade = id_Unidade;
	}

	public String getSigla_Un() {
		return sigla_Un;
	}

	public void setSigla_Un(String sigla_Un) {
		this.sigla_Un = sigla_Un;
	}

	public double getQtdade() {
		return qtdade;
	}

	public void setQtdade(double qtdade) {
		this.qtdade = qtdade;
	} 

	public double getVlr_Unit() {
		return vlr_Unit;
	} 

	public void setVlr_Unit(double vlr_Unit) {
		this.vlr_Unit = vlr_Unit;
	} 

	public double getVlr_Acresc() {
		return vlr_Acresc;
	}

	public void setVlr_Acresc(double vlr_Acresc) {
		this.vlr_Acresc = vlr_Acresc;
	}

	public double getVlr_Desc() {
		return vlr_Desc;
	}

	public void setVlr_Desc(double vlr_Desc) {
		this.vlr_Desc = vlr_Desc;
	}

	public double getVlr_Total() {
		return vlr_Total;
	}

	public void setVlr_Total(double vlr_Total) {
		this.vlr_Total = vlr_Total;
	}  

	public char getCancelado() {
		return cancelado;
	}

	public void setCancelado(char cancelado) {
		this.cancelado = cancelado;
	} 

	public Date getCancelado_Dh() {
		return cancelado_Dh;
	}

	public void setCancelado_Dh(Date cancelado_Dh) {
		this.cancelado_Dh = cancelado_Dh;
	} 

	public void setProduto(Est_Produtos produto) {
		this.produto = produto;
	}

	/**
	 * Null until setProduto is called, and Res_Mesas_Movtos.getProdutos dereferences this result
	 * for every item.
	 */
	public Est_Produtos getProduto() {
		return produto;
	} 

	/**
	 * Values above 0 are what Res_Mesas_Movtos matches as groups; an item left at 0 is skipped by
	 * getIdAgrup, getVlrMaior and both getQtAgrup overloads.
	 */
	public int getAgrup_UN() {
		return agrup_UN;
	}

	public void setAgrup_UN(int agrup_UN) {
		this.agrup_UN = agrup_UN;
	}

	public Date getDh_Chegada() {
		return dh_Chegada;
	}

	public void setDh_Chegada(Date dh_Chegada) {
		this.dh_Chegada = dh_Chegada;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	public int getid_impressao() {
		return id_impressao;
	}

	public void setid_impressao(int id_impressao) {
		this.id_impressao = id_impressao;
	}

	public int getQtd_Pessoas() {
		return qtd_Pessoas;
	}

	public void setQtd_Pessoas(int qtd_Pessoas) {
		this.qtd_Pessoas = qtd_Pessoas;
	}

	public String getId_Lanc_Pda() {
		return id_Lanc_Pda;
	}

	public void setId_Lanc_Pda(String id_Lanc_Pda) {
		this.id_Lanc_Pda = id_Lanc_Pda;
	}
	
	/**
	 * Appends without checking for null or duplicates, so the same option can be added twice.
	 */
	public void addOpcionais(Res_Mesas_Itens_Opcionais opcionais) {
	      this.opcionais.add(opcionais);
	}

	/**
	 * Returns the live list, so changes the caller makes show up in this item.
	 */
	public ArrayList<Res_Mesas_Itens_Opcionais> getOpcionais() {
		return opcionais;
	}

	private static class byNome_Produto implements Comparator<Res_Mesas_Itens>{

		@Override
		public int compare(Res_Mesas_Itens itens1, Res_Mesas_Itens itens2) {
			// Both items need a non-null nome_Produto, otherwise compareTo throws
			// NullPointerException; the order is case-sensitive String order, so "B" sorts before
			// "a".
			return itens1.nome_Produto.compareTo(itens2.nome_Produto);
		}
		
	}

}
