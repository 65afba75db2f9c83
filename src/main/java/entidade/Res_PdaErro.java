/*
 * Holds one record about a failed operation: its own id, two related ids, two JSON payloads kept
 * as text, a free-text detail and an emission timestamp stored as a string. It only stores and
 * returns values; nothing here parses, validates or persists them.
 */
package entidade;

public class Res_PdaErro {

	private int id;
	private int idOrigem;
	private int idPda;
	/**
	 * Both JSON fields are opaque strings, and malformed JSON is stored unchanged.
	 */
	private String jsonCabecalho;
	private String jsonItem;
	private String detalhe;
	private String dhEmissao;

	/**
	 * The int fields stay 0 and the strings null until the setters run.
	 */
	public Res_PdaErro() {
	}

	public Res_PdaErro(int id, int idOrigem, int idPda, String jsonCabecalho, String jsonItem, String detalhe,
			String dhEmissao) {
		super();
		this.id = id;
		this.idOrigem = idOrigem;
		this.idPda = idPda;
		this.jsonCabecalho = jsonCabecalho;
		this.jsonItem = jsonItem;
		this.detalhe = detalhe;
		this.dhEmissao = dhEmissao;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdOrigem() {
		return idOrigem;
	}

	public void setIdOrigem(int idOrigem) {
		this.idOrigem = idOrigem;
	}

	public int getIdPda() {
		return idPda;
	}

	public void setIdPda(int idPda) {
		this.idPda = idPda;
	}

	public String getJsonCabecalho() {
		return jsonCabecalho;
	}

	public void setJsonCabecalho(String jsonCabecalho) {
		this.jsonCabecalho = jsonCabecalho;
	}

	public String getJsonItem() {
		return jsonItem;
	}

	public void setJsonItem(String jsonItem) {
		this.jsonItem = jsonItem;
	}

	public String getDetalhe() {
		return detalhe;
	}

	public void setDetalhe(String detalhe) {
		this.detalhe = detalhe;
	}

	public String getDhEmissao() {
		return dhEmissao;
	}

	public void setDhEmissao(String dhEmissao) {
		this.dhEmissao = dhEmissao;
	}
}
