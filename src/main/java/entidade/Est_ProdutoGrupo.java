/*
 * Named product group that can hold subgroups of the same type in a list. Subgroups are added,
 * removed by object and looked up by id.
 */
package entidade;

import java.util.ArrayList;

public class Est_ProdutoGrupo {

    private int id;
    private String nome;

    private ArrayList<Est_ProdutoGrupo> produtoGrupo = new ArrayList<Est_ProdutoGrupo>();
    public Est_ProdutoGrupo(int id, String nome, boolean tipo) {
        this.id = id;
        this.nome = nome;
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

    public ArrayList<Est_ProdutoGrupo> getProdutoGrupo() {
        return produtoGrupo;
    }

    public void setProdutoGrupo(ArrayList<Est_ProdutoGrupo> produtoGrupo) {
        this.produtoGrupo = produtoGrupo;
    }

    public void addProdutoGrupo(Est_ProdutoGrupo produtoGrupo) {
        this.produtoGrupo.add(produtoGrupo);
    }
    /**
     * ArrayList.remove matches with equals, which this class does not override. Only the same
     * instance is removed, and only its first occurrence.
     */
    public void removeProdutoGrupo(Est_ProdutoGrupo produtoGrupo) {
        this.produtoGrupo.remove(produtoGrupo);
    }
    /**
     * Searches direct subgroups only, not deeper levels. Returns the first one with a matching id,
     * or null if none matches.
     */
    public Est_ProdutoGrupo findProdutoGrupo(int id) {
        Est_ProdutoGrupo item = null;
        for (Est_ProdutoGrupo itemGrupo:this.produtoGrupo) {
            if (itemGrupo.getId() == id) {
                item = itemGrupo;
                break;
            }
        }
        return item;
    }

}
