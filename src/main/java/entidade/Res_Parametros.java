/*
 * Carries a set of configuration values (two percentages, several strings and many boolean mod_
 * switches) as a plain mutable object that only stores and returns them. Three constructors fill
 * it to different degrees: the no-argument one keeps the field initializers, the 22-argument one
 * sets every field, and the 8-argument one sets only a subset. Fields a constructor does not set
 * keep their initializer or Java default (false, 0, 0.0 or null). Four of them (mod_pda_ddd,
 * mod_servicos, mod_pda_confirmacao, mod_pda_consumo_valor) have getters but no setters, so only
 * the full constructor can give them a value.
 */
package entidade;

public class Res_Parametros {

	private boolean mod_pda_mapa_valor;
	private int id = 0;
	/**
	 * Starts true, unlike the other booleans, so an object from the no-argument constructor
	 * reports true here until it is changed.
	 */
	private boolean maior_valor = true;
	/**
	 * Both percentages are 10 for an object from the no-argument constructor; the other two
	 * constructors overwrite them with the given values.
	 */
	private double percentualCC = 10;
	private double percentualMM = 10;
	private String movtoMesa;
	private String contaCliente;
	private String ca_ativo;
	private String ca_modalidade;
	private double ca_valor;
	private boolean transferencia_item;
	private boolean transferencia_todos;
	private boolean mod_mm_conf_bloq;
	private boolean mod_evento;
	private boolean mod_producao;
	private boolean mod_producao_entrega_pda;
	private boolean mod_pda_cc_ident_cli;
	/**
	 * Read and written through getMod_pda_cc_reg_cpf, setMod_pda_cc_reg_cpf and the constructor
	 * parameter mod_pda_cc_reg_cpf, so any search for its accessors must use that spelling.
	 */
	private boolean mod_pda_cc_req_cpf;
	private boolean mod_pda_consumo_valor;
	private boolean mod_servicos;
	private boolean mod_pda_confirmacao;
	private String mod_pda_ddd;

	public Res_Parametros() {
	}
	
	/**
	 * The parameters transfItem and transfTodos go to transferencia_item and transferencia_todos.
	 * The argument order differs from the field order: mod_pda_mapa_valor comes right after
	 * mod_producao_entrega_pda, so callers must follow this signature rather than the field list.
	 */
	public Res_Parametros(int id, boolean maior_valor, double percentualCC, double percentualMM, String movtoMesa,
			String contaCliente, String ca_ativo, String ca_modalidade, double ca_valor, boolean transfItem,
			boolean transfTodos, boolean mod_mm_conf_bloq, boolean mod_evento, boolean mod_producao, 
			boolean mod_producao_entrega_pda, boolean mod_pda_mapa_valor, boolean mod_pda_cc_ident_cli,
			boolean mod_pda_cc_reg_cpf, boolean mod_pda_consumo_valor, boolean mod_servicos,
			boolean mod_pda_confirmacao, String mod_pda_ddd) {
		super();
		this.id = id;
		this.maior_valor = maior_valor;
		this.percentualCC = percentualCC;
		this.percentualMM = percentualMM;
		this.movtoMesa = movtoMesa;
		this.contaCliente = contaCliente;
		this.ca_ativo = ca_ativo;
		this.ca_modalidade = ca_modalidade;
		this.ca_valor = ca_valor;
		this.transferencia_item = transfItem;
		this.transferencia_todos = transfTodos;
		this.mod_mm_conf_bloq = mod_mm_conf_bloq;
		this.mod_evento = mod_evento;
		this.mod_producao = mod_producao;
		this.mod_producao_entrega_pda = mod_producao_entrega_pda;
		this.mod_pda_cc_ident_cli = mod_pda_cc_ident_cli;
		this.mod_pda_cc_req_cpf = mod_pda_cc_reg_cpf;
		this.mod_pda_consumo_valor = mod_pda_consumo_valor;
		this.mod_servicos = mod_servicos;
		this.mod_pda_confirmacao = mod_pda_confirmacao;
		this.mod_pda_ddd = mod_pda_ddd;
		// Stored through the setter rather than by direct assignment; the setter only assigns, so
		// the result is the same.
		setMod_pda_mapa_valor(mod_pda_mapa_valor);
	}

