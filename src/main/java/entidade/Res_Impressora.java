package entidade;

/**
 * A printer the server can print the check on.
 */
public class Res_Impressora {
	private int id;
	private String nome;
	private String caminho;
	private String tipo;

	public Res_Impressora(int id, String nome, String caminho, String tipo) {
		this.id = id;
		this.nome = nome;
		this.caminho = caminho;
		this.tipo = tipo;
	}

	public int getID() {
		return id;
	}

	public String getNOME() {
		return nome;
	}

}
