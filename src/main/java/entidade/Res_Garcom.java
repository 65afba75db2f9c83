package entidade;

/**
 * A waiter (garçom) as the server lists it. The empty one has id 0, which marks "no waiter
 * stored" for the login preselection.
 */
public class Res_Garcom {
	private int id;
	private String nome;
	private String login;

	public Res_Garcom() {
	}

	public Res_Garcom(int id, String nome, String login) {
		this.id = id;
		this.nome = nome;
		this.login = login;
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

	public String getLogin() {
		return login;
	}

}
