/*
 * Node of a menu tree. Each node is one of MenuRaiz, Grupo, Produto or Mensagem, with a name, a
 * menu id, a database id, a price, a GTIN and units. Child nodes live in itens and are appended
 * with addItens, which returns the node just added so callers can build below it. The static
 * byNome and byId comparators order nodes by name or by menu id. getMenuProdutoNew produces a copy
 * of a node without children.
 */
package entidade;

import java.util.ArrayList;
import java.util.Comparator;

public class App_MenuProduto {

    private int id_Pai;
    private String nome;
    /**
     * Kept as an Integer so byId can call compareTo. The no-arg constructor leaves it null.
     */
    private Integer id;
    private int id_DataBase;
    private Tipo tipo;
    private String gtin;
    private ArrayList<App_MenuProduto> itens = new ArrayList<App_MenuProduto>();
    /**
     * Starts at 0 unless the full constructor or setPreco sets it.
     */
    private double preco = 0;
    private ArrayList<Res_Unidades> unidades = new ArrayList<Res_Unidades>();
    private int id_tamanho;

    /**
     * byNome needs non-null names and byId needs non-null ids on both nodes, since each calls
     * compareTo on the first node's value.
     */
    public static final Comparator<App_MenuProduto> byNome = new byNome();
    public static final Comparator<App_MenuProduto> byId = new byId();

    public App_MenuProduto() {   }

    /**
     * The only constructor that takes a parent id. The other constructors leave id_Pai at 0.
     */
    public App_MenuProduto(int id, int id_DataBase, int id_Pai, String nome, Tipo tipo) {
        this.id = id;
        this.id_DataBase = id_DataBase;
        this.id_Pai = id_Pai;
        this.nome = nome;
        this.tipo = tipo;
    }

    public App_MenuProduto(int id, int id_DataBase, String nome, Tipo tipo) {
        this.id = id;
        this.id_DataBase = id_DataBase;
        this.nome = nome;
        this.tipo = tipo;
    }

    /**
     * id_Menu becomes id and id_Produto becomes id_DataBase. id_Pai stays 0 and itens stays empty.
     */
    public App_MenuProduto(int id_Menu, int id_Produto, String nome, Tipo tipo, String gtin, double vlr_Venda, ArrayList<Res_Unidades> _unidades, int id_tamanho){
        this.id = id_Menu;
        this.id_DataBase = id_Produto;
        this.nome = nome;
        this.tipo = tipo;
        this.gtin = gtin;
        this.preco = vlr_Venda;
        this.unidades = _unidades;
        this.id_tamanho = id_tamanho;
    }

    public enum Tipo { MenuRaiz, Grupo, Produto, Mensagem }

    public ArrayList<Res_Unidades> getUnidades() {
        return unidades;
    }

    public void setUnidades(ArrayList<Res_Unidades> unidades) {
        this.unidades = unidades;
    }

    public Integer getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public int getId_DataBase() { return id_DataBase; }
    public void setId_DataBase(int id_DataBase) { this.id_DataBase = id_DataBase; }

    public int getId_Pai() {
        return id_Pai;
    }
    public void setId_Pai(int id_Pai) {
        this.id_Pai = id_Pai;
    }
    public String getNome() {
        return nome;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }
    public Tipo getTipo() {
        return tipo;
    }
    public void setTipo(Tipo tipo) {
        this.tipo = tipo;
    }
    public ArrayList<App_MenuProduto> getItens() {
        return itens;
    }
    public double getPreco() { return preco; }
    public void setPreco(double preco) { this.preco = preco; }
    public void setItens(ArrayList<App_MenuProduto> itens) {
        this.itens = itens;
    }
    /**
     * Returns the last element of itens, which is the same object that was just appended.
     */
    public App_MenuProduto addItens(App_MenuProduto item) {
        this.itens.add(item);
        return this.itens.get(this.itens.size() - 1);
    }


    public int getId_tamanho() {
        return id_tamanho;
    }

    public void setId_tamanho(int id_tamanho) {
        this.id_tamanho = id_tamanho;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    private static class byNome implements Comparator<App_MenuProduto> {
        @Override
        public int compare(App_MenuProduto o1, App_MenuProduto o2) {
            return o1.getNome().compareTo(o2.getNome());
        }
    }

    private static class byId implements Comparator<App_MenuProduto> {
        @Override
        public int compare(App_MenuProduto o1, App_MenuProduto o2) {
            return o1.getId().compareTo(o2.getId());
        }
    }

    /**
     * Built with the full constructor, so id_Pai returns to 0 and itens is a new empty list. The
     * unidades list is handed over as the same object, so changes to it show in both nodes.
     */
    public App_MenuProduto getMenuProdutoNew(){
        App_MenuProduto menuProduto = new App_MenuProduto(this.getId(),this.getId_DataBase(), this.getNome(), this.getTipo(), this.getGtin(), this.preco, this.unidades, this.getId_tamanho());
        return menuProduto;
    }
}