	/**
	 * Leaves ca_ativo, ca_modalidade and mod_pda_ddd null and ca_valor 0.0. The transferencia and
	 * other mod_ flags stay false. percentualCC and percentualMM take the given values rather than
	 * the default 10.
	 */
	public Res_Parametros(int id, boolean maior_valor, double percentualCC, double percentualMM, String MovtoMesa,
			String ContaCliente, boolean mod_mm_conf_bloq, boolean mod_pda_mapa_valor) {
		super();
		this.id = id;
		this.maior_valor = maior_valor;
		this.percentualCC = percentualCC;
		this.percentualMM = percentualMM;
		this.movtoMesa = MovtoMesa;
		this.contaCliente = ContaCliente;
		this.mod_mm_conf_bloq = mod_mm_conf_bloq;
		setMod_pda_mapa_valor(mod_pda_mapa_valor);
	}

	/**
	 * There is no matching setter, so this returns null unless the full constructor supplied a
	 * value.
	 */
	public String getMod_pda_ddd() {
		return mod_pda_ddd;
	}

	public boolean getMod_servicos() {
		return mod_servicos;
	}

	public boolean getMod_pda_confirmacao() {
		return mod_pda_confirmacao;
	}

	public boolean getMod_pda_consumo_valor() {
		return mod_pda_consumo_valor;
	}

	public boolean getMod_pda_cc_ident_cli() {
		return mod_pda_cc_ident_cli;
	}

	public void setMod_pda_cc_ident_cli(boolean mod_pda_cc_ident_cli) {
		this.mod_pda_cc_ident_cli = mod_pda_cc_ident_cli;
	}

	public boolean getMod_pda_cc_reg_cpf() {
		return mod_pda_cc_req_cpf;
	}

	public void setMod_pda_cc_reg_cpf(boolean mod_pda_cc_reg_cpf) {
		this.mod_pda_cc_req_cpf = mod_pda_cc_reg_cpf;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isMaior_valor() {
		return maior_valor;
	}

	public void setMaior_valor(boolean maior_valor) {
		this.maior_valor = maior_valor;
	}

	public double getPercentualCC() {
		return percentualCC;
	}

	public void setPercentualCC(double percentualCC) {
		this.percentualCC = percentualCC;
	}

	public double getPercentualMM() {
		return percentualMM;
	}

	public void setPercentualMM(double percentualMM) {
		this.percentualMM = percentualMM;
	}

	public String getMovtoMesa() {
		return movtoMesa;
	}

	public void setMovtoMesa(String movtoMesa) {
		this.movtoMesa = movtoMesa;
	}

	public String getContaCliente() {
		return contaCliente;
	}

	public void setContaCliente(String contaCliente) {
		this.contaCliente = contaCliente;
	}

	public String getCa_ativo() {
		return ca_ativo;
	}

	public void setCa_ativo(String ca_ativo) {
		this.ca_ativo = ca_ativo;
	}

	public String getCa_modalidade() {
		return ca_modalidade;
	}

	public void setCa_modalidade(String ca_modalidade) {
		this.ca_modalidade = ca_modalidade;
	}

	public double getCa_valor() {
		return ca_valor;
	}

	public void setCa_valor(double ca_valor) {
		this.ca_valor = ca_valor;
	}

	public boolean isTransferencia_item() {
		return transferencia_item;
	}

	public void setTransferencia_item(boolean transferencia_item) {
		this.transferencia_item = transferencia_item;
	}

	public boolean isTransferencia_todos() {
		return transferencia_todos;
	}

	public void setTransferencia_todos(boolean transferencia_todos) {
		this.transferencia_todos = transferencia_todos;
	}

	public boolean isMod_evento() {
		return mod_evento;
	}

	public void setMod_evento(boolean mod_evento) {
		this.mod_evento = mod_evento;
	}
	
	public boolean isMod_producao() {
		return mod_producao;
	}

	public void setMod_producao(boolean mod_producao) {
		this.mod_producao = mod_producao;
	}

	public boolean isMod_producao_entrega_pda() {
		return mod_producao_entrega_pda;
	}

	public void setMod_producao_entrega_pda(boolean mod_producao_entrega_pda) {
		this.mod_producao_entrega_pda = mod_producao_entrega_pda;
	}

	public boolean isMod_mm_conf_bloq() {
		return mod_mm_conf_bloq;
	}

	public void setMod_mm_conf_bloq(boolean mod_mm_conf_bloq) {
		this.mod_mm_conf_bloq = mod_mm_conf_bloq;
	}

	public boolean isMod_pda_mapa_valor() {
		return mod_pda_mapa_valor;
	}

	public void setMod_pda_mapa_valor(boolean mod_pda_mapa_valor) {
		this.mod_pda_mapa_valor = mod_pda_mapa_valor;
	}

}
