/*
 * Holds one production-step line: ids and names, emission time and module, all fixed at
 * construction. Two parts can change: the checked flag, which starts false, and the list of
 * optionals, which callers fill through the reference the getter returns.
 */
package entidade;

import controle.entidade.MyApp;

import java.util.ArrayList;
import java.util.Date;

/**
 * A production step line of a table or tab item, with its optionals and the checked flag of the
 * deliveries list. It starts unchecked.
 */
public class AppMesaEtapaDetalhe {
	private int id;
	private int idItem;
	private String numeroMesa;
	private int idEtapa;
	private String nomeEtapa;
	private int idAtendente;
	private String nomeAtendente;
	/**
	 * A boxed Boolean, so unlike the checked flag it may be null.
	 */
	private Boolean concluido;
	private int idGarcom;
	private String nomeGarcom;
	private int idProduto;
	private String nomeProduto;
	private Date dh_emissao;
	/**
	 * The module of the table or tab this line belongs to.
	 */
	private MyApp.Modulo modulo;
	/**
	 * The only field with a setter; the constructor does not set it, so it starts false.
	 */
	private boolean checked;
	/**
	 * Created empty with the object; get_OpcionalItem returns this same list, so adding to the
	 * result changes this line.
	 */
	private ArrayList<ResOpcionalItem> _OpcionalItem = new ArrayList<ResOpcionalItem>();

	public AppMesaEtapaDetalhe(int id, int idItem, String numeroMesa, int idEtapa, String nomeEtapa,
			int idAtendente, String nomeAtendente, Boolean concluido, int idGarcom, String nomeGarcom,
			int idProduto, String nomeProduto, Date dh_emissao, MyApp.Modulo modulo) {
		this.id = id;
		this.idItem = idItem;
		this.numeroMesa = numeroMesa;
		this.idEtapa = idEtapa;
		this.nomeEtapa = nomeEtapa;
		this.idAtendente = idAtendente;
		this.nomeAtendente = nomeAtendente;
		this.concluido = concluido;
		this.idGarcom = idGarcom;
		this.nomeGarcom = nomeGarcom;
		this.idProduto = idProduto;
		this.nomeProduto = nomeProduto;
		this.dh_emissao = dh_emissao;
		this.modulo = modulo;
	}

	public int getId() {
		return id;
	}

	public int getIdItem() {
		return idItem;
	}

	public String getNumeroMesa() {
		return numeroMesa;
	}

	public int getIdEtapa() {
		return idEtapa;
	}

	public int getIdAtendente() {
		return idAtendente;
	}

	public String getNomeAtendente() {
		return nomeAtendente;
	}

	public String getNomeGarcom() {
		return nomeGarcom;
	}

	public String getNomeProduto() {
		return nomeProduto;
	}

	public Date getDh_emissao() {
		return dh_emissao;
	}

	public MyApp.Modulo getModulo() {
		return modulo;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public ArrayList<ResOpcionalItem> get_OpcionalItem() {
		return _OpcionalItem;
	}

}
