/*
 * Serializable product record with its group, department, size id and price. It holds lists of
 * optional add-ons and of units. getNomeByQtdade turns a quantity into a unit name when one of the
 * units has exactly that quantity. Otherwise it returns the quantity as formatted text. The static
 * byNome and byId comparators sort products by name or by id.
 */
package entidade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class Est_Produtos implements Serializable {

    /**
     * Fixed version id for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An Integer that the no-arg constructor leaves null. getId unboxes it to int, so it must be
     * set before getId is called.
     */
    private Integer id;
    private String nome;
    private String gtin;    //Gtin
    private int id_Grupo;
    private String grupo_Estoque;
    /**
     * A single int, separate from the unidades list, which holds the unit entries used by
     * getNomeByQtdade.
     */
    private int Unidade;
    private double prc_Venda;
    private ArrayList<Res_Opcionais> opcionais = new ArrayList<Res_Opcionais>();
    private ArrayList<Res_Unidades> unidades = new ArrayList<Res_Unidades>();
    private int depto_id;
    private String depto_nome;
    private String depto_sincronizar;
    private int id_tamanho;

    public Est_Produtos() {
    }

    /**
     * This short constructor leaves the group id, department fields and size id at their defaults
     * of 0 or null.
     */
    public Est_Produtos(int id, String gtin,String nome, String grupo_Estoque, double prc_Venda) {
        this.id = id;
        this.gtin = gtin;
        this.nome = nome;
        this.grupo_Estoque = grupo_Estoque;
        this.prc_Venda = prc_Venda;
    }

    public Est_Produtos(Integer id, String gtin, String nome, int id_Grupo, String grupo_Estoque, double prc_Venda, int depto_id, String depto_nome, String depto_sincronizar, int id_tamanho) {
        this.id = id;
        this.nome = nome;
        this.gtin = gtin;
        this.id_Grupo = id_Grupo;
        this.grupo_Estoque = grupo_Estoque;
        this.prc_Venda = prc_Venda;
        this.depto_id = depto_id;
        this.depto_nome = depto_nome;
        this.depto_sincronizar = depto_sincronizar;
        this.id_tamanho = id_tamanho;
    }

    public int getDepto_id() {
        return depto_id;
    }

    public void setDepto_id(int depto_id) {
        this.depto_id = depto_id;
    }

    public String getDepto_nome() {
        return depto_nome;
    }

    public void setDepto_nome(String depto_nome) {
        this.depto_nome = depto_nome;
    }

    public String getDepto_sincronizar() {
        return depto_sincronizar;
    }

    public void setDepto_sincronizar(String depto_sincronizar) {
        this.depto_sincronizar = depto_sincronizar;
    }

    private static class byNome implements Comparator<Est_Produtos> {
        @Override
        public int compare(Est_Produtos o1, Est_Produtos o2) {
            return o1.nome.compareTo(o2.nome);
        }
    }

    private static class byId implements Comparator<Est_Produtos> {
        @Override
        public int compare(Est_Produtos o1, Est_Produtos o2) {
            return o1.id.compareTo(o2.id);
        }
    }

    /**
     * byNome compares the name fields and byId compares the boxed ids, so both need non-null
     * values on the two products.
     */
    public static final Comparator<Est_Produtos> byNome = new byNome();
    public static final Comparator<Est_Produtos> byId = new byId();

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

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public int getId_Grupo() {
        return id_Grupo;
    }

    public void setId_Grupo(int id_Grupo) {
        this.id_Grupo = id_Grupo;
    }

    public String getGrupo_Estoque() {
        return grupo_Estoque;
    }

    public void setGrupo_Estoque(String grupo_Estoque) {
        this.grupo_Estoque = grupo_Estoque;
    }

    public int getUnidade() {
        return Unidade;
    }

    public void setUnidade(int unidade) {
        this.Unidade = unidade;
    }

    public double getPrc_Venda() {
        return prc_Venda;
    }

    public void setPrc_Venda(double prc_Venda) {
        this.prc_Venda = prc_Venda;
    }

    public int getId_tamanho() {
        return id_tamanho;
    }

    public void setId_tamanho(int id_tamanho) {
        this.id_tamanho = id_tamanho;
    }

    public ArrayList<Res_Opcionais> getOpcionais() {
        return opcionais;
    }

    /**
     * Appends to the current opcionais list. After setOpcionais it appends to the list that was
     * passed in.
     */
    public void addOpcionais(Res_Opcionais opcionais) {
        this.opcionais.add(opcionais);
    }

    public void setUnidades(ArrayList<Res_Unidades> unidades) {
        this.unidades = unidades;
    }

    public void setOpcionais(ArrayList<Res_Opcionais> opcionais) {
        this.opcionais = opcionais;
    }

    public ArrayList<Res_Unidades> getUnidades() {
        return unidades;
    }

    public void addUnidades(Res_Unidades unidades) {
        this.unidades.add(unidades);
    }

    /**
     * Quantities are matched with == on doubles, so only exact values match. Example: with a unit
     * of quantity 0.5 named "Half", 0.5 returns "Half".
     */
    public String getNomeByQtdade(double qt){
        if (this.getUnidades().size()>0) {
            for (Res_Unidades uni : this.getUnidades()) {
                if (qt == uni.getQtdade()) {
                    return uni.getNome();
                }
            }
        }
        // When no unit matches, the value is formatted with grouping and two decimals in the
        // default locale. 1500.5 becomes "1,500.50" in an English locale.
        return String.format("%,.2f",qt);
    }
}
