/*
 * Serializable dining area with an id, a name and a list of its tables. The count of open tables
 * is kept as a separate value that is set through the constructor or its setter. That count is not
 * computed from the tables in the list. byId sorts areas by id.
 */
package entidade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class Res_Mesas_Areas implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Compares the boxed ids with compareTo, so both areas need a non-null id.
     */
    public static final Comparator<Res_Mesas_Areas> byId = new byId();

    private Integer id;
    private String nome;
    /**
     * Stored as given. Adding tables to mesas does not update this count.
     */
    private int qtd_MesasAbertas;
    private ArrayList<Res_Mesas> mesas = new ArrayList<Res_Mesas>();

    public Res_Mesas_Areas(int id, String nome, int qtd_MesasAbertas) {
        this.id = id;
        this.nome = nome;
        this.qtd_MesasAbertas = qtd_MesasAbertas;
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

    /**
     * Returns the live list, so changes made by callers alter this area's tables.
     */
    public ArrayList<Res_Mesas> getMesas() {
        return mesas;
    }

    public int getQtd_MesasAbertas() {
        return qtd_MesasAbertas;
    }

    public void setQtd_MesasAbertas(int qtd_MesasAbertas) {
        this.qtd_MesasAbertas = qtd_MesasAbertas;
    }

    public void addMesas(Res_Mesas mesas) {
        this.mesas.add(mesas);
    }
    /**
     * Appends all tables of the given list in order, after any tables already held.
     */
    public void addMesas(ArrayList<Res_Mesas> mesas) {
        this.mesas.addAll(mesas);
    }

    private static class byId implements Comparator<Res_Mesas_Areas> {
        @Override
        public int compare(Res_Mesas_Areas o1, Res_Mesas_Areas o2) {
            return o1.id.compareTo(o2.id);
        }
    }

}
