/*
 * Holds one history entry as values set once by the constructor and only read afterwards.
 */
package entidade;

import java.util.Date;

/**
 * One launched item of the history: table number, waiter, client, product, emission, quantity
 * and total.
 */
public class App_Lancamentos {
	private String numero;
	private String garcom;
	private String cliente;
	private String produto;
	private Date emissao;
	private double qtdade;
	/**
	 * Stored as given and not derived from qtdade here; for 2 units at 3.50 the caller must pass
	 * 7.0 itself.
	 */
	private double vlr_total;

	public App_Lancamentos(String numero, String garcom, String cliente, String produto, Date emissao,
			double qtdade, double vlr_total) {
		this.numero = numero;
		this.garcom = garcom;
		this.cliente = cliente;
		this.produto = produto;
		this.emissao = emissao;
		this.qtdade = qtdade;
		this.vlr_total = vlr_total;
	}

	public String getNumero() {
		return numero;
	}

	public String getGarcom() {
		return garcom;
	}

	public String getProduto() {
		return produto;
	}

	public Date getEmissao() {
		return emissao;
	}

	public double getQtdade() {
		return qtdade;
	}

	public double getVlr_total() {
		return vlr_total;
	}

}
