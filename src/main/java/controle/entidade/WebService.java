package controle.entidade;

/**
 * The server connection stored in the WebServiceConnection table. An empty one (ip "" and porta
 * 0) means no server is stored.
 */
public class WebService {
	private String ip = "";
	private int porta;
	private int idThread;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPorta() {
		return porta;
	}

	public void setPorta(int porta) {
		this.porta = porta;
	}

	public void setIdThread(int idThread) {
		this.idThread = idThread;
	}

}
