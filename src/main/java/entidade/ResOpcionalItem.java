package entidade;

/**
 * An optional of a production step line: its name and quantity (0 when it has none).
 */
public class ResOpcionalItem {
	private int id;
	private String nome;
	private double qtdade;

	public ResOpcionalItem(int id, String nome, double qtdade) {
		this.id = id;
		this.nome = nome;
		this.qtdade = qtdade;
	}

	public String getNome() {
		return nome;
	}

	public double getQtdade() {
		return qtdade;
	}

}
