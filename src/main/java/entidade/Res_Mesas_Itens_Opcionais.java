/*
 * Holds one option attached to an item: its own id, the option's id and name, a quantity and a
 * value, all set together by the single constructor and changeable through setters.
 * Res_Mesas_Itens collects these through addOpcionais.
 */
package entidade;

import java.io.Serializable;

public class Res_Mesas_Itens_Opcionais implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int opcionais_Id;
	private String opcionais_Nome;
	private double qtdade;
	private double valor;
	
	/**
	 * There is no no-argument constructor, so every instance must receive all five values up
	 * front.
	 */
	public Res_Mesas_Itens_Opcionais(int id, int opcionais_Id, String opcionais_Nome,
			double qtdade, double valor) {
		super();
		this.id = id;
		this.opcionais_Id = opcionais_Id;
		this.opcionais_Nome = opcionais_Nome;
		this.qtdade = qtdade;
		this.valor = valor;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOpcionais_Id() {
		return opcionais_Id;
	}

	public void setOpcionais_Id(int opcionais_Id) {
		this.opcionais_Id = opcionais_Id;
	}

	public String getOpcionais_Nome() {
		return opcionais_Nome;
	}

	public void setOpcionais_Nome(String opcionais_Nome) {
		this.opcionais_Nome = opcionais_Nome;
	}

	public double getQtdade() {
		return qtdade;
	}

	public void setQtdade(double qtdade) {
		this.qtdade = qtdade;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}
	
}
