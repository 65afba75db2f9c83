package entidade;

/**
 * One line of the About screen: a title and its detail.
 */
public class App_Sobre {
	private String sobre;
	private String detalhe;

	public App_Sobre(String sobre, String detalhe) {
		this.sobre = sobre;
		this.detalhe = detalhe;
	}

	public String getSobre() {
		return sobre;
	}

	public String getDetalhe() {
		return detalhe;
	}

}
