/*
 * Describes a unit with an id, a name, a quantity and a string flag. It is Serializable, so
 * instances can be written and read back with Java object serialization.
 */
package entidade;

import java.io.Serializable;

public class Res_Unidades implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int id;
	private String nome;
	private double qtdade;
	private String exigir_1_un;
	
	public Res_Unidades() {}
	
	public Res_Unidades(int id, String nome, double qtdade, String exigir_1_un) {
		super();
		this.id = id;
		this.nome = nome;
		this.qtdade = qtdade;
		this.exigir_1_un = exigir_1_un;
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
	public double getQtdade() {
		return qtdade;
	}
	public void setQtdade(double qtdade) {
		this.qtdade = qtdade;
	}
	/**
	 * Returns true only for exactly "S" (case-sensitive); "s" or "N" give false. The field must be
	 * set first, because equals is called on it.
	 */
	public boolean isExigir_1_un() {
		if (exigir_1_un.equals("S")) {
			return true;
		} else {
			return false;
		}
	}
	public void setExigir_1_un(String exigir_1_un) {
		this.exigir_1_un = exigir_1_un;
	}
}
