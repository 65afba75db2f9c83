package entidade;

/**
 * The device (PDA) as registered on the server by its IMEI, with the APK version it runs.
 */
public class Res_Pda {
	private int id;
	private String IMEI;
	private String versaoAPK;

	public Res_Pda() {
	}

	public Res_Pda(int id, String IMEI) {
		this.id = id;
		this.IMEI = IMEI;
	}

	public int getId() {
		return id;
	}

	public String getIMEI() {
		return IMEI;
	}

	public String getVersaoAPK() {
		return versaoAPK;
	}

	public void setVersaoAPK(String versaoAPK) {
		this.versaoAPK = versaoAPK;
	}

}
