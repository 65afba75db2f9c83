/*
 * Holds one option with the flags req_Qtdade and mult_Qtdade_Prod, a vlr_Acres value, a selection
 * flag and a quantity. The flags can be set from Booleans or from strings, where only "S" maps to
 * true.
 */
package entidade;

import java.io.Serializable;

public class Res_Opcionais implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;			
	private String nome;			
	private Boolean req_Qtdade;			
	private Boolean mult_Qtdade_Prod;			
	private double vlr_Acres;
	private Boolean isSelected;
	private Double qtd;
	private int id_Produto; 

	/**
	 * Leaves req_Qtdade, mult_Qtdade_Prod and qtd null, unlike the other constructors, which set
	 * qtd to 0.0; unboxing those getters' results then throws NullPointerException.
	 */
	public Res_Opcionais() {
		this.setSelected(false);
	}

	public Res_Opcionais( int id, String nome, Boolean req_Qtdade, Boolean mult_Qtdade_Prod, double vlr_Acres, int id_Produto) {
		this.id = id;
		this.nome = nome;
		this.req_Qtdade = req_Qtdade;
		this.mult_Qtdade_Prod = mult_Qtdade_Prod;
		this.vlr_Acres = vlr_Acres;
		this.id_Produto = id_Produto;
		this.setSelected(false);
		this.setQtd((double) 0);
	}

	public Res_Opcionais(int id, String nome, String req_Qtdade, String mult_Qtdade_Prod, double vlr_Acres, int id_Produto) {
		this.id = id;
		this.nome = nome;
		// Case-sensitive: "S" gives true, while "s", "N" or any other text gives false, and a null
		// argument throws NullPointerException.
		this.req_Qtdade = req_Qtdade.equals("S");
		this.mult_Qtdade_Prod =  mult_Qtdade_Prod.equals("S");
		this.vlr_Acres = vlr_Acres;
		this.id_Produto = id_Produto;
		this.setSelected(false);
		this.setQtd((double) 0);

	}
 
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	} 

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getReq_Qtdade() {
		return req_Qtdade;
	}

	public void setReq_Qtdade(Boolean req_Qtdade) {
		this.req_Qtdade = req_Qtdade;
	}

	/**
	 * Follows the same "S" rule as the String constructor, so a null string throws
	 * NullPointerException instead of storing null.
	 */
	public void setReq_Qtdade(String req_Qtdade) {
		this.req_Qtdade = req_Qtdade.equals("S");
	}

	public Boolean getMult_Qtdade_Prod() {
		return mult_Qtdade_Prod;
	}

	public void setMult_Qtdade_Prod(Boolean mult_Qtdade_Prod) {
		this.mult_Qtdade_Prod = mult_Qtdade_Prod;
	}

	public void setMult_Qtdade_Prod(String mult_Qtdade_Prod) {
		this.mult_Qtdade_Prod = mult_Qtdade_Prod.equals("S");
	}

	public double getVlr_Acres() {
		return vlr_Acres;
	}

	public void setVlr_Acres(double vlr_Acres) {
		this.vlr_Acres = vlr_Acres;
	}

	/**
	 * Returns a boxed Boolean that every constructor sets to false, but it becomes null if
	 * setSelected(null) is called.
	 */
	public Boolean isSelected() {
		return isSelected;
	}

	public void setSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Double getQtd() {
		return qtd;
	}

	public void setQtd(Double qtd) {
		this.qtd = qtd;
	}

	public int getId_Produto() {
		return id_Produto;
	}

	public void setId_Produto(int id_Produto) {
		this.id_Produto = id_Produto;
	}

}
